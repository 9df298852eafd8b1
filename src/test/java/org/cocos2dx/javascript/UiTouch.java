package org.cocos2dx.javascript;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * The launcher's finger: a tap or drag is a touch sent to the window at the view's place, so the
 * view under it (or a clickable parent) gets it as on a device. A view not laid out is clicked.
 */
final class UiTouch {
    private UiTouch() {
    }

    static void tap(View view) {
        int[] at = centre(view);
        if (at == null) {
            view.performClick();
            return;
        }
        send(view.getRootView(), MotionEvent.ACTION_DOWN, at[0], at[1]);
        send(view.getRootView(), MotionEvent.ACTION_UP, at[0], at[1]);
    }

    /** Down on the view, moved (dx, dy) in px in steps, lifted; idle runs between the steps. */
    static void drag(View view, int dx, int dy, Runnable idle) {
        int[] at = centre(view);
        if (at == null) {
            at = new int[]{0, 0};
        }
        View root = view.getRootView();
        send(root, MotionEvent.ACTION_DOWN, at[0], at[1]);
        for (int step = 1; step <= 10; step++) {
            send(root, MotionEvent.ACTION_MOVE, at[0] + dx * step / 10f, at[1] + dy * step / 10f);
            idle.run();
        }
        send(root, MotionEvent.ACTION_UP, at[0] + dx, at[1] + dy);
    }

    private static int[] centre(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    private static void send(View root, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }
}
