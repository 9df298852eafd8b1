/*
 * Builds a horizontal cream bar holding a weighted text and a close mark, and bindItem fills the
 * text from a MsgItem and wires both taps. Each tap reports to MsgBoxReporter and then calls
 * dismiss(), which removes the bar from the activity's WindowManager. Unlike the pop-up's close,
 * the bubble command runs only inside the parent check.
 */
package app.core.shell.impl.module.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravavik.android.display.DisplayUtils;
import com.bravavik.android.msgbox.MsgBoxReporter;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.jump.JumpHelper;

/**
 * The message box's tips bar (message type 2) across the top: the text (a tap opens
 * push_button_url, else h5_url) and a close mark. dismiss() takes it away; closing runs the item's
 * bubble command.
 */
public class TipsView extends LinearLayout {
    /**
     * The bound message, null until bindItem.
     */
    public MsgItem item;
    public TextView textView;
    public TextView closeView;

    public TipsView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#FFFFF4C8"));
        int pad = DisplayUtils.dpToPx(context, 8);
        setPadding(pad, pad, pad, pad);

        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#FF5D4037"));
        // Width 0 with weight 1 lets the text take all the room the close mark leaves.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        closeView = new TextView(context);
        closeView.setText("✕");
        closeView.setTextColor(Color.parseColor("#FF785A3C"));
        addView(closeView);
    }

    public void bindItem(final MsgItem item) {
        this.item = item;
        // With a title the text reads "title  text", joined by two spaces. With an empty title
        // only the text shows: title "" and text "Sale" give "Sale".
        textView.setText(TextUtils.isEmpty(item.getTitle()) ? item.getText() : item.getTitle() + "  " + item.getText());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is picked before dismiss(). push_button_url wins and h5_url is the
                // fallback; when both are empty the tap only reports and dismisses.
                String url = TextUtils.isEmpty(item.getPushButtonUrl()) ? item.getH5Url() : item.getPushButtonUrl();
                MsgBoxReporter.reportClickToJump(item.getMessageId(), item.getBussinessId());
                dismiss();
                if (!TextUtils.isEmpty(url)) {
                    JumpHelper.jump(getContext(), url, 8);
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgBoxReporter.reportClickToExit(item.getMessageId(), item.getBussinessId(), 1);
                dismiss();
            }
        });
    }

    /**
     * Everything here happens only while the bar has a parent. Once removeView succeeds, later
     * calls do nothing. If removal failed and the bar was only hidden, its parent stays set, so a
     * later call tries again and reruns the bubble command.
     */
    public void dismiss() {
        if (getParent() != null) {
            try {
                WindowManager wm = (WindowManager) ShellEnvironment.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
                wm.removeView(this);
            } catch (Exception e) {
                setVisibility(GONE);
            }
            if (item != null && item.getBubbleCommand() != null) {
                item.getBubbleCommand().execute();
            }
        }
    }
}
