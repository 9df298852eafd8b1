/*
 * Starts WatchMan with a product id and a conf that collects APK data but not sensor data.
 * getToken turns senior collection on, asks for a token and turns collection off again. The token
 * callback runs on the GL thread and sends the escaped token to
 * window.watchManSDK.instance.onCheatingTokenCall. getToken needs AppActivity.pAppActivity to be
 * set, because init passes it to WatchMan.init and the token callback uses it to reach the GL
 * thread.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.netease.mobsec.GetTokenCallback;
import com.netease.mobsec.InitCallback;
import com.netease.mobsec.WatchMan;
import com.netease.mobsec.WatchManConf;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class WatchManSDK {

    public static final String productId = "YOUR_WATCHMAN_PRODUCT_ID";


    public static void initSDK() {

        WatchManConf conf = new WatchManConf();
        // APK collection is turned on in this configuration.
        conf.setCollectApk(true);

        //设备传感器加速度、陀螺仪、磁场、温度、气压、湿度等信息，请按照游戏自身调用
        conf.setCollectSensor(false);

        WatchMan.init(AppActivity.pAppActivity, productId, conf,  new InitCallback() {
            @Override
            public void onResult(int i, String s) {
                // The result code and message are not checked; this line is logged for every
                // result.
                Log.d(AppActivity.logTag, "易盾反作弊SDK初始化成功");
            }
        });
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

    public static void getToken() {
        // Senior collection is switched on only around the token request.
        WatchMan.setSeniorCollectStatus(true);
        WatchMan.getToken(new GetTokenCallback() {
            @Override
            public void onResult(int code, String msg, String token) {
                Log.e("WatchMan", "code = "+ code +" msg = "+ msg+ " Token:"+ token);
                AppActivity.pAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The token is sent whatever the code is. escapeJs turns a null token into
                        // "null".
                        String s = "window.watchManSDK.instance.onCheatingTokenCall('" + escapeJs(token) + "');";
                        Cocos2dxJavascriptJavaBridge.evalString(s);
                    }
                });
            }
        });
        // This runs as soon as getToken returns, which may be before its callback fires.
        WatchMan.setSeniorCollectStatus(false);

    }
}
