/*
 * Wraps UMConfigure and MobclickAgent for analytics: preInit, then initSDK with appKey and the
 * shared channel, plus sign-in and sign-out statistics, events and the Android ID. getOaid sends
 * the OAID, escaped, to window.android.instance.onOaidCall on the GL thread. preInit and initSDK
 * read channel when they are called, so alterChannelName only affects calls made after it.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class UmSDK {
    public static String appKey = "YOUR_UMENG_APP_KEY";
    public static String channel = "CL_SSY_STORE_VIVO ";
    public static String unbound = "CL_SSY_STORE_UNBOUND";
    public static String vivo = "CL_SSY_STORE_VIVO ";

    public static void preInit(Context activity) {
        Log.e("SDKLOG_友盟",  "预初始化");
        UMConfigure.setLogEnabled(false);  // 日志开关

        // TTHumeSDK.initChannel is asked only when channel is null. The starting value is
        // non-null, so this happens only after alterChannelName(null).
        if (channel == null) {
            channel = TTHumeSDK.initChannel(activity);
        }

        UMConfigure.preInit(activity, appKey, channel);
    }

    public static void initSDK() {
        Log.d(AppActivity.logTag, "友盟初始化，渠道号为："+channel);
        // Uses the application object, the phone device type and an empty last argument.
        UMConfigure.init(MyApplication.pMyApplication,appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);

    }

    /** 登录统计 */
    public static void onProfileSignIn(String userID) {
        Log.e(AppActivity.logTag, "友盟账号：登录统计");
        MobclickAgent.onProfileSignIn(userID);
    }

    public static void onProfileSignOff(String userID) {
        Log.e(AppActivity.logTag, "友盟账号：登出统计");
        // MobclickAgent.onProfileSignOff takes no id, so userID is only part of this method's
        // signature.
        MobclickAgent.onProfileSignOff();
    }

    public static String getChannel() {
        return channel;
    }

    public static void alterChannelName(String name){
        Log.d(AppActivity.logTag, "友盟渠道号修改为："+ name);
        // The new name has to be set before preInit or initSDK for them to use it.
        channel = name;
    }

    public static String getAndroid() {
        String s = DeviceConfig.getAndroidId(AppActivity.pAppActivity);
        Log.e(AppActivity.logTag, "友盟android:" + s);
        return s;
    }

    public static void onEvent(String eventId) {
        Log.e(AppActivity.logTag, "友盟事件打点:"+eventId);
        MobclickAgent.onEvent(AppActivity.pAppActivity.getApplicationContext(), eventId);
    }

    private static String escapeJs(String value) {
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (char ch : text.toCharArray()) {
            if (ch == '\\' || ch == '\'' || ch == '"') {
                out.append('\\').append(ch);
            } else if (ch < 0x20 || ch == 0x2028 || ch == 0x2029 || ch == '<' || ch == '>') {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }

    public static void getOaid(){
        UMConfigure.getOaid(AppActivity.pAppActivity, new OnGetOaidListener() {

            @Override
            public void onGetOaid(String oaid) {
                Log.d(AppActivity.logTag,"友盟OAID:" + oaid );
                // The OAID callback may come on any thread. evalString runs on the GL thread, and
                // the OAID is escaped, so a null one is sent as "null".
                AppActivity.pAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        String s = "window.android.instance.onOaidCall('" + escapeJs(oaid) + "');";
                        Cocos2dxJavascriptJavaBridge.evalString(s);
                    }
                });

            }
        });
    }
}
