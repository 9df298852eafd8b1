/*
 * Full-screen dialog that confirms closing the floating icon. onCreate styles the window, inflates
 * the layout and wires three controls: confirm close, keep using, and a no-more-tips toggle shown
 * once the stored close count for the logged-in open_id reaches 3. Both choices report the same
 * event name, told apart by closeResult, and may store the close count and the no-tips flag. The
 * listener is then told whether to keep or dismiss the icon.
 */
package com.bravavik.android.floatball;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bravavik.android.k1.IconPrefs;
import com.bravavik.android.k1.IconVisibilityCallback;
import com.bravavik.android.icon.MyWindowManager;
import com.bravavik.android.iconconfig.IconConfigManager;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.resource.ResourceIds;
import com.bravavik.android.stat.EventReporter;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

import java.util.HashMap;
import java.util.Map;

public class IconCloseDialog extends Dialog {
    /**
     * Toggle state for the no-tips box; it starts false for each dialog and changes only when
     * noTipsLayout is tapped.
     */
    public boolean noTipsChecked;

    @DrawableRes
    public int normalIconRes;

    @ColorInt
    public int textColor;

    @DrawableRes
    public int selectedIconRes;

    @ColorInt
    public int dimTextColor;

    public View noTipsLayout;

    public TextView closeIconText;

    public IconVisibilityCallback listener;

    public ImageView closeIcon;

    public IconCloseDialog(@NonNull Context context, IconVisibilityCallback listener) {
        super(context);
        // The owner activity is set only for Activity contexts; any other context leaves it unset.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        this.listener = listener;
        this.selectedIconRes = ResourceIds.getDrawableId("com_tencent_ysdk_icon_close_check_box_selected");
        this.normalIconRes = ResourceIds.getDrawableId("com_tencent_ysdk_icon_close_check_box_normal");

        this.dimTextColor = Color.parseColor("#a6ffffff");
        this.textColor = Color.parseColor("#ffffffff");
    }

    /**
     * Returns false only when the stored no-tips state for the current open_id is 1, the value
     * written when the box was checked.
     */
    public static boolean isPopupEnabled() {
        String openId = LoginManager.getInstance().getLoginRecord().open_id;
        int currentStatus = IconPrefs.getNoMoreTipsState(openId);
        return currentStatus != 1;
    }

    /**
     * 构建上报参数
     *
     * @param totalClose 总次数
     */
    public final Map buildReportParams(int totalClose) {
        Map params = new HashMap<>();
        // Threshold 3 matches the visibility check in bindClickListeners, so the checkbox state is
        // reported only when the box was shown. Example: a count of 2 gives showNoTipsBox "false"
        // and chooseNoTips "null".
        if (totalClose >= 3) {
            params.put("showNoTipsBox", "true");
            params.put("chooseNoTips", String.valueOf(noTipsChecked));
        } else {
            params.put("showNoTipsBox", "false");
            params.put("chooseNoTips", "null");
        }
        params.put("icon_source", String.valueOf(IconConfigManager.getInstance().getIconSource()));
        return params;
    }

    public final void reportCloseResult() {
        // The count is read before it is incremented, so the report uses the count at which this
        // dialog was shown; for example, 3 is reported and 4 is stored.
        int totalClose = IconPrefs.getCloseCount(LoginManager.getInstance().getLoginRecord().open_id);

        Map params = buildReportParams(totalClose);
        params.put("closeResult", "close");
        IconPrefs.setCloseCount(LoginManager.getInstance().getLoginRecord().open_id, totalClose + 1);

        // Only a checked box writes state 1; an unchecked box leaves any earlier stored state
        // unchanged.
        if (noTipsChecked) {
            IconPrefs.setNoMoreTipsState(LoginManager.getInstance().getLoginRecord().open_id, 1);
        }

        EventReporter.reportWithLogin(
                "YSDK_Icon_Close_Window_Close",
                0,
                "icon close window close",
                params, System.currentTimeMillis(), true
        );
    }

    public final void updateCloseIcon(boolean isChecked) {
        if (isChecked) {
            closeIcon.setImageResource(selectedIconRes);
            closeIconText.setTextColor(textColor);
        } else {
            closeIcon.setImageResource(normalIconRes);
            closeIconText.setTextColor(dimTextColor);
        }
    }

    /**
     * 上报继续使用结果
     */
    public final void reportStillUse() {
        // Unlike a close, keeping the icon does not raise the close count. Failures here are
        // logged and swallowed, so the click handler still dismisses the dialog.
        try {
            // onShow runs here and once more in the keep-using click handler after dismiss.
            if (listener != null) {
                listener.onShow();
            }
            int closeCount = IconPrefs.getCloseCount(LoginManager.getInstance().getLoginRecord().open_id);
            Map params = buildReportParams(closeCount);
            params.put("closeResult", "stillUse");
            MyWindowManager.getInstance().restoreIconPosition();
            if (noTipsChecked) {
                IconPrefs.setNoMoreTipsState(LoginManager.getInstance().getLoginRecord().open_id, 1);
            }

            EventReporter.reportWithLogin(
                    "YSDK_Icon_Close_Window_Close",
                    0,
                    "icon close window close",
                    params, System.currentTimeMillis(), true
            );

        } catch (Exception e) {
            Logger2.error("YSDK.IconCloseDialog", e.getLocalizedMessage());
        }
    }

    /**
     * 设置窗口样式
     */
    public final void setupWindow() {
        // A back press or an outside touch dismisses the dialog without either button handler, so
        // no result is reported and no count or flag is stored.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        // -1 is MATCH_PARENT, so the window covers the whole screen behind its dark translucent
        // background.
        params.width = -1;
        params.height = -1;
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d9000000")));
        // requestFeature must run before content is set, which is why onCreate calls this method
        // before setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setLayout(-1, -1);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    public final void bindClickListeners() {
        View btnClose = findViewById(ResourceIds.getViewId("com_tencent_ysdk_icon_confirm_close"));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCloseResult();
                dismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        View btnContinue = findViewById(ResourceIds.getViewId("com_tencent_ysdk_icon_cancel_close"));
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportStillUse();
                dismiss();
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        // These lookups need the content view, so this method must run after setContentView.
        closeIcon = (ImageView) findViewById(ResourceIds.getViewId("com_tencent_ysdk_close_icon"));
        closeIconText = (TextView) findViewById(ResourceIds.getViewId("com_tencent_ysdk_close_icon_text"));
        noTipsLayout = findViewById(ResourceIds.getViewId("com_tencent_ysdk_ll_close_floating_ball_not_tips"));
        noTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and the icon; nothing is stored until a button is
                // pressed.
                noTipsChecked = !noTipsChecked;
                updateCloseIcon(noTipsChecked);
                try {
                    int totalClose = IconPrefs.getCloseCount(LoginManager.getInstance().getLoginRecord().open_id);
                    Map params = buildReportParams(totalClose);
                    params.put("chooseNoTips", String.valueOf(noTipsChecked));
                } catch (Exception e) {
                    EventReporter.reportError(null, e);
                    Logger2.error("YSDK.IconCloseDialog", e);
                }
            }
        });

        int totalClose = IconPrefs.getCloseCount(LoginManager.getInstance().getLoginRecord().open_id);
        // Below 3 closes, the row keeps the visibility given by the layout.
        if (totalClose >= 3) {
            noTipsLayout.setVisibility(View.VISIBLE);
        }
        // 上报弹窗曝光
        reportExposure();
    }

    /**
     * 上报弹窗曝光事件
     */
    public final void reportExposure() {
        Map params = new HashMap<>();
        params.put("icon_source", String.valueOf(IconConfigManager.getInstance().getIconSource()));
        String STEP_EXPOSURE = "YSDK_Icon_Close_Window_Exposure";
        String STEP_EXPOSURE_MSG = "icon close window show";
        EventReporter.reportWithLogin(
                STEP_EXPOSURE,
                0,
                STEP_EXPOSURE_MSG,
                params, System.currentTimeMillis(), true
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupWindow();
        View view = LayoutInflater.from(ShellEnvironment.getInstance().getUiContext())
                .inflate(ResourceIds.getLayoutId("com_tencent_ysdk_icon_close_pop_view"), null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        // The content is wrap-size and centred inside the full-screen window.
        setContentView(view, params);

        // Runs after setContentView so the decor view holds the content. bindClickListeners then
        // finds the views and reports exposure once per onCreate.
        applyFullScreen();
        // 绑定点击事件
        bindClickListeners();
    }

    /**
     * 适配全面屏，确保 Dialog 占满全屏
     */
    public final void applyFullScreen() {
        try {
            Window window = getWindow();
            if (window != null) {
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams attrs = window.getAttributes();
                attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
                attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
                // On API 28 and above, content may extend into a display cutout on the short edges
                // and lay out behind the system bars.
                if (Build.VERSION.SDK_INT >= 28) {
                    attrs = window.getAttributes();
                    attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(attrs);
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
