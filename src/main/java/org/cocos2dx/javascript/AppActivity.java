/*
 * Main activity of the Cocos2d-x game. onCreate stores itself in pAppActivity and starts the SDKs
 * in turn, and the lifecycle overrides forward intents, resume and activity results to the SDK.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {
    public static AppActivity pAppActivity;
    public static String logTag = "sanshaoye";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so code that reaches the activity through this static field finds it during
        // the SDK starts below.
        pAppActivity = this;
        UmSDK.preInit(this);
        // The channel read from UmSDK after preInit is passed to the analytics and security inits.
        AppLogSDK.init(this, UmSDK.getChannel());
        MetaSecSDK.init(this, UmSDK.getChannel());
        try {
            AdSdk.init(this, "YOUR_API_AUTH_KEY", "YOUR_SOURCE_ID", "YOUR_MEDIA_ID", logTag, "YOUR_KS_APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(logTag, "AdSdk.init", e);
        }
        YSDK.setMainActivity();
        YSDK.init();
        // Only the launching intent is handed over here; later intents arrive through onNewIntent.
        YSDKApi.handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YSDKApi.handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YSDKApi.onResume(this);
    }

    /** Evaluates the given JS on the GL thread; callable from any thread. */
    public void callJs(final String js) {
        // Queues the evaluation so the JS engine is only touched on the GL thread.
        runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(js));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YSDK.onActivityResult(requestCode, resultCode, data);
    }
}
