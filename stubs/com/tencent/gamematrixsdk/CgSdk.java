/*
 * Stand-in for the cloud-game client SDK (the host program's client inside a cloud-game session;
 * neither the host nor its session can be had here). Not a cloud session unless a run says so
 * (setCloudGameEnv). It hands the registered listener the client events a run gives it
 * (clientEvent), and prints each game event it is sent, decoded from its hex wire form.
 */
package com.tencent.gamematrixsdk;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CgSdk {
    /** Every game event sent, as sent (hex), oldest first. */
    public static final List<String> sentGameEvents = new CopyOnWriteArrayList<>();

    private static final CgSdk INSTANCE = new CgSdk();
    private static volatile boolean cloudGameEnv;

    private volatile CgSdkEvent listener;
    private volatile boolean inited;

    public static CgSdk getInstance() {
        return INSTANCE;
    }

    /** A run's say: whether this process runs inside a cloud-game session. */
    public static void setCloudGameEnv(boolean cloud) {
        cloudGameEnv = cloud;
    }

    /** A run hands the cloud client's event (its JSON) to the registered listener. */
    public static void clientEvent(String json) {
        CgSdkEvent l = INSTANCE.listener;
        System.out.println("CgSdk> client event " + json + (l == null ? " (no listener)" : ""));
        if (l != null) {
            l.onClientEvent(json);
        }
    }

    public void register(CgSdkEvent event) {
        listener = event;
    }

    public void init() {
        inited = true;
    }

    public boolean isCloudGameEnv() {
        return cloudGameEnv;
    }

    /** The host signs in itself ("qq" or "wechat"); only inside a session, after init. */
    public boolean loginWith(String type) {
        boolean taken = cloudGameEnv && inited && ("qq".equals(type) || "wechat".equals(type));
        System.out.println("CgSdk> loginWith " + type + " -> " + taken);
        return taken;
    }

    public void sendGameEvent(String event) {
        sentGameEvents.add(event);
        System.out.println("CgSdk> game event " + decode(event));
    }

    private static String decode(String hex) {
        if (hex == null || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]+")) {
            return hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
