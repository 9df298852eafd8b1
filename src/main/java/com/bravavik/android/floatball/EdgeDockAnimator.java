/*
 * Docks the floating icon against a screen edge when its state changes: it fades the icon to 35%
 * opacity while sliding the window along one axis, then saves the final window position for the
 * logged-in open_id. The state picks the edge (1 right, 2 top, 3 bottom, anything else left).
 * computeDockPoint finds the target, and each animation frame writes one layout coordinate back
 * through the WindowManager. layoutParams and position are shared across calls and changed in
 * place.
 */
package com.bravavik.android.floatball;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.bravavik.android.display.DisplayUtils;
import com.bravavik.android.k1.FloatingIcon;
import com.bravavik.android.k1.IconActionCallback;
import com.bravavik.android.k1.IconPrefs;
import com.bravavik.android.k1.TouchStrategy;
import com.bravavik.android.login.LoginManager;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

public class EdgeDockAnimator implements IconActionCallback {
    public TouchStrategy listener;
    public AnimatorSet animatorSet;
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public Point position = new Point();
    /**
     * True between the start and end callbacks of the current dock move.
     */
    public boolean isAnimating;

    public EdgeDockAnimator(TouchStrategy listener, @NonNull WindowManager.LayoutParams params,
                            @NonNull WindowManager manager) {
        this.listener = listener;
        this.layoutParams = params;
        this.windowManager = manager;
    }

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public void onStateChanged(int state, FloatingIcon icon) {
        this.animatorSet = new AnimatorSet();
        Animator transparenceAnimator = createFadeAnimator(icon.getIconView());
        Animator moveAnimator = createDockAnimator(icon.getIconView(), state);
        // Both animators run together, and setDuration(300) on the set overrides each child's own
        // duration.
        this.animatorSet.playTogether(transparenceAnimator, moveAnimator);
        this.animatorSet.setDuration(300);
        this.animatorSet.start();
    }

    /**
     * Returns the shared position field, not a copy, so a later call overwrites the point a caller
     * holds. The docked coordinate is pushed outward by half the measured size. Left example with
     * no listener change and a measured width of 100: x becomes 0, then 0 - 50 = -50, leaving half
     * the icon off-screen.
     */
    public final Point computeDockPoint(View view, int state) {
        int screenWidth = DisplayUtils.getScreenWidth(ShellEnvironment.getInstance().getActivity());
        int screenHeight = DisplayUtils.getScreenHeight(ShellEnvironment.getInstance().getActivity());
        int defaultMargin = DisplayUtils.getEdgeMargin(ShellEnvironment.getInstance().getActivity());
        position.x = this.layoutParams.x;
        position.y = this.layoutParams.y;
        switch (state) {
            default:
                position.x = 0;
                // The listener may change the point; the half-size shift below applies to whatever
                // it leaves.
                adjustPoint(view, position);
                position.x = (int) (position.x - view.getMeasuredWidth() / 2.0f);
                break;
            case 1:
                // Example: screenWidth 1080, width 100 and margin 24 give 956, then 956 + 50 =
                // 1006 after the shift, if the listener leaves x alone.
                position.x = (screenWidth - view.getWidth()) - defaultMargin;
                adjustPoint(view, position);
                position.x = (int) (position.x + view.getMeasuredWidth() / 2.0f);
                break;
            case 2:
                position.y = 0;
                adjustPoint(view, position);
                position.y = (int) (position.y - view.getMeasuredHeight() / 2.0f);
                break;
            case 3:
                position.y = screenHeight - view.getMeasuredHeight();
                adjustPoint(view, position);
                position.y = (int) (position.y + view.getMeasuredHeight() / 2.0f);
                break;
        }
        return position;
    }

    @Override
    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public final void setPositionAxis(int state, View view, float offset) {
        try {
            // States 0 and 1 dock on a side, so only x changes; other states change only y. An
            // exception from updateViewLayout is printed and not rethrown, so that frame is
            // skipped and the animation goes on.
            if (isHorizontalEdge(state)) {
                layoutParams.x = (int) offset;
                windowManager.updateViewLayout(view, layoutParams);
            } else {
                layoutParams.y = (int) offset;
                windowManager.updateViewLayout(view, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void adjustPoint(View iconView, Point outPoint) {
        if (listener != null) {
            listener.moveToPoint(iconView, outPoint);
        }
    }

    public final boolean isHorizontalEdge(int state) {
        return state == 0 || state == 1;
    }

    public final Animator createFadeAnimator(View view) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.35f);
    }

    public final Animator createDockAnimator(final View view, final int state) {
        // The target is computed up front, so the move starts from the window's position at call
        // time.
        Point dockPoint = computeDockPoint(view, state);

        ValueAnimator moveAnimator;
        // 停靠边时为水平吸附，则计算横坐标，否则计算纵坐标
        if (isHorizontalEdge(state)) {
            moveAnimator = ValueAnimator.ofFloat(layoutParams.x, dockPoint.x);

        } else {
            moveAnimator = ValueAnimator.ofFloat(layoutParams.y, dockPoint.y);
        }

        moveAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
                // This assignment replaces every earlier window flag. FLAG_LAYOUT_NO_LIMITS lets
                // the window sit partly outside the screen, which the outward dock shift needs.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so a cancelled move still
                // clears isAnimating and saves the position reached.
                isAnimating = false;
                IconPrefs.saveIconPosition(LoginManager.getInstance().getLoginRecord().open_id,
                        layoutParams.x, layoutParams.y);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                // Values come from ofFloat, so they are Floats; the offset is truncated to int
                // when written.
                if (value instanceof Float) {
                    setPositionAxis(state, view, (Float) value);
                }
            }
        });
        return moveAnimator;
    }
}
