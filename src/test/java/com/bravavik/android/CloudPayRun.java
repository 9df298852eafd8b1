package com.bravavik.android;

import com.bravavik.android.user.LoginTestRun;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.bravavik.android.freelogin.FreeLoginManager;
import com.bravavik.android.jiwan.LoginManager;
import com.bravavik.android.sandbox.SandboxConfig;
import com.tencent.gamematrixsdk.CgSdk;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.ysdk.api.CoreTestRun;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.YSDK;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

/**
 * What the cloud-game and pay tests share: the program's start as the game makes it, a guest
 * sign-in, waiting for background work, and putting back the session state a test changed.
 */
public final class CloudPayRun {
    private CloudPayRun() {
    }

    /** Singletons of the SDK's modules that a new process starts without (Robolectric keeps statics). */
    private static final String[] SINGLETONS = {
            "com.bravavik.android.login.LoginManager",
            "com.bravavik.android.guestlogin.GuestUserManager",
            "com.bravavik.android.qqlogin.QqLoginEntry",
            "com.bravavik.android.wxlogin2.WxLoginManager",
            "com.bravavik.android.freelogin.FreeLoginManager",
            "com.bravavik.android.jiwan.LoginManager",
            "com.bravavik.android.pay.PayApi",
            "com.bravavik.android.pipe.PipeClient",
            "com.bravavik.android.h5game.H5GameManager",
            "com.bravavik.android.broadcast.LocalBroadcaster",
            "com.tencent.ysdk.shell.framework.m.TaskScheduler",
    };

    /** The program started as a new process starts it; AppActivity's onCreate starts the SDK. */
    public static AppActivity start() throws Exception {
        newProcess();
        return launch();
    }

    /** Drops what the last test's process left in the SDK's singletons. */
    public static void newProcess() throws Exception {
        if (com.bravavik.android.antiaddiction.AntiAddictionManager.instance != null) {
            com.bravavik.android.antiaddiction.AntiAddictionManager.instance.stopJudgeTiming();
            com.bravavik.android.antiaddiction.AntiAddictionManager.instance = null;
        }
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Starts the stand-in server and AppActivity as a new process does. */
    public static AppActivity launch() throws Exception {
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        return CoreTestRun.start();
    }

    /** The game's guest sign-in, up to the game's listener. */
    public static void signInAsGuest() throws Exception {
        YSDK.login();
        await(() -> js("OnLoginNotify('{\\\"ret\\\":0,") != null);
        idle(100);
    }

    /** Lets background threads and the main looper run until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        LoginTestRun.await(condition);
    }

    public static void idle(long ms) throws InterruptedException {
        LoginTestRun.idle(ms);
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
        APMidasPayAPI.launched.clear();
        APMidasPayAPI.initRequest = null;
    }
}
