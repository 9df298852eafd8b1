/*
 * Stand-in for the Aliyun device-risk SDK (an outside risk service that can't be had here). Init
 * checks its key and answers 10000 (ready) or 10002 (no key); a token is then derived from the
 * device's ANDROID_ID, the app key and the moment it is asked for. Before init: code 10001.
 */
package net.security.device.api;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SecurityDevice {
    public static final int CODE_OK = 10000;
    public static final int CODE_NOT_INITED = 10001;
    public static final int CODE_BAD_KEY = 10002;

    private static final SecurityDevice INSTANCE = new SecurityDevice();
    private volatile String appKey;
    private volatile String deviceId;

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String key, SecurityInitListener listener) {
        new Thread(() -> {
            int code;
            if (key == null || key.isEmpty()) {
                code = CODE_BAD_KEY;
            } else {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                appKey = key;
                code = CODE_OK;
            }
            if (listener != null) {
                listener.onInitFinish(code);
            }
        }).start();
    }

    public SecurityToken getDeviceToken() {
        SecurityToken result = new SecurityToken();
        if (appKey == null) {
            result.code = CODE_NOT_INITED;
            return result;
        }
        try {
            String seed = deviceId + "|" + appKey + "|" + System.currentTimeMillis();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            result.code = CODE_OK;
            result.token = hex.toString();
        } catch (Exception e) {
            result.code = CODE_NOT_INITED;
        }
        return result;
    }
}
