/*
 * Stand-in for the QQ open SDK (a sign-in and share service's client; the QQ app and its servers
 * can't be had here). It plays the app's part: login answers, through the listener the caller
 * registers, with an open id derived from the app id and a token derived from the app id, the open
 * id, the scope and the request's number; shares are recorded and printed, then answered as done.
 * A result handed back to the activity (onActivityResultData) is read the way the SDK reads it:
 * RESULT_CANCELED is a cancel, "key_error_code" an error, "key_response" the JSON answer.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tencent {
    /** Every share the app was asked for, oldest first: "friend|qzone" and the bundle it got. */
    public static final List<String> shares = new CopyOnWriteArrayList<>();

    private static boolean permissionGranted;
    private static int requests;

    private final String appId;
    private String openId = "";
    private String accessToken = "";
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted, String deviceId) {
        permissionGranted = granted;
    }

    /** The app signs the user in and answers with the login JSON (as the QQ app does). */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final int request = ++requests;
        final JSONObject answer = new JSONObject();
        try {
            String openId = digest("openid|" + appId).substring(0, 32);
            answer.put("ret", 0);
            answer.put("openid", openId);
            answer.put("access_token", digest("atk|" + appId + "|" + openId + "|" + scope + "|" + request).substring(0, 32));
            answer.put("pay_token", digest("ptk|" + appId + "|" + openId + "|" + request).substring(0, 32));
            answer.put("expires_in", "7776000");
            answer.put("pf", "desktop_m_qq-" + appId + "-android");
            answer.put("pfkey", digest("pfkey|" + appId + "|" + openId).substring(0, 32));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.out.println("QQ app> login appid=" + appId + " scope=" + scope + " openid=" + answer.optString("openid"));
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(answer));
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        if (data == null) {
            listener.onError(new UiError(-6, "no result", "request " + requestCode));
            return true;
        }
        int error = data.getIntExtra("key_error_code", 0);
        if (error != 0) {
            listener.onError(new UiError(error, data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
            return true;
        }
        try {
            listener.onComplete(new JSONObject(String.valueOf(data.getStringExtra("key_response"))));
        } catch (Exception e) {
            listener.onError(new UiError(-4, "bad response", String.valueOf(e)));
        }
        return true;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("friend", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("qzone", params, listener);
    }

    private void share(String target, Bundle params, final IUiListener listener) {
        StringBuilder line = new StringBuilder(target);
        for (String key : new java.util.TreeSet<>(params.keySet())) {
            line.append(' ').append(key).append('=').append(params.get(key));
        }
        shares.add(line.toString());
        System.out.println("QQ app> share " + line);
        final JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("target", target);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(answer));
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String token, String expiresInSeconds) {
        this.accessToken = token == null ? "" : token;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresInSeconds);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        this.expiresAt = System.currentTimeMillis() + seconds * 1000;
    }

    public boolean isSessionValid() {
        return !accessToken.isEmpty() && !openId.isEmpty() && System.currentTimeMillis() < expiresAt;
    }

    public void logout(Context context) {
        openId = "";
        accessToken = "";
        expiresAt = 0;
    }

    static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
