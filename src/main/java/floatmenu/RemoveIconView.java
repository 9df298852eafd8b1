/*
 * Serves as the drop target for removing the floating icon: it reports its icon's on-screen
 * bounds, tests whether a dragged view overlaps them, and swaps drawable and label color while a
 * drag hovers. Its location array and bounds Rect are reused on every call.
 */
package floatmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.bravavik.android.resource.ResourceIds;

/** 浮标移除图标View */
public  class RemoveIconView extends RelativeLayout {

  public boolean selected;

  public ImageView icon;

  public TextView text;

  @ColorInt public int focusedColor;

  @ColorInt public int unfocusedColor;

  public boolean focused = false;

  public Rect iconBounds = new Rect();

  /** 用于图标位置 */
  public int[] location = new int[2];

  public RemoveIconView(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(
        ResourceIds.getLayoutId("com_tencent_ysdk_icon_floatmenu_bg"), this);
    icon = findViewById(ResourceIds.getId("com_tencent_ysdk_icon_movetoremove_icon"));
    text = findViewById(ResourceIds.getId("com_tencent_ysdk_icon_close_text"));

    focusedColor = Color.parseColor("#FFFFFF");
    // Partly transparent white, applied when hover ends.
    unfocusedColor = Color.parseColor("#A6FFFFFF");
  }

  /**
   * Returns one shared Rect, overwritten on each call.
   */
  public Rect getIconBounds() {
    icon.getLocationOnScreen(location);
    iconBounds.left = location[0];
    iconBounds.top = location[1];
    iconBounds.right = iconBounds.left + icon.getMeasuredWidth();
    iconBounds.bottom = iconBounds.top + icon.getMeasuredHeight();
    return iconBounds;
  }

  /** 是否悬停在该视图上 */
  public void setFocused(boolean focused) {
    // Acts only when the state changes, so repeated calls during a drag do not reload the
    // drawable.
    if (focused) {
      if (!this.focused) {
        this.icon.setImageResource(
             ResourceIds.getDrawableId(
                    "com_tencent_ysdk_icon_remove_focus"));
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        icon.setLayoutParams(params);
        text.setTextColor(focusedColor);
        this.focused = true;
      }
    } else {
      if (this.focused) {
        this.focused = false;
        this.icon.setImageResource(
             ResourceIds.getDrawableId("com_tencent_ysdk_icon_remove"));
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        icon.setLayoutParams(params);
        text.setTextColor(unfocusedColor);
      }
    }
  }

  /** 判断传入视图是否与移除视图重叠 */
  public boolean isOverlapping(View targetView) {
    final int w = targetView.getMeasuredWidth();
    final int h = targetView.getMeasuredHeight();
    // Left and top are copied out before getIconBounds reuses location; in the other order the
    // icon would be tested against itself. Example: an 80x80 icon at (100, 500) and a 40x40 target
    // at (170, 560) overlap, since x 170 to 210 crosses 100 to 180.
    targetView.getLocationOnScreen(location);
    final int left = location[0];
    final int top = location[1];
    return getIconBounds().intersects(left, top, left + w, top + h);
  }
}
