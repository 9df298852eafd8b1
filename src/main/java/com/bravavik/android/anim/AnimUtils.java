package com.bravavik.android.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowManager;

/**
 * Animators for views shown in their own window: moving the window (its layout params) and
 * fading the view.
 */
public class AnimUtils {
    /** Moves the window's x (horizontal) or y from one value to the other. */
    public static Animator createMoveAnimator(final View view, final WindowManager.LayoutParams params,
            final WindowManager windowManager, final boolean horizontal, float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (horizontal) {
                    params.x = (int) value;
                } else {
                    params.y = (int) value;
                }
                try {
                    windowManager.updateViewLayout(view, params);
                } catch (Exception e) {
                    animation.cancel();
                }
            }
        });
        return animator;
    }

    public static Animator createAlphaAnimator(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
    }

    /** An animator that only takes time, for pauses inside a sequence. */
    public static Animator createDelayAnimator(long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        return animator;
    }
}
