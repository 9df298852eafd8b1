/*
 * Stand-in for the Tuia/FoxADX ad SDK (an ad service, renamed into this package, not rebuilt here): the SDK's name and
 * version, which the adapters write into the ad's report.
 */
package com.bravavik.android;

public final class FoxSDK {
    private FoxSDK() {
    }

    public static String getSDKName() {
        return "tuia";
    }

    public static String getSDKVersion() {
        return "standin-1";
    }
}
