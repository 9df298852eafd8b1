package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {
    public static AppActivity pAppActivity;
    public static String logTag = "sanshaoye";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pAppActivity = this;
    }

    /** Evaluates the given JS on the GL thread; callable from any thread. */
    public void callJs(final String js) {
        runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(js));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
