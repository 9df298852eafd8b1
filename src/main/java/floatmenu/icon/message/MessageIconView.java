/*
 * Extends the floating icon with one reusable TextView bubble showing a MsgItem's text.
 * showMessage() creates the bubble on first use, re-adds it as a child on every call, and posts
 * its removal 3000 ms later.
 */
package floatmenu.icon.message;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bravavik.android.display.DisplayUtils;
import com.bravavik.android.floaticon.IconLayoutHelper;
import com.bravavik.android.k1.TouchStrategy;
import com.tencent.ysdk.module.msgbox.MsgItem;

import floatmenu.icon.FloatIconView;

/**
 * A floating icon that can show a message bubble beside itself (for showIconBubble). The bubble
 * opens on the side away from the docked edge and goes after a few seconds.
 */
public class MessageIconView extends FloatIconView {
    public IconLayoutHelper layoutHelper;
    public TextView bubble;

    public MessageIconView(Context context, TouchStrategy config) {
        super(context, config);
    }

    public void bindLayoutHelper(IconLayoutHelper helper) {
        layoutHelper = helper;
    }

    public void showMessage(MsgItem item) {
        if (item == null) {
            return;
        }
        if (bubble == null) {
            bubble = new TextView(getContext());
            bubble.setBackgroundColor(Color.parseColor("#E6FFFFFF"));
            bubble.setTextColor(Color.parseColor("#FF222222"));
            bubble.setPadding(12, 6, 12, 6);
        } else if (bubble.getParent() != null) {
            removeView(bubble);
        }
        bubble.setText(item.getText());
        // With no layout helper the bubble counts as left and is appended as the last child; an
        // icon on the right half gets the bubble inserted as the first child.
        boolean left = layoutHelper == null
                || layoutHelper.isOnLeftHalf(DisplayUtils.getScreenWidth(getContext()));
        addView(bubble, left ? getChildCount() : 0);
        bubble.setVisibility(View.VISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Makes the delayed removal a no-op if the bubble is already off the icon.
                if (bubble != null && bubble.getParent() != null) {
                    removeView(bubble);
                }
            }
        }, 3000);
    }
}
