/*
 * Starts the SecurityDevice SDK with the application context and a fixed app key. getDeviceToken
 * then fetches a device token and passes it, escaped, to
 * window.aliyunDeviceSDK.instance.onGetDeviceToken. init needs MyApplication.pMyApplication to be
 * set, and the token path needs AppActivity.pAppActivity. Both paths treat only code 10000 as the
 * success branch.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;
import net.security.device.api.SecurityToken;

public class AliyunDevice {

    public static String appkey = "YOUR_ALIYUN_APP_KEY";

    public static void init(){
        Context context = MyApplication.pMyApplication.getApplicationContext();
        SecurityInitListener securityInitListener = new SecurityInitListener() {
            @Override
            public void onInitFinish(int code) {
                // Any other init code is ignored and nothing is logged.
                if (10000 == code) {
                    Log.d(AppActivity.logTag, "阿里设备风险SDK初始化成功：" + code);
                }
            }

        };
        SecurityDevice.getInstance().init(context, appkey, securityInitListener);
    }
    public static void getDeviceToken(){
        // Each call starts its own new thread, so the token request never runs on the caller's
        // thread.
        new Thread() {
            @Override
            public void run() {
                SecurityToken securityToken = SecurityDevice.getInstance().getDeviceToken();
                if (securityToken != null) {
                    if (10000 == securityToken.code) {
                        String token = securityToken.token;
                        Log.d(AppActivity.logTag, "AliyunDeviceToken: " + token);
                        // The token is escaped, so a null token is sent as "null".
                        AppActivity.pAppActivity.callJs("window.aliyunDeviceSDK.instance.onGetDeviceToken('" + escapeJs(securityToken.token) + "');");
                    } else {
                        // If the code is not success, the token only goes to the log and
                        // JavaScript hears nothing.
                        Log.e(AppActivity.logTag, "AliyunDevice：getDeviceToken error, code: " + securityToken.code);
                    }
                } else {
                    Log.e(AppActivity.logTag, "AliyunDevice：getDeviceToken is null.");
                }
            }
        }.start();
    }

    /**
     * Escapes the same way as AdSdk.escapeJs, so the result can sit inside the single-quoted JS
     * literal.
     */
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
}
