/*
 * Stand-in for the Umeng analytics SDK's configuration entry (an outside analytics service that
 * can't be had here): keeps the settings it is given and derives the OAID from the device's
 * ANDROID_ID and the app key, as no advertising-id service exists on the host.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static boolean logEnabled;
    public static boolean processEvent;
    public static String appKey;
    public static String channel;
    public static boolean initialized;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        System.out.println("UMENG> preInit appKey=" + key + " channel=" + channelName);
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        appKey = key;
        channel = channelName;
        initialized = true;
        System.out.println("UMENG> init appKey=" + key + " channel=" + channelName + " deviceType=" + deviceType);
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }

    /** Answers on the main looper with a UUID-shaped id derived from ANDROID_ID and the app key. */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        String seed = DeviceConfig.getAndroidId(context) + "|" + appKey;
        String oaid;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8));
            oaid = UUID.nameUUIDFromBytes(digest).toString();
        } catch (Exception e) {
            oaid = "";
        }
        final String result = oaid;
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetOaid(result));
    }
}
