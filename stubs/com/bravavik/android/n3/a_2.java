/*
 * Stand-in for the device-registration SDK (outside code renamed into n3; its service can't be
 * had here). e() registers the device: ids kept on the device are loaded and handed to the
 * observers' a(); on a first start a device id is derived from ANDROID_ID and the app id, an
 * install id from the device id, the channel and the moment, both are stored and handed to d().
 * Observers are called on the main looper.
 */
package com.bravavik.android.n3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 {
    private static final List<d> observers = new CopyOnWriteArrayList<>();
    private static volatile String did = "";
    private static volatile String iid = "";
    private static volatile String ssid = "";
    static boolean encrypt = true;

    public static String b() {
        return did;
    }

    public static String c() {
        return iid;
    }

    public static void g(boolean encryptAndCompress) {
        encrypt = encryptAndCompress;
    }

    public static void a(d observer) {
        observers.add(observer);
    }

    public static void e(Context context, n config) {
        SharedPreferences store = context.getSharedPreferences("device_register_" + config.appId, Context.MODE_PRIVATE);
        ssid = UUID.randomUUID().toString();
        String storedDid = store.getString("did", "");
        if (!storedDid.isEmpty()) {
            did = storedDid;
            iid = store.getString("iid", "");
            log(config, "ids loaded did=" + did + " iid=" + iid);
            post(() -> {
                for (d observer : observers) {
                    observer.a(did, iid, ssid);
                }
            });
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        did = digits(androidId + "|" + config.appId);
        iid = digits(did + "|" + config.channel + "|" + System.nanoTime());
        store.edit().putString("did", did).putString("iid", iid).apply();
        log(config, "registered did=" + did + " iid=" + iid);
        post(() -> {
            for (d observer : observers) {
                observer.d(true, "", did, "", iid, "", ssid);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void log(n config, String message) {
        if (config.logger != null) {
            config.logger.log(message, null);
        }
    }

    /** 19 decimal digits from the SHA-256 of the seed. */
    private static String digits(String seed) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            long value = 0;
            for (int i = 0; i < 8; i++) {
                value = (value << 8) | (hash[i] & 0xff);
            }
            String text = Long.toUnsignedString(value);
            return ("1" + text + "000000000000000000").substring(0, 19);
        } catch (Exception e) {
            return "";
        }
    }
}
