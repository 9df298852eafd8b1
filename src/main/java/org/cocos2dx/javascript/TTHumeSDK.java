/*
 * Holds a channel string that starts at a built-in default. initChannel replaces it with
 * a_2.e(context) only when that value is non-null and non-empty. getVersion returns a_2.f() and
 * logs it.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import com.bravavik.android.t3.a_2;

public class TTHumeSDK {
    public static String _channel = "CL_KDJYQYD_BJ_STORE_SSQTT"; // 默认渠道号
    public static String getVersion() {
        String version = a_2.f();
        Log.e("SDKLOG_TTHumeSDK", "版本号为：" + version);
        return version;
    }

    public static String getChannel() {
        Log.e("SDKLOG_TTHumeSDK","渠道号为：" + _channel);
        return _channel;
    }

    public static String initChannel(Context activity) {
        String channel = a_2.e(activity);    // 渠道号
        Log.e("SDKLOG_TTHumeSDK", "渠道号初始化为1：" + channel);
        // A null or empty result keeps the previous channel, so the default is kept until a real
        // value arrives.
        if (channel != null && !channel.isEmpty()) {
            _channel = channel;
        }
        Log.e("SDKLOG_TTHumeSDK", "渠道号初始化为2：" + _channel);
        return _channel;
    }


}
