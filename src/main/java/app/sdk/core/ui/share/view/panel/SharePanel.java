/*
 * Keeps three settings that are read when show() runs: the capture flag, the bitmap and the
 * listener. show() builds a fresh title-less Dialog each time from layout, id and string resources
 * looked up by name, docks it at the bottom, and fills the title and picture. It then binds the
 * five target views so that each click first dismisses the dialog and then calls the matching
 * listener method.
 */
package app.sdk.core.ui.share.view.panel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The share panel: the picture (or screenshot) and its five targets. A choice closes the panel and
 * tells the listener.
 */
public class SharePanel {
    public final Context context;
    /**
     * When true, the title shows the capture string instead of the image string.
     */
    public boolean fromScreenCap;
    public Bitmap image;
    public OnShareClickListener listener;
    /**
     * The dialog from the latest show(); each call replaces it.
     */
    public Dialog dialog;

    public interface OnShareClickListener {
        void onQZoneClick();

        void onBbsClick();

        void onWXFriendClick();

        void onWXTimelineClick();

        void onQQFriendClick();
    }

    public SharePanel(Context context) {
        this.context = context;
    }

    public void setFromScreenCap(boolean fromScreenCap) {
        this.fromScreenCap = fromScreenCap;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        // A second show() closes the panel that is still up instead of stacking two.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(context);
        // Android needs window features requested before setContentView, so this call has to stay
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(id("com_tencent_ysdk_share_panel", "layout"));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        TextView title = dialog.findViewById(id("com_tencent_ysdk_share_panel_title", "id"));
        // setText with an int loads that string resource, so the title text comes from resources.
        title.setText(id(fromScreenCap ? "com_tencent_ysdk_share_title_capture" : "com_tencent_ysdk_share_title_image", "string"));
        ImageView picture = dialog.findViewById(id("com_tencent_ysdk_share_panel_image", "id"));
        picture.setImageBitmap(image);
        // Each lambda reads the listener only when clicked, so a listener set after show() still
        // receives the choice.
        bind("com_tencent_ysdk_share_qq_friend", () -> listener.onQQFriendClick());
        bind("com_tencent_ysdk_share_qzone", () -> listener.onQZoneClick());
        bind("com_tencent_ysdk_share_wx_friend", () -> listener.onWXFriendClick());
        bind("com_tencent_ysdk_share_wx_timeline", () -> listener.onWXTimelineClick());
        bind("com_tencent_ysdk_share_bbs", () -> listener.onBbsClick());
        dialog.show();
    }

    /**
     * Finds the view by name inside the dialog's content, so it must run after setContentView. The
     * null check skips the callback while no listener is set, but the dialog still closes.
     */
    public final void bind(String name, final Runnable choice) {
        dialog.findViewById(id(name, "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    choice.run();
                }
            }
        });
    }

    /**
     * Resolves a resource name in the app's own package at run time; getIdentifier returns 0 when
     * no such resource exists.
     */
    public final int id(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
