/*
 * Builds a white vertical card of close mark, picture, title, text and action button, and bindItem
 * fills it from a MsgItem and wires both clicks. Each click reports to MsgBoxReporter first and
 * then calls close(), which takes the card out of the activity's WindowManager and runs the item's
 * bubble command. bindItem has to run before the clicks do anything.
 */
package app.core.shell.impl.module.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravavik.android.display.DisplayUtils;
import com.bravavik.android.msgbox.MsgBoxReporter;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.jump.JumpHelper;

/**
 * The message box's pop-up (message type 1): background picture, title, text, the message's
 * button (opens push_button_url) and a close button. Closing runs the item's bubble command.
 */
public class PopView extends LinearLayout {
    /**
     * The bound message, null until bindItem; close() checks it before running the bubble command.
     */
    public MsgItem item;
    public ImageView picture;
    public TextView titleView;
    public TextView textView;
    public Button actionButton;
    public TextView closeView;

    public PopView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        int pad = DisplayUtils.dpToPx(context, 12);
        setPadding(pad, pad, pad, pad);

        closeView = new TextView(context);
        closeView.setText("✕");
        closeView.setTextColor(Color.DKGRAY);
        closeView.setGravity(Gravity.END);
        // The close mark spans the full width, so its END gravity pushes the ✕ to the far edge
        // above the picture.
        addView(closeView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        picture = new ImageView(context);
        picture.setAdjustViewBounds(true);
        // The picture is fixed at 240 dp wide, and setAdjustViewBounds lets its height follow the
        // image's proportions.
        addView(picture, new LayoutParams(DisplayUtils.dpToPx(context, 240), ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        addView(titleView);

        textView = new TextView(context);
        textView.setTextColor(Color.DKGRAY);
        addView(textView);

        actionButton = new Button(context);
        addView(actionButton);
    }

    public void bindItem(final MsgItem item) {
        this.item = item;
        titleView.setText(item.getTitle());
        textView.setText(item.getText());
        DisplayUtils.loadImageInto(picture, item.getBgPicUrl());
        // Without button text the button is hidden. Its listener is still set below, but a GONE
        // view receives no clicks.
        if (TextUtils.isEmpty(item.getPushButtonText())) {
            actionButton.setVisibility(GONE);
        } else {
            actionButton.setText(item.getPushButtonText());
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgBoxReporter.reportClickToJump(item.getMessageId(), item.getBussinessId());
                // close() runs before the jump, so the card is gone and the bubble command has run
                // before the target opens; without a URL the button only reports and closes.
                close();
                if (!TextUtils.isEmpty(item.getPushButtonUrl())) {
                    JumpHelper.jump(getContext(), item.getPushButtonUrl(), 8);
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trailing 1 is passed to the exit report unchanged; the close mark never
                // jumps anywhere.
                MsgBoxReporter.reportClickToExit(item.getMessageId(), item.getBussinessId(), 1);
                close();
            }
        });
    }

    /**
     * Removal is tried only while the view has a parent, and a failing removeView falls back to
     * hiding it. The bubble command runs on every call with a bound item, even when the view is
     * already detached, so calling close() twice runs it twice.
     */
    public void close() {
        if (getParent() != null) {
            try {
                WindowManager wm = (WindowManager) ShellEnvironment.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
                wm.removeView(this);
            } catch (Exception e) {
                setVisibility(GONE);
            }
        }
        if (item != null && item.getBubbleCommand() != null) {
            item.getBubbleCommand().execute();
        }
    }
}
