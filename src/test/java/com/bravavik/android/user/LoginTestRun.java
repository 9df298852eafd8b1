package com.bravavik.android.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.YSDK;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * What the sign-in tests share: a fresh start of the program (the process's singletons dropped,
 * as a new process has none; the device's files stay), the SDK's start as the game makes it,
 * waiting for background work, and the JS handed to the game.
 */
public final class LoginTestRun {
    private static final String[] SINGLETONS = {
            "com.bravavik.android.startup.ModuleManager",
            "com.bravavik.android.login.LoginManager",
            "com.bravavik.android.guestlogin.GuestUserManager",
            "com.bravavik.android.qqlogin.QqLoginEntry",
            "com.bravavik.android.wxlogin2.WxLoginManager",
            "com.bravavik.android.freelogin.FreeLoginManager",
            "com.bravavik.android.jiwan.LoginManager",
            "com.bravavik.android.antiaddiction.AntiAddictionManager",
            "com.bravavik.android.pay.PayApi",
            "com.bravavik.android.guestdb.GuestLoginDb",
            "com.bravavik.android.qquser.QQUserDbHelper",
            "com.bravavik.android.wxuser.WxUserDbHelper",
            "com.tencent.ysdk.shell.framework.m.TaskScheduler",
    };

    private LoginTestRun() {
    }

    private static final java.util.Map<String, String> OVERRIDES = new java.util.HashMap<>();

    /**
     * Overrides one ysdkconf.ini setting from the next start() on; null drops the override (the
     * file's settings are read again).
     */
    public static void config(String key, String value) {
        if (value == null) {
            OVERRIDES.remove(key);
        } else {
            OVERRIDES.put(key, value);
        }
        setConfigValues(null);
    }

    /** Reads ysdkconf.ini again (the shell environment has its context by now), then applies the overrides. */
    @SuppressWarnings("unchecked")
    private static void applyConfig() {
        setConfigValues(null);
        com.tencent.ysdk.shell.framework.g.YsdkConfIni.getString("YSDK_URL", "");
        try {
            Field values = com.tencent.ysdk.shell.framework.g.YsdkConfIni.class.getDeclaredField("values");
            values.setAccessible(true);
            ((java.util.Map<String, String>) values.get(null)).putAll(OVERRIDES);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setConfigValues(Object map) {
        try {
            Field values = com.tencent.ysdk.shell.framework.g.YsdkConfIni.class.getDeclaredField("values");
            values.setAccessible(true);
            values.set(null, map);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new process: the singletons above are gone and no login listener is registered. */
    public static void newProcess() throws Exception {
        com.bravavik.android.login.LoginManager.listeners.clear();
        if (com.tencent.ysdk.shell.framework.m.TaskScheduler.instance != null) {
            for (String name : new java.util.ArrayList<>(com.tencent.ysdk.shell.framework.m.TaskScheduler.instance.runners.keySet())) {
                com.tencent.ysdk.shell.framework.m.TaskScheduler.instance.cancel(name);
            }
        }
        if (com.bravavik.android.antiaddiction.AntiAddictionManager.instance != null) {
            com.bravavik.android.antiaddiction.AntiAddictionManager.instance.stopJudgeTiming();
        }
        Object shellEnv = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance();
        for (String name : new String[]{"context", "activity"}) {
            Field field = shellEnv.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(shellEnv, null);
        }
        com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().setInitialized(false);
        for (String name : SINGLETONS) {
            Class<?> type;
            try {
                type = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** The program's start as the game makes it: AppActivity, then YSDK.setMainActivity and init. */
    public static AppActivity start() throws Exception {
        return start(null);
    }

    /** The same start, the game launched with this intent (null: the launcher's). */
    public static AppActivity start(android.content.Intent launch) throws Exception {
        standin.StandInServer.start();
        newProcess();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().setContext(org.robolectric.RuntimeEnvironment.getApplication());
        applyConfig();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        YSDK.setMainActivity();
        YSDK.init();
        idle(200);
        return activity;
    }

    /** Lets background threads and the main looper run until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(20);
        }
    }

    /** Moves the main looper's clock by ms in 10 ms steps, giving background threads the same real time. */
    public static void idle(long ms) throws InterruptedException {
        for (long step = 0; step < Math.max(1, ms / 10); step++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            SystemClock.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The JS strings handed to the game that hold this text, oldest first. */
    public static java.util.List<String> js(String text) {
        java.util.List<String> found = new java.util.ArrayList<>();
        for (String js : Cocos2dxJavascriptJavaBridge.evaluated) {
            if (js.contains(text)) {
                found.add(js);
            }
        }
        return found;
    }

    /** Waits (at most 10 s) for a JS string handed to the game that holds every part; that string, or null. */
    public static String awaitJs(String... parts) throws InterruptedException {
        final String[] found = new String[1];
        await(() -> {
            for (String js : Cocos2dxJavascriptJavaBridge.evaluated) {
                boolean all = true;
                for (String part : parts) {
                    all &= js.contains(part);
                }
                if (all) {
                    found[0] = js;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A JSON pair as it shows in the JS handed to the game (quotes escaped): "\"key\":value". */
    public static String pair(String key, Object value) {
        return "\\\"" + key + "\\\":" + value;
    }

    /** The requests the stand-in server got on this path, oldest first. */
    public static java.util.List<standin.StandInServer.Request> served(String path) {
        java.util.List<standin.StandInServer.Request> found = new java.util.ArrayList<>();
        for (standin.StandInServer.Request request : standin.StandInServer.served) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }
}
