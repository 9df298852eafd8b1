package com.bravavik.android;

import com.bravavik.android.user.LoginTestRun;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.YSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the on-screen tests share: the program's start and a guest sign-in as the game makes them,
 * waiting for background work, the windows shown, and a finger's taps and drags.
 */
public final class UiTestRun {
    private UiTestRun() {
    }

    /** The on-screen parts' singletons, dropped with the sign-in's ones for a fresh process. */
    private static final String[] SINGLETONS = {
            "com.bravavik.android.icon.MyWindowManager",
            "com.bravavik.android.iconconfig.IconConfigManager",
            "com.bravavik.android.iconapi.IconVersionManager",
            "com.bravavik.android.immersiveicon.ImmersiveIconManager",
            "com.bravavik.android.k0.AdManager",
            "com.bravavik.android.api.MsgBoxApi",
            "com.bravavik.android.launchgift.LaunchGiftManager",
            "com.bravavik.android.debug.DebugHelper",
            "com.tencent.ysdk.shell.framework.UserProfileCache",
            "com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowQueue",
    };

    /** The program's start as a new process (see LoginTestRun), then a guest sign-in. */
    public static AppActivity startSignedIn() throws Exception {
        return startSignedIn(null);
    }

    /** The same, the game launched with this intent (null: the launcher's). */
    public static AppActivity startSignedIn(android.content.Intent launch) throws Exception {
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        AppActivity activity = com.bravavik.android.user.LoginTestRun.start(launch);
        YSDK.login();
        return activity;
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        LoginTestRun.await(condition);
    }

    public static void idle(long ms) throws InterruptedException {
        LoginTestRun.idle(ms);
    }

    /** The root views of every window shown. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            return new ArrayList<>((List<View>) field.get(instance));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first shown view of this type in any window, or null. */
    public static <T extends View> T find(Class<T> type) {
        for (View root : windows()) {
            T found = find(root, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger down and up on the view, as the view gets it. */
    public static void tap(View view) throws InterruptedException {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
        idle(50);
    }

    /** A finger down on the view, moved by (dx, dy) in steps, and lifted. */
    public static void drag(View view, int dx, int dy) throws InterruptedException {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        for (int step = 1; step <= 5; step++) {
            touch(view, MotionEvent.ACTION_MOVE, 10 + dx * step / 5f, 10 + dy * step / 5f);
            idle(20);
        }
        touch(view, MotionEvent.ACTION_UP, 10 + dx, 10 + dy);
        idle(50);
    }

    public static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
