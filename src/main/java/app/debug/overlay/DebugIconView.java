/*
 * Shows a draggable floating icon in an application panel window and reacts to taps. The
 * constructor inflates the icon and prepares the window layout params and the spin animation. show
 * attaches the view through the window manager from DebugHelper, and hide detaches it.
 * onTouchEvent records positions in the shared float fields and moves the window once the finger
 * passes a 12-pixel threshold. On release it snaps the icon back to the left edge after a drag,
 * and otherwise performs a click that calls DebugHelper.stopPolling.
 */
package app.debug.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravavik.android.debug.DebugHelper;
import com.bravavik.android.resource.ResourceIds;

/**
 * 调试悬浮球
 */
public class DebugIconView extends LinearLayout implements View.OnClickListener {

    /**
     * 悬浮球
     */
    public ImageView iconImage;
    /**
     * WindowManager
     */
    public WindowManager windowManager;
    /**
     * WindowManager.LayoutParams
     */
    public WindowManager.LayoutParams layoutParams;
    /**
     * 旋转动画
     */
    public Animation rotateAnimation;
    /**
     * 状态栏高度
     */
    public static int statusBarHeight;
    /**
     * 此刻位置
     */
    public float touchRawX, touchRawY;
    /**
     * 落点位置
     */
    public float downRawX, downRawY;
    /**
     * 落点在控件内的位置
     */
    public float downOffsetX, downOffsetY;
    /**
     * 移动标记
     */
    public boolean moved;

    public DebugIconView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceIds.getLayoutId("com_tencent_ysdk_debug_icon_view"), this);
        iconImage = findViewById(ResourceIds.getId("com_tencent_ysdk_debug_icon_image"));

        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // With START|TOP gravity, layoutParams.x and y are offsets from the top-left corner, which
        // updatePosition and resetPosition write directly.
        layoutParams.gravity = Gravity.START|Gravity.TOP;
        // NOT_TOUCH_MODAL lets touches outside the icon reach the windows behind it, and
        // NOT_FOCUSABLE keeps key input away from the icon.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        setOnClickListener(this);
        initAnimation();
    }

    public void hide() {
        setVisibility(GONE);
        if (windowManager != null) {
            windowManager.removeView(this);
        }
        // Clearing the field makes a second hide skip removal; show must run again before the
        // position methods can use windowManager.
        windowManager = null;
    }

    public final int getStatusBarHeight() {
        // The static field caches the lookup across instances, with 0 meaning not yet known. If
        // the system resource is absent, it stays 0 and the lookup repeats on each call.
        if (statusBarHeight == 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    public final void initAnimation() {
        if (rotateAnimation == null) {
            // Spins from 359 to 0 degrees about the icon's centre, one linear turn every 800 ms,
            // repeated until onTouchEvent clears it; it is created only once.
            rotateAnimation = new RotateAnimation(359f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(800L);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }
    }

    public final void resetPosition() {
        // Only x is reset, so after a drag the icon returns to the left edge at the height where
        // it was dropped.
        layoutParams.x = 0;
        windowManager.updateViewLayout(this, layoutParams);
        setAlpha(1.0f);
    }

    public final boolean isDragging() {
        // Example: a press at (100, 200) that is now at (110, 215) gives dx 10, which is not over
        // 12, but dy 15 is, so it counts as a drag.
        return Math.abs(touchRawX - downRawX) > 12f || Math.abs(touchRawY - downRawY) > 12f;
    }

    public void show() {
        windowManager = DebugHelper.getInstance().getWindowManager();
        if (getParent() == null) {
            windowManager.addView(this, layoutParams);
        } else {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    public final void updatePosition() {
        // Example: touchRawX 300 with downOffsetX 20 gives x 280; touchRawY 500 with downOffsetY
        // 30 gives y 500 - 30 - 60 = 410.
        layoutParams.x = (int) (touchRawX - downOffsetX);
        layoutParams.y = (int) (touchRawY - downOffsetY) - 60;
        windowManager.updateViewLayout(this, layoutParams);
    }

    @Override
    public void onClick(View view) {
        DebugHelper.getInstance().stopPolling();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        touchRawX = motionEvent.getRawX();
        // Raw y is measured from the screen top, so the status bar height is subtracted to match
        // the window's y offsets.
        touchRawY = motionEvent.getRawY() - getStatusBarHeight();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iconImage.startAnimation(rotateAnimation);
                // These offsets within the view keep the icon under the same grip point while it
                // is dragged.
                downOffsetX = motionEvent.getX();
                downOffsetY = motionEvent.getY();
                downRawX = motionEvent.getRawX();
                downRawY = motionEvent.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging()) {
                    updatePosition();
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                iconImage.clearAnimation();
                // A release without a drag counts as a tap; after a drag the icon snaps back and
                // the flag is reset for the next gesture.
                if (!moved) {
                    performClick();
                } else {
                    resetPosition();
                    moved = false;
                }
                break;
            default:
                // Any other action, such as a cancel, clears the drag flag so the next release is
                // not mistaken for a finished drag.
                moved = false;
                break;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
}
