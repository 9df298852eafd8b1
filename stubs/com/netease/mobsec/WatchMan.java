/*
 * Stand-in for the Netease anti-cheat SDK (an outside anti-cheat service that can't be had here).
 * Init keeps the product id (200 ok, 201 no product id); getToken answers on a worker thread with
 * a token derived from the device's ANDROID_ID, the product id, what is collected and the moment;
 * before init it answers 202 and no token.
 */
package com.netease.mobsec;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

public class WatchMan {
    private static volatile String productId;
    private static volatile String deviceId;
    private static volatile WatchManConf conf;
    private static volatile boolean seniorCollect;

    public static void init(Context context, String product, WatchManConf settings, InitCallback callback) {
        int code;
        if (product == null || product.isEmpty()) {
            code = 201;
        } else {
            productId = product;
            conf = settings;
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            code = 200;
        }
        if (callback != null) {
            callback.onResult(code, code == 200 ? "init ok" : "no product id");
        }
    }

    public static void setSeniorCollectStatus(boolean on) {
        seniorCollect = on;
    }

    public static void getToken(GetTokenCallback callback) {
        final boolean senior = seniorCollect;
        new Thread(() -> {
            if (productId == null) {
                callback.onResult(202, "not initialised", null);
                return;
            }
            String seed = deviceId + "|" + productId + "|apk=" + conf.collectApk + "|sensor=" + conf.collectSensor
                    + "|senior=" + senior + "|" + System.currentTimeMillis();
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
                callback.onResult(200, "ok", Base64.getUrlEncoder().withoutPadding().encodeToString(digest));
            } catch (Exception e) {
                callback.onResult(203, String.valueOf(e), null);
            }
        }).start();
    }
}
