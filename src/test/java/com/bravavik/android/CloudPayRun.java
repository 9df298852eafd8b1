package com.bravavik.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.bravavik.android.freelogin.FreeLoginManager;
import com.bravavik.android.jiwan.LoginManager;
import com.bravavik.android.sandbox.SandboxConfig;
import com.tencent.gamematrixsdk.CgSdk;
import com.tencent.midas.api.APMidasPayAPI;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.YSDK;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * What the cloud-game and pay tests share: the program's start as the game makes it, a guest
 * sign-in, waiting for background work, and putting back the session state a test changed.
 */
public final class CloudPayRun {
    private CloudPayRun() {
    }

    public static AppActivity start() throws Exception {
        standin.StandInServer.start();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        YSDK.setMainActivity();
        YSDK.init();
        idle(200);
        return activity;
    }

    /** The game's guest sign-in, up to the game's listener. */
    public static void signInAsGuest() throws Exception {
        YSDK.login();
        await(() -> js("OnLoginNotify('{\\\"ret\\\":0,") != null);
        idle(100);
    }

    /** Lets background threads and the main looper run until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(20);
        }
    }

    public static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            SystemClock.sleep(10);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first JS string handed to the game that holds this text, or null. */
    public static String js(String text) {
        for (String js : Cocos2dxJavascriptJavaBridge.evaluated) {
            if (js.contains(text)) {
                return js;
            }
        }
        return null;
    }

    /** Puts back what a test set: no cloud session, no sandbox, billing unpaid. */
    public static void reset() {
        CgSdk.setCloudGameEnv(false);
        CgSdk.sentGameEvents.clear();
        FreeLoginManager.getInstance().setLoginInfo("");
        SandboxConfig.initialized = false;
        LoginManager.getInstance().loginInfo = LoginManager.LaunchInfo.getDefault();
        com.bravavik.android.login.LoginManager.getInstance().setEnabled(true);
        APMidasPayAPI.setTestPaid(false);
        APMidasPayAPI.launched.clear();
        APMidasPayAPI.initRequest = null;
    }
}
