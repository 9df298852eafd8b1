/*
 * Turns raw touch events on a floating icon into click, drag and drag-end callbacks, moving the
 * icon by the finger's delta from its current window layout position. onTouch records the raw
 * position and dispatches each event. DOWN opens a tap window and a 1 s throttle, and MOVE beyond
 * a 12 px slop drags the icon. UP is a click while the tap window is open; otherwise it ends the
 * drag at an edge-clamped position. setLayoutParams must be called before any drag, because moves
 * and UP read layoutParams.x and y.
 */
package com.bravavik.android.k1;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.display.DisplayUtils;
import com.bravavik.android.m1.NotchStrategy;
import com.bravavik.android.icon3.IconViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonTouchStrategy implements TouchStrategy {
    public static final long TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    /**
     * Static, so setNotchSupported on any instance turns notch handling on or off for every
     * instance.
     */
    public static boolean notchSupported;
    public Context context;
    public float downX;
    public float downY;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            int what = message.what;
            // 21504 ends the tap window, 43008 ends the touch-down throttle
            if (what != 21504) {
                if (what == 43008) {
                    throttled = false;
                }
                return;
            }
            pressed = false;
        }
    };
    public float lastX;
    public float lastY;
    public TouchCallback callback;
    public WindowManager.LayoutParams layoutParams;
    public Rect notchRect = new Rect();
    /**
     * True from DOWN until the tap timeout, the first drag step or a click. While it is true, UP
     * counts as a click.
     */
    public boolean pressed;
    public float rawX;
    public float rawY;
    /**
     * Set on DOWN and cleared after 1 s or by the first drag step. While it is set, further DOWN
     * events are ignored.
     */
    public boolean throttled;
    public List<NotchStrategy> strategies = new ArrayList();
    public Point tempPoint = new Point();
    public boolean clicked;

    public CommonTouchStrategy(Context context, TouchCallback touchCallback) {
        this.context = context;
        callback = touchCallback;
    }

    /**
     * Consults the strategies in the order they were added and stops at the first whose
     * adjustPoint returns true, taking its notch rectangle. If none adjusts the point, the
     * previous notchRect is kept.
     */
    public final void applyNotchStrategy(View view, Point point, boolean check) {
        if (!notchSupported) {
            Logger2.info("IconViewCommonTouchStrategy", "app not support notch");
            return;
        }
        for (NotchStrategy next : strategies) {
            if (next.adjustPoint(view, point, check)) {
                notchRect = next.getNotchRect();
                return;
            }
        }
    }

    /**
     * Keeps the point on screen according to the edge code. Edge 1 clamps only y to [0,
     * screenHeight - view height]. Edge 2 raises a negative x to 0 and clamps y to that range.
     * Edge 3 clamps only x to [0, screenWidth - view width]. Any other code clamps y and raises a
     * negative x to 0. Example with a 1080 px screen and a 100 px view at edge 3: x 1000 becomes
     * 980, and x -5 becomes 0.
     */
    public final void clampToEdge(int edge, View view, Point point) {
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);
        if (edge != 1) {
            if (edge == 2) {
                if (point.x < 0) {
                    point.x = 0;
                }
                if (point.y < 0) {
                    point.y = 0;
                }
                int y = point.y;
                if (y < 0) {
                    point.y = 0;
                } else if (y > screenHeight - view.getMeasuredHeight()) {
                    point.y = screenHeight - view.getMeasuredHeight();
                }
            } else if (edge == 3) {
                if (point.x > screenWidth - view.getMeasuredWidth()) {
                    point.x = screenWidth - view.getMeasuredWidth();
                    return;
                } else if (point.x >= 0) {
                    return;
                }
            } else {
                int y = point.y;
                if (y < 0) {
                    point.y = 0;
                } else if (y > screenHeight - view.getMeasuredHeight()) {
                    point.y = screenHeight - view.getMeasuredHeight();
                }
            }
            if (point.x < 0) {
                point.x = 0;
                return;
            }
            return;
        }
        int y = point.y;
        if (y < 0) {
            point.y = 0;
        } else if (y > screenHeight - view.getMeasuredHeight()) {
            point.y = screenHeight - view.getMeasuredHeight();
        }
    }

    public final void onActionDown(MotionEvent motionEvent) {
        pressed = true;
        clicked = false;
        throttled = true;
        handler.sendEmptyMessageDelayed(21504, TAP_TIMEOUT);
        handler.sendEmptyMessageDelayed(43008, 1000);
        TouchCallback touchCallback = callback;
        if (touchCallback != null) {
            touchCallback.onStart();
        }
        lastX = motionEvent.getRawX();
        lastY = motionEvent.getRawY();
        downX = motionEvent.getRawX();
        downY = motionEvent.getRawY();
    }

    public final void onActionMove(View view, MotionEvent motionEvent) {
        // The first drag step ends both the tap window and the throttle and cancels their pending
        // messages. The following UP therefore ends a drag instead of clicking, and the next DOWN
        // is not ignored.
        if (pressed) {
            pressed = false;
            throttled = false;
            handler.removeMessages(21504);
            handler.removeMessages(43008);
        }
        TouchCallback touchCallback = callback;
        if (touchCallback != null) {
            // rawX/rawY hold this event's position, set in onTouch, and lastX/lastY hold the
            // previous one, so dx is the step since the last move. Example: lastX 100, rawX 130
            // and layoutParams.x 50 give point.x 80.
            int dx = (int) (rawX - lastX);
            int dy = (int) (rawY - lastY);
            Point point = tempPoint;
            WindowManager.LayoutParams params = layoutParams;
            point.x = params.x + dx;
            point.y = params.y + dy;
            lastX = motionEvent.getRawX();
            lastY = motionEvent.getRawY();
            moveToPointNoCheck(view, tempPoint);
            TouchCallback currentCallback = callback;
            Point movedPoint = tempPoint;
            currentCallback.onMove(movedPoint.x, movedPoint.y);
        }
    }

    /**
     * Computes the final position like a move step, but without updating lastX/lastY. It then gets
     * the edge code from IconViewUtils using that point and the notch rectangle, clamps the point,
     * and reports both.
     */
    public final void onActionUp(View view) {
        if (callback != null) {
            int dx = (int) (rawX - lastX);
            int dy = (int) (rawY - lastY);
            Point point = tempPoint;
            WindowManager.LayoutParams params = layoutParams;
            point.x = params.x + dx;
            point.y = params.y + dy;
            moveToPointNoCheck(view, point);
            Point movedPoint = tempPoint;
            int iconEdge = IconViewUtils.getIconEdge(view, movedPoint.x, movedPoint.y, getNotchRect());
            Logger2.info("IconViewCommonTouchStrategy", "edge : " + iconEdge);
            clampToEdge(iconEdge, view, tempPoint);
            TouchCallback touchCallback = callback;
            Point finalPoint = tempPoint;
            touchCallback.onMoveEnd(finalPoint.x, finalPoint.y, iconEdge);
        }
    }

    /**
     * Only an UP inside the tap window counts as a click. clicked keeps a repeated UP from firing
     * onClick twice. The throttle message stays pending, so a new DOWN within 1 s of the last one
     * is still ignored.
     */
    public final boolean handleClick(View view) {
        if (!pressed) {
            return false;
        }
        if (clicked) {
            return true;
        }
        clicked = true;
        handler.removeMessages(21504);
        TouchCallback touchCallback = callback;
        if (touchCallback != null) {
            touchCallback.onClick(view);
        }
        return true;
    }

    public final boolean isMoved() {
        // Slop is 12 raw pixels on either axis from the DOWN point. Example: down at (100, 100)
        // and current at (110, 113) counts as moved, because 13 > 12.
        return Math.abs(rawX - downX) > 12.0f || Math.abs(rawY - downY) > 12.0f;
    }

    public void addStrategy(NotchStrategy strategy) {
        strategies.add(strategy);
    }

    @Override
    public Rect getNotchRect() {
        return notchRect;
    }

    @Override
    public void moveToPoint(View view, Point point) {
        // The two move methods differ only in the check flag passed to each notch strategy. Both
        // do nothing while notch support is off.
        applyNotchStrategy(view, point, true);
    }

    @Override
    public void moveToPointNoCheck(View view, Point point) {
        applyNotchStrategy(view, point, false);
    }

    @Override
    public void onTouch(View view, MotionEvent motionEvent) {
        rawX = motionEvent.getRawX();
        rawY = motionEvent.getRawY();
        int action = motionEvent.getAction();
        // Action codes 0 to 3 are MotionEvent's DOWN, UP, MOVE and CANCEL.
        if (action == 0) {
            if (throttled) {
                Logger2.info("IconViewCommonTouchStrategy", "isThrottle");
            } else {
                onActionDown(motionEvent);
            }
        } else if (action == 1) {
            if (!handleClick(view)) {
                onActionUp(view);
            }
        } else if (action == 2) {
            if (isMoved()) {
                onActionMove(view, motionEvent);
            }
        } else if (action == 3) {
            TouchCallback touchCallback = callback;
            if (touchCallback != null) {
                touchCallback.onCancel();
            }
        }
    }

    @Override
    public void setLayoutParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    @Override
    public void setNotchSupported(boolean supported) {
        notchSupported = supported;
    }
}
