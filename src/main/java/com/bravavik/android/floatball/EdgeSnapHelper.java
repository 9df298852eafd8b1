/*
 * Plays a short peek of the floating icon from a screen edge. For the new state it slides the
 * window along one axis while fading it in, holds, then slides back to the start while fading to
 * 35%. States 0 and 1 move x at the left or right edge, and 2 and 3 move y at the top or bottom;
 * any other state plays nothing. Screen size and an 8dp margin are captured once, at construction.
 */
package com.bravavik.android.floatball;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import com.bravavik.android.display.DisplayUtils;
import com.bravavik.android.k1.FloatingIcon;
import com.bravavik.android.k1.IconStateCallback;
import com.bravavik.android.k1.TouchStrategy;
import com.bravavik.android.anim.AnimUtils;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

public class EdgeSnapHelper implements IconStateCallback {
    public WindowManager.LayoutParams layoutParams;
    public final int screenWidth;
    public final int screenHeight;
    public AnimatorSet animatorSet;
    public TouchStrategy listener;
    public Point position = new Point();
    public int edgeMargin;
    public WindowManager windowManager;

    public EdgeSnapHelper(WindowManager.LayoutParams params, WindowManager manager,
                          TouchStrategy listener) {
        this.layoutParams = params;
        this.windowManager = manager;
        this.listener = listener;

        this.edgeMargin = DisplayUtils.dpToPx(ShellEnvironment.getInstance().getUiContext(), 8.0f);
        this.screenWidth = DisplayUtils.getScreenWidth(ShellEnvironment.getInstance().getActivity());
        this.screenHeight = DisplayUtils.getScreenHeight(ShellEnvironment.getInstance().getActivity());
    }

    @Override
    public void onStateChanged(int state, FloatingIcon icon) {
        // Cleared first so an unknown state leaves nothing to start, and cancel() then reaches
        // only the newest sequence.
        this.animatorSet = null;
        switch (state) {
            case 0:
                int startX = this.layoutParams.x;
                this.position.x = startX;
                this.position.y = this.layoutParams.y;
                if (this.listener != null) {
                    this.listener.moveToPoint(icon.getIconView(), this.position);
                }
                // Negative x is clamped to 0 before the margin is added. A start of -40 with no
                // listener change animates from -40 to 0 + edgeMargin, then back to -40.
                if (this.position.x < 0) {
                    this.position.x = 0;
                }
                this.animatorSet = createSnapAnimator(startX, this.position.x + this.edgeMargin, true,
                        icon.getIconView());
                break;
            case 1:
                // Example: screenWidth 1080, getIconWidth() 100, edgeMargin 24 gives a start of 1030 and
                // an end of 956.
                int startLeft = this.screenWidth - (icon.getIconWidth() / 2);
                this.animatorSet = createSnapAnimator(startLeft, (startLeft - (icon.getIconWidth() / 2)) - this.edgeMargin, true,
                        icon.getIconView());
                break;
            case 2:
                this.animatorSet = createSnapAnimator(this.layoutParams.y, this.edgeMargin, false,
                        icon.getIconView());
                break;
            case 3:
                // Same layout as the right edge but using height: the start is half the icon above
                // the bottom, and the end is another half plus the margin higher.
                int startBottom = this.screenHeight - (icon.getIconHeight() / 2);
                this.animatorSet = createSnapAnimator(startBottom, (startBottom - (icon.getIconHeight() / 2)) - this.edgeMargin, false,
                        icon.getIconView());
                break;
        }
        if (this.animatorSet != null) {
            this.animatorSet.start();
        }
    }

    public final AnimatorSet createSnapAnimator(int startValue, int endValue, boolean isHorizontal, View view) {
        Animator show = AnimUtils.createMoveAnimator(view, this.layoutParams, this.windowManager, isHorizontal,
                (float) startValue, (float) endValue);
        Animator fadeIn = AnimUtils.createAlphaAnimator(view, 0.0f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        // setDuration on a set overrides each child's own duration, so both the move and the fade
        // take 300 ms.
        set.setDuration(300);
        set.playTogether(show, fadeIn);

        // The sequence order is the slide-in set, this 500 ms animator, then the slide-out set.
        // The hide move runs from end to start, so the window returns to where the peek began.
        Animator halfShow = AnimUtils.createDelayAnimator(500);
        Animator fadeOut = AnimUtils.createAlphaAnimator(view, 1.0f, 0.35f);
        Animator hide = AnimUtils.createMoveAnimator(view, this.layoutParams, this.windowManager, isHorizontal,
                (float) endValue, (float) startValue);
        AnimatorSet set2 = new AnimatorSet();
        set2.setDuration(300);
        set2.playTogether(hide, fadeOut);

        AnimatorSet action = new AnimatorSet();
        action.playSequentially(set, halfShow, set2);
        return action;
    }

    @Override
    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
