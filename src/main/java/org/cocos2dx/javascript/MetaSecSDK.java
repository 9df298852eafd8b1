/*
 * Sets up MSManagerUtils from AppLogSDK.appid, the license, client type 1, the channel, and two
 * ids read from a_2.b() and a_2.c(). report sends a named scene through the manager for that
 * appid. The ids are read once here, and AppLogSDK.onRegisterSuccess later sets them again on the
 * same manager.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import com.bytedance.mobsec.metasec.ml.MSConfig;
import com.bytedance.mobsec.metasec.ml.MSManager;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;
import com.bravavik.android.n3.a_2;

public class MetaSecSDK {
    public static String license = "YOUR_METASEC_LICENSE";


    public static void init(Context context, String channel){
        Log.d(AppActivity.logTag, "初始化火山安全风控SDK");

        String bDDeviceID = a_2.b();
        String installID = a_2.c();
        MSConfig config = new MSConfig.Builder(AppLogSDK.appid, license)
                .setBDDeviceID(bDDeviceID)
                .setClientType(1)
                .setChannel(channel)
                .setInstallID(installID)
                .build();
        // Uses the application context, not the context it was given.
        MSManagerUtils.init(context.getApplicationContext(), config);
    }

    public static void report(String sceneName){
        Log.d(AppActivity.logTag, "sceneName:" + sceneName);
        MSManager manager = MSManagerUtils.get(AppLogSDK.appid);
        // This needs init to have run first, because MSManagerUtils.get is looked up by the same
        // appid.
        manager.report(sceneName);
    }
}
