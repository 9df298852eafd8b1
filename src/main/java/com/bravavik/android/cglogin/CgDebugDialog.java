/*
 * A full-screen debug dialog that shows plugin and SDK versions, okhttp and okio presence, the
 * Midas platform id, four channel ids and, when a CgDebugInfo is given, the guid, device id, open
 * id and extra data. onCreate sets the call order: setupWindow, then it inflates the layout from
 * the ShellEnvironment UI context and sets it as content, then setupFullScreen, then bindViews.
 * bindViews fills the values, wires the buttons and calls fillChannelIds last. Every value is
 * appended to the text the layout already gives its TextView, so that text serves as the row's
 * label.
 */
package com.bravavik.android.cglogin;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravavik.android.freelogin.FreeLoginManager;
import com.bravavik.android.debug.DebugHelper;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.user.MidasInfo;
import com.bravavik.android.resource.ResourceIds;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

public class CgDebugDialog extends Dialog {
    /**
     * May be null; bindViews then leaves the guid, device id, open id and extra data rows showing
     * only their labels.
     */
    public CgDebugInfo debugInfo;

    public CgDebugDialog(@NonNull Context context, CgDebugInfo cgDebugInfo) {
        super(context);
        // The owner activity is set only when the context is an Activity; any other context leaves
        // it unset.
        if (context instanceof Activity) {
            this.setOwnerActivity((Activity) context);
        }
        this.debugInfo = cgDebugInfo;
    }

    /**
     * Appends the source channel, APK channel, register channel and cloud channel ids to their
     * labels in that order. The first exception, such as a view lookup returning null, stops the
     * remaining rows; rows already filled keep their text.
     */
    public final void fillChannelIds() {
        try {
            TextView applicationChannelId = findViewById(ResourceIds.getId("com_tencent_ysdk_source_apk_channel_id"));
            // A label "Source: " and a source channel of 1001 give "Source: 1001".
            applicationChannelId.setText(applicationChannelId.getText() + ShellEnvironment.getInstance().getSourceChannel());

            TextView apkChannelId = findViewById(ResourceIds.getId("com_tencent_ysdk_apk_channel_id"));
            apkChannelId.setText(apkChannelId.getText() + ShellEnvironment.getInstance().getChannelId());

            TextView registerChannelId = findViewById(ResourceIds.getId("com_tencent_ysdk_register_channel_id"));
            registerChannelId.setText(registerChannelId.getText() + YSDKApi.getRegisterChannelId());

            TextView cloudBindChannel = findViewById(ResourceIds.getId("com_tencent_ysdk_cloud_channel_id"));
            String cloudChannelId = FreeLoginManager.getInstance().getCloudChannelId();
            cloudBindChannel.setText(cloudBindChannel.getText() + cloudChannelId);
        } catch (Exception e) {
            Logger2.error("YSDK_CG_LOGIN", "initChannelIdInfo fail " + e.getMessage());
        }
    }

    /**
     * Must run before setContentView, because Window.requestFeature throws once content has been
     * added; onCreate calls it first for that reason.
     */
    public final void setupWindow() {
        this.setCancelable(true);
        // The dialog closes on the back key and on a touch outside it.
        this.setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // An opaque light grey fills the window behind the centered content.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFAAAAAA")));
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Looks up every row view, then appends values in turn, then wires the five buttons, then
     * fills the channel ids. Any exception jumps to the single catch, so the later rows, the
     * button listeners and fillChannelIds are all skipped.
     */
    public final void bindViews() {
        try {
            TextView pluginVersion = findViewById(ResourceIds.getId("com_tencent_ysdk_plugin_version"));
            pluginVersion.setText(pluginVersion.getText().toString() + PluginManager.getInstance().getLoadedPluginVersion());
            TextView yybGuidTv = findViewById(ResourceIds.getId("com_tencent_ysdk_yyb_guid"));
            TextView deviceIdTv = findViewById(ResourceIds.getId("com_tencent_ysdk_device_id"));
            TextView openIdTv = findViewById(ResourceIds.getId("com_tencent_ysdk_open_id"));
            TextView extraDataTv = findViewById(ResourceIds.getId("com_tencent_ysdk_extra_data"));
            TextView ysdkVersion = findViewById(ResourceIds.getId("com_tencent_ysdk_version"));
            ysdkVersion.setText(ysdkVersion.getText().toString() + ShellEnvironment.getInstance().getSdkVersion());

            // This call runs before the okhttp and okio flags are read and appended.
            OkHttpDexLoader.checkOkhttp();

            // okhttp
            TextView okhttpTv = findViewById(ResourceIds.getId("com_tencent_game_okhttp"));
            okhttpTv.setText(okhttpTv.getText().toString() + OkHttpDexLoader.okhttpExists);

            // okio
            TextView okioTv = findViewById(ResourceIds.getId("com_tencent_game_okio"));
            okioTv.setText(okioTv.getText().toString() + OkHttpDexLoader.okioExists);

            TextView midasPlatformIdTv = findViewById(ResourceIds.getId("com_tencent_ysdk_midas_platformid"));
            midasPlatformIdTv.setText(midasPlatformIdTv.getText().toString() + MidasInfo.getPlatformId());

            if (this.debugInfo != null) {
                yybGuidTv.setText(yybGuidTv.getText().toString() + this.debugInfo.getGuid());
                deviceIdTv.setText(deviceIdTv.getText().toString() + this.debugInfo.getDeviceId());
                openIdTv.setText(openIdTv.getText().toString() + this.debugInfo.getOpenId());
                extraDataTv.setText(extraDataTv.getText().toString() + this.debugInfo.getExtraData());
            }

            findViewById(ResourceIds.getId("com_tencent_ysdk_exit_game")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ends the whole process with status 0 without dismissing the dialog.
                    System.exit(0);
                }
            });

            findViewById(ResourceIds.getId("com_tencent_ysdk_icon_confirm_close")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CgDebugDialog.this.dismiss();
                }
            });

            findViewById(ResourceIds.getId("com_tencent_ysdk_open_debug_ball")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This button only calls DebugHelper's stopPolling.
                    DebugHelper.getInstance().stopPolling();

                }
            });

            findViewById(ResourceIds.getId("com_tencent_send_msg_2_yyb")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends a fixed "testGameEvent" through FreeLoginManager.
                    FreeLoginManager.getInstance().sendGameEvent("testGameEvent");
                }
            });

            findViewById(ResourceIds.getId("com_tencent_dynamic_load_okhhtp")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OkHttpDexLoader.prepareOkhttp();
                }
            });

            // Runs only when nothing above threw, because an exception skips straight to the
            // catch.
            fillChannelIds();
        } catch (Exception e) {
            Logger2.error("YSDK", e.getMessage());
        }
    }

    /**
     * Turns on the fullscreen flag and clears the decor view's padding. On API 28 and above it
     * also lays the window into the short edges of a display cutout and lays out behind the system
     * bars with stable insets. Exceptions are swallowed, so a failure leaves the window as
     * setupWindow left it.
     */
    public final void setupFullScreen() {
        try {
            Window window = this.getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(params);
                    View decorView = window.getDecorView();
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();

        // Inflated with the context from ShellEnvironment.getInstance().getUiContext(), not the dialog's own. With a null root the
        // layout's own root params are dropped, so centered WRAP_CONTENT params are passed
        // explicitly.
        Context context = ShellEnvironment.getInstance().getUiContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(ResourceIds.getLayoutId("com_tencent_ysdk_cg_debug_view"), null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        this.setContentView(layout, layoutParams);
        // Runs after setContentView, once the decor view exists, so the padding and system UI
        // flags apply to the installed content.
        setupFullScreen();

        bindViews();
    }
}
