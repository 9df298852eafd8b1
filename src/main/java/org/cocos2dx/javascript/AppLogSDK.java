/*
 * Sets up a_2 with a config of type n built from appid and the given channel, then registers a d
 * callback. That callback passes identifiers on to onRegisterSuccess. onRegisterSuccess writes
 * both ids into the MSManager for appid and reports the "登录" scene. The manager must therefore
 * already exist through MetaSecSDK.init with the same appid.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import com.bytedance.mobsec.metasec.ml.MSManager;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;
import com.bravavik.android.n3.a_2;
import com.bravavik.android.n3.d;
import com.bravavik.android.n3.n;

import org.json.JSONObject;

public class AppLogSDK {
    public static String appid = "YOUR_APPLOG_APP_ID";
    public static String installID = "";
    public static String bDDeviceID= "";

    public static String getBDDeviceID(){
        // Returns a_2.b() directly on each call; bDDeviceID is not used as a cache.
        return a_2.b();

    }
    public static void init(Context context, String channel){

        n config = new n(appid, channel);
        config.i0(0);
        config.e0(true);
        config.f0((message, error) -> Log.d(AppActivity.logTag, "AppLogSDK:" + message));
        a_2.g(false);
        a_2.e(context, config);

        a_2.a(new d() {

            @Override
            public void a(String s, String s1, String s2) {
                // Passes the first two arguments on; s2 is ignored.
                onRegisterSuccess(s, s1);
            }

            @Override
            public void d(boolean b, String s, String s1, String s2, String s3, String s4, String s5) {
                // This variant passes its second and fourth string arguments (s1 and s3) on; the
                // rest are ignored.
                onRegisterSuccess(s1, s3);
            }

            @Override
            public void b(String s, String s1) {

            }

            @Override
            public void c(boolean b, JSONObject jsonObject) {

            }

            @Override
            public void e(boolean b, JSONObject jsonObject) {

            }
        });
    }
    public static void onRegisterSuccess(String s, String ss) {
        // MSManagerUtils.get needs a manager already set up for appid by MetaSecSDK.init.
        MSManager manager = MSManagerUtils.get(appid);
        manager.setBDDeviceID(s);
        manager.setInstallID(ss);

        Log.d(AppActivity.logTag, "bDDeviceID：" + s);
        Log.d(AppActivity.logTag, "installID：" + ss);
        // Each registration callback reports the "登录" scene again.
        manager.report("登录");
    }
}
