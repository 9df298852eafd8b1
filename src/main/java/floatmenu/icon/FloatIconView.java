/*
 * Implements the floating icon: the constructor inflates and sizes the icon layout, every touch
 * goes to both callbacks and then to the TouchStrategy, and animations and state notices run
 * through a Handler. Posted requests (setCloseable, reset, pauseIcon) run later on the handler's
 * looper, while show and remove run the handler at once on the caller's thread. The hide message
 * ends in hideIcon, which tells the IconActionCallback, and reset, pause and show end in
 * notifyDismiss, which tells the IconStateCallback; both pass the current edge. The edge, set from
 * outside, also decides which one of four red-dot images is shown.
 */
package floatmenu.icon;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bravavik.android.anim.AnimUtils;
import com.bravavik.android.display.DisplayUtils;
import com.bravavik.android.k1.FloatingIcon;
import com.bravavik.android.k1.IconActionCallback;
import com.bravavik.android.k1.IconStateCallback;
import com.bravavik.android.k1.TouchStrategy;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.iconconfig.IconConfigManager;
import com.bravavik.android.resource.ResourceIds;
import com.bravavik.android.f0.ThreadManager;

/** 悬浮窗图标视图 */
public class FloatIconView extends LinearLayout implements FloatingIcon {

  private static final String TAG = "YSDK_ICON_VIEW";

  /** 图标半透明MSG */
  private static final int MSG_FADE_ICON = 1;

  /** 图标隐藏MSG */
  private static final int MSG_ICON_HIDE = -1;

  /** 隐藏图标MSG */
  private static final int MSG_ICON_REMOVE = 448;

  /** 通知移除MSG */
  private static final int MSG_NOTIFY_REMOVE = 896;

  /** 图标重置 */
  private static final int MSG_ICON_RESET = 1792;

  public TouchStrategy config;

  /** 图标位图 */
  public  Bitmap iconBitmap;

  /** 监听器 */
  public IconStateCallback listener;

  /** 旋转动画 */
  public  Animation rotateAnimation;

  /** 图标布局 */
  public View iconLayout;

  public ImageView iconImage;

  public ImageView redLeftImage;

  public ImageView redRightImage;

  public ImageView redUpImage;

  public ImageView redDownImage;

  public boolean rotating = false;

  public int width;

  public int height;

  /** 用于表面位置 */
  public int[] location = new int[2];

  /** 哪个边吸附 */
  public int edge = 0;

  /**
   * Queued messages run on the looper given here, not necessarily the main thread;
   * MSG_NOTIFY_REMOVE and MSG_ICON_RESET both end in notifyDismiss.
   */
  public  Handler handler =
      new Handler(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getLooper(0)) {
        @Override
        public void handleMessage(Message msg) {
          switch (msg.what) {
            case MSG_FADE_ICON:
              fadeIconImage();
              break;
            case MSG_ICON_HIDE:
                // A null or non-icon obj is ignored, so a hide message without an icon has no
                // effect.
                if (msg.obj instanceof FloatingIcon){
                    hideIcon((FloatingIcon) msg.obj);
                }
              break;
            case MSG_ICON_REMOVE:
              fadeOutIcon();
              break;
            case MSG_NOTIFY_REMOVE:
              notifyDismiss();
              break;
            case MSG_ICON_RESET:
              runDismissIcon();
              break;
            default:
              break;
          }
        }
      };

  public ThreadManager taskExecutor = ThreadManager.getInstance();

  public Animator alphaAnimator;

  /**
   * Set by recycle and cleared only by hide, so recycle starts its fade at most once between hide
   * calls.
   */
  public boolean animating;

  @Nullable public IconActionCallback menuListener;

  public FloatIconView(Context context, TouchStrategy config) {
    super(context);

    this.config = config;

    LayoutInflater.from(context)
        .inflate( ResourceIds.getLayoutId("com_tencent_ysdk_icon_icon_view"), this);

    iconLayout = findViewById(ResourceIds.getId("com_tencent_ysdk_icon_icon_layout"));

    iconImage = findViewById(ResourceIds.getId("com_tencent_ysdk_icon_icon"));
    redLeftImage = findViewById(ResourceIds.getId("com_tencent_ysdk_icon_icon_redl"));
    redRightImage = findViewById(ResourceIds.getId("com_tencent_ysdk_icon_icon_redr"));
    redUpImage = findViewById(ResourceIds.getId("com_tencent_ysdk_icon_icon_redu"));
    redDownImage = findViewById(ResourceIds.getId("com_tencent_ysdk_icon_icon_redd"));

    // Starts from the inflated layout's own size; the configured dp sizes replace it only when
    // both are above zero, so a single zero keeps both layout sizes.
    width = iconLayout.getLayoutParams().width;
    height = iconLayout.getLayoutParams().height;

    int scX = IconConfigManager.getInstance().getIconWidth();
    int scY = IconConfigManager.getInstance().getIconHeight();

    if (scX > 0 && scY > 0) {
      width = DisplayUtils.dpToPx(getContext(), scX);
      height = DisplayUtils.dpToPx(getContext(), scY);
    }

    // The existing params objects are edited in place, and no setLayoutParams call follows, so the
    // new size is read at the next measure.
    ViewGroup.LayoutParams lp = iconLayout.getLayoutParams();
    lp.width = width;
    lp.height = height;

    ViewGroup.LayoutParams ilp = iconImage.getLayoutParams();
    ilp.width = width;
    ilp.height = height;

    initRotateAnimation();
  }

  @Override
  public void hide() {
    animating = false;
    if(alphaAnimator != null && alphaAnimator.isRunning()){
        alphaAnimator.cancel();
    }
  }

  @Override
  public void setIconBitmap(Bitmap iconBitmap) {
    // A null bitmap is only logged, and passing the same instance again skips the redraw.
    if (iconBitmap == null) {
      Logger2.warn(TAG, "Icon bitmap is Empty can`t update");
      return;
    }

    if (this.iconBitmap != null && this.iconBitmap == iconBitmap) {
      return;
    }

    this.iconBitmap = iconBitmap;
    updateIconBitmap();
  }

  @Override
  public void setCallback(IconStateCallback listener) {
    this.listener = listener;
  }

  @Override
  public void setVisible(boolean visible) {
    // Showing delegates to updateRedPoints, which keeps exactly one dot visible for the current
    // edge; hiding clears all four.
    if (visible) {
      updateRedPoints();
    } else {
      redRightImage.setVisibility(INVISIBLE);
      redLeftImage.setVisibility(INVISIBLE);
      redUpImage.setVisibility(INVISIBLE);
      redDownImage.setVisibility(INVISIBLE);
    }
  }

  @Override
  public TouchStrategy getStrategy() {
    return config;
  }

  @Override
  public void setEdge(int edge) {
    // Only stores the value; the dots change at the next setVisible(true).
    this.edge = edge;
  }

  @Override
  public void setActionCallback(IconActionCallback callback) {
    menuListener = callback;
  }

  @Override
  public void show() {
    // dispatchMessage calls handleMessage directly, so the peek (slide out, fade in, dock again)
    // starts now on the calling thread instead of through the queue.
    Message msg = Message.obtain();
    msg.what = MSG_ICON_RESET;
    handler.dispatchMessage(msg);
  }

  @Override
  public void remove() {
    // Fades the icon out at once; showIconWindow brings it back with a peek.
    Message msg = Message.obtain();
    msg.what = MSG_ICON_REMOVE;
    handler.dispatchMessage(msg);
  }

  @Override
  public void setCloseable(boolean isDelay, FloatingIcon icon) {
    // Carries the icon in obj for hideIcon; with the 300 ms delay, an ACTION_DOWN arriving first
    // removes the message before it runs.
    Message msg = Message.obtain();
    msg.what = MSG_ICON_HIDE;
      msg.obj = icon;
    if (isDelay) {
      handler.sendMessageDelayed(msg, 300);
    } else {
      handler.sendMessage(msg);
    }
  }

  /** 视图事件分发 */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Runs on every event, moves included, before the action is inspected: the menu callback gets
    // a click, full view alpha is restored and any state callback is cancelled.
    if (menuListener != null) {
      menuListener.onViewClick(this);
      setAlpha(1.0f);
    }

    if (listener != null) {
      listener.cancel();
    }
    // Without a TouchStrategy the event is still consumed, since the method returns true either
    // way.
    if (config != null) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          if (rotating) {
              iconImage.startAnimation(rotateAnimation);
          }
          // A new press drops pending fade and hide messages so the icon does not fade or close
          // under the finger.
          handler.removeMessages(MSG_FADE_ICON);
          handler.removeMessages(MSG_ICON_HIDE);
          break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
          // Release or cancel clears the rotation and cancels both callbacks before the strategy
          // sees the event.
          dismiss();
          break;
        default:
          break;
      }
      // The strategy receives iconLayout, not this view, as the touched view.
      config.onTouch(iconLayout, event);
    }
    return true;
  }

  /** 释放闲置资源 */
  @Override
  public void dismiss() {
      // Also ends the fillAfter fade from fadeIconImage, which otherwise stays applied.
      iconImage.clearAnimation();
      if (menuListener != null) {
      menuListener.cancel();
    }
    if (listener != null) {
      listener.cancel();
    }
  }

  public final void hideIcon(FloatingIcon icon) {
      // Resets the view's alpha property; a running AlphaAnimation on iconImage is separate and is
      // not cleared here.
      iconImage.setAlpha(1f);
    Logger2.info(TAG, "hideIcon edge : " + edge);
    if (menuListener != null) {
      menuListener.onStateChanged(edge, icon);
    }
  }

  @Override
  public View getIconView() {
    return this;
  }

  @Override
  public int getIconWidth() {
    return width;
  }

  @Override
  public void reset() {
    Logger2.info(TAG, "enter");

    Message msg = Message.obtain();
    msg.what = MSG_ICON_RESET;
    // Ends in notifyDismiss after 500 ms; a touch does not remove this message, since ACTION_DOWN
    // removes only fade and hide messages.
    handler.sendMessageDelayed(msg, 500);
  }

  /** 获取图标高度 */
  @Override
  public int getIconHeight() {
    return height;
  }

  @Override
  public void pauseIcon() {
    Message msg = Message.obtain();
    msg.what = MSG_NOTIFY_REMOVE;
    // Also ends in notifyDismiss, after 200 ms.
    handler.sendMessageDelayed(msg, 200);
  }

  @Override
  public int getOffset() {
    return 0;
  }

  @Override
  public void resumeIcon() {
    // Only an animation that has already started is cleared; one that is set but not started
    // stays.
    if (iconLayout.getAnimation() != null && iconLayout.getAnimation().hasStarted()) {
        iconLayout.clearAnimation();
    }
  }

  public final void initRotateAnimation() {
    if (rotateAnimation == null) {
      // Turning from 359 to 0 degrees about the centre spins counter-clockwise, one turn per 800
      // ms; repeat count -1 is Animation.INFINITE, so it runs until dismiss clears it.
      rotateAnimation =
          new RotateAnimation(
              359, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(-1);
    }
  }

  @Override
  public View getCloseView() {
    return iconImage;
  }

    @Override
    public void recycle() {
        // The animating guard keeps overlapping calls from stacking animators; an
        // IllegalArgumentException while creating or starting the animator is ignored.
        if(animating) return;
        try {
            animating = true;
            alphaAnimator = AnimUtils.createAlphaAnimator(this, 0.35f, 1f);
            alphaAnimator.setDuration(300);
            alphaAnimator.start();
        }catch (IllegalArgumentException e){
            // no op
        }

    }

    @Override
    public int getEdge() {
        return edge;
  }

  public final void runDismissIcon() { notifyDismiss(); }

  public final void fadeOutIcon() {
    this.getLocationInWindow(location);
    // Fades the whole view's alpha property from 0.35 to 0 over 300 ms; this animator is a local,
    // so hide cannot cancel it.
    ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0.35f, 0f);
    alphaAnimator.setDuration(300);
    alphaAnimator.start();
  }

  public final void notifyDismiss() {
    try {
      if (listener != null) {
        // If the state callback throws IllegalArgumentException, the trace is printed and that
        // same callback is cancelled instead.
        listener.onStateChanged(edge, this);
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      if (listener != null) {
        listener.cancel();
      }
    }
  }

  public final void fadeIconImage() {
    // Dims iconImage's drawn opacity from full to half over 300 ms and keeps it there through
    // fillAfter; as a view animation it leaves the alpha property unchanged.
    AlphaAnimation animation = new AlphaAnimation(1.0f, 0.5f);
    animation.setDuration(300);
    animation.setFillAfter(true);
    iconImage.startAnimation(animation);
  }

  public final void updateIconBitmap() {
    try {
      // setImageBitmap runs on the main thread either now or through postToMain; the posted
      // Runnable reads the field when it runs, so a bitmap set in between is the one shown.
      if (Looper.myLooper() == Looper.getMainLooper()) {
        iconImage.setImageBitmap(iconBitmap);
      } else {
        taskExecutor.postToMain(
            new Runnable() {
              @Override
              public void run() {
                iconImage.setImageBitmap(iconBitmap);
              }
            });
      }
    } catch (Exception e) {
      Logger2.error(TAG, e);
    }
  }

  /** 根据吸附边只显示一个红点 */
  public final void updateRedPoints() {
    ImageView redImage;
    // Edge 2 shows the bottom dot, 3 the top, 0 the right and any other value the left; each
    // branch hides the other three. Example: edge 1 hides up, right and down, then shows left.
    if ( edge == 2  || edge == 3 ) {
      redRightImage.setVisibility(INVISIBLE);
      redLeftImage.setVisibility(INVISIBLE);
        if ( edge == 2) {
        redUpImage.setVisibility(INVISIBLE);
        redImage = redDownImage;
      } else {
        redDownImage.setVisibility(INVISIBLE);
        redImage = redUpImage;
      }
    } else {
      redUpImage.setVisibility(INVISIBLE);
      if (edge == 0) {
        redLeftImage.setVisibility(INVISIBLE);
        redDownImage.setVisibility(INVISIBLE);
        redImage = redRightImage;
      } else {
        redRightImage.setVisibility(INVISIBLE);
        redDownImage.setVisibility(INVISIBLE);
        redImage = redLeftImage;
      }
    }
    redImage.setVisibility(VISIBLE);
  }
}
