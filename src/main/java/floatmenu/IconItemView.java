/*
 * Builds one menu entry view by inflating a landscape or portrait layout into itself and exposing
 * its tab container, icon, label and red-dot child views as public fields for callers to fill in.
 */
package floatmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravavik.android.resource.ResourceIds;

/** Menu内图标选项视图 */
public  class IconItemView extends RelativeLayout {

  public View redPoint;

  public RelativeLayout tabLayout;

  public ImageView icon;

  public TextView word;

  public IconItemView(Context context, boolean isLandscape) {
    super(context);
    // Inflating with this view as root attaches the layout's children directly to it, which is
    // what lets the findViewById lookups in initViews find them.
    LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(isLandscape
        ? "com_tencent_ysdk_icon_item_view_landscape"
        : "com_tencent_ysdk_icon_item_view_portrait"), this);
    initViews();
  }

  public RelativeLayout getTabLayout() {
    return tabLayout;
  }

  public final void initViews() {
    tabLayout = findViewById(ResourceIds.getId("com_tencent_ysdk_float_window_tab_layout"));
    icon = findViewById(ResourceIds.getId("com_tencent_ysdk_icon_item_icon"));
    word = findViewById(ResourceIds.getId("com_tencent_ysdk_icon_item_word"));
    redPoint = findViewById(ResourceIds.getId("com_tencent_ysdk_icon_item_red_point"));
  }
}
