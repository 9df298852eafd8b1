package com.bravavik.android;

import com.bravavik.android.user.LoginTestRun;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.YSDK;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * What the sign-in and share tests share: the program's start (stand-in server, AppActivity, the
 * SDK's start as the game makes it), waiting for background work, and the Android system's part
 * of starting an activity another app asked for.
 */
public final class AppsTestRun {
    private AppsTestRun() {
    }

    public static AppActivity start() throws Exception {
        standin.StandInServer.start();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // Each test is a fresh process: no SDK singletons from an earlier test, and the system
        // creates the SDK's init provider the manifest declares before any activity.
        com.bravavik.android.startup.ModuleManager.instance = null;
        com.bravavik.android.login.LoginManager.instance = null;
        com.bravavik.android.qqlogin.QqLoginEntry.instance = null;
        com.bravavik.android.wxlogin2.WxLoginManager.instance = null;
        com.bravavik.android.f2.ShareApiImpl.sInstance = null;
        com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().setInitialized(false);
        Robolectric.setupContentProvider(com.tencent.ysdk.framework.YSDKInitProvider.class, "com.bridenia.sanshaoye.ysdk.initprovider");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        YSDK.setMainActivity();
        YSDK.init();
        idle(300);
        // Only what the game gets from here on (the start's own auto sign-in answer is left out).
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        return activity;
    }

    /** Lets background threads and the main looper run until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        LoginTestRun.await(condition);
    }

    public static void idle(long ms) throws InterruptedException {
        LoginTestRun.idle(ms);
    }

    /** The first JS string handed to the game that holds this text (quotes unescaped), or null. */
    public static String js(String text) {
        for (String js : Cocos2dxJavascriptJavaBridge.evaluated) {
            if (js.contains(text)) {
                return js.replace("\\\"", "\"");
            }
        }
        return null;
    }

    /** Makes the WeChat app present on this device. */
    public static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The system's part: the next activity some code started (from any context), or null. */
    public static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        android.content.Context sdkContext = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext();
        if (intent == null && sdkContext instanceof android.app.Application) {
            intent = shadowOf((android.app.Application) sdkContext).getNextStartedActivity();
        }
        if (intent == null && AppActivity.pAppActivity != null) {
            intent = shadowOf(AppActivity.pAppActivity).getNextStartedActivity();
        }
        return intent;
    }

    /** The system's part: starts the activity the intent names and runs it to resumed. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
