package com.tencent.ysdk.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravavik.android.startup.ModuleManager;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

import org.cocos2dx.javascript.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the start and request tests share: the program started as a new process starts it (the shell
 * environment gets the application from its init provider, AppActivity's onCreate starts the SDK),
 * with some ysdkconf.ini settings overridden, and waiting for background work.
 */
public final class CoreTestRun {

    private CoreTestRun() {
    }

    /** Starts the stand-in server and AppActivity; overrides are key, value, key, value ... */
    public static AppActivity start(String... overrides) throws Exception {
        standin.StandInServer.start();
        newProcess();
        ShellEnvironment.getInstance().setContext(RuntimeEnvironment.getApplication());
        com.tencent.ysdk.shell.framework.g.YsdkConfIni.getString("YSDK_URL", "");
        Map<String, String> values = configValues();
        for (int i = 0; i + 1 < overrides.length; i += 2) {
            values.put(overrides[i], overrides[i + 1]);
        }
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle(200);
        return activity;
    }

    /** The process's singletons of the start dropped (Robolectric keeps statics between tests). */
    private static void newProcess() throws Exception {
        Object env = ShellEnvironment.getInstance();
        for (String name : new String[]{"context", "activity"}) {
            Field field = ShellEnvironment.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(env, null);
        }
        ShellEnvironment.getInstance().setInitialized(false);
        ModuleManager.instance = null;
        com.bravavik.android.stat.StatReporter.instance = null;
        Field values = com.tencent.ysdk.shell.framework.g.YsdkConfIni.class.getDeclaredField("values");
        values.setAccessible(true);
        values.set(null, null);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> configValues() throws Exception {
        Field values = com.tencent.ysdk.shell.framework.g.YsdkConfIni.class.getDeclaredField("values");
        values.setAccessible(true);
        return (Map<String, String>) values.get(null);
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
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
