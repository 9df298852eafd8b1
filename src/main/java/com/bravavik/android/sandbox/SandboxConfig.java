/*
 * Holds the sandbox payment settings in static fields shared across the process, with plain
 * getters and setters. The payment code reads the offer id, session id and session type from here.
 * The initialized flag is set once a package name has been supplied. Every string field starts as
 * "", so a getter returns null only if a setter was given null.
 */
package com.bravavik.android.sandbox;

import com.bravavik.android.log.Logger2;

public class SandboxConfig {

    public static boolean initialized = false;
    public static String midasKey = "";
    public static String offerId = "";
    public static String packageName = "";
    public static String sessionId = "";
    public static String sessionType = "";


    public static String getMidasKey() {
        return midasKey;
    }

    /**
     * Logs the key it receives before storing it.
     */
    public static void setMidasKey(String midasKey) {
        Logger2.info("sandbox", "setMidasKey: " + midasKey);
        SandboxConfig.midasKey = midasKey;
    }

    // No-op.
    public static void setLoggedIn(boolean loggedIn) {

    }

    public static String getOfferId() {
        return offerId;
    }

    public static void setOfferId(String offerId) {
        Logger2.info("sandbox", "setOfferId: " + offerId);
        SandboxConfig.offerId = offerId;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setPackageName(String packageName) {
        SandboxConfig.packageName = packageName;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        SandboxConfig.sessionId = sessionId;
    }

    public static String getSessionType() {
        return sessionType;
    }

    public static void setSessionType(String sessionType) {
        SandboxConfig.sessionType = sessionType;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Nothing in this class clears the flag again once it is set.
     */
    public static void markInitialized() {
        initialized = true;
    }

}
