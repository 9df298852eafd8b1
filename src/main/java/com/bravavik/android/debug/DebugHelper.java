/*
 * Lazily creates one shared holder for two debug overlay views, both built from the shell
 * environment's UI context, and gathers package, app, device and login details into one text block
 * for display or copying. startMonitoring stores the activity's WindowManager in a static field,
 * then shows the icon view after a delay. getWindowManager returns that same field. The domain
 * setters write the same preference key that readDebugDomain reads. buildDebugInfo expects
 * LoginManager to hold a non-null login result, because it reads its fields directly.
 */
package com.bravavik.android.debug;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.WindowManager;

import app.debug.overlay.DebugConfigView;
import app.debug.overlay.DebugIconView;

import com.bravavik.android.f0.ThreadManager;
import com.bravavik.android.common.PrefUtils;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.antiaddiction.AntiAddictionManager;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

/**
 * Holds the debug icon and config overlays; getInstance builds both once from ShellEnvironment.getInstance().getUiContext().
 */
public class DebugHelper {
    /**
     * Shared instance, created only through getInstance.
     */
    public static DebugHelper instance;

    /**
     * Static, so it is shared by every DebugHelper instance; startMonitoring sets it, and
     * getWindowManager fills it lazily.
     */
    public static WindowManager windowManager;
    
    /**
     * Icon overlay: startMonitoring shows it and stopMonitor hides it.
     */
    public DebugIconView monitor;
    /**
     * Config overlay: stopPolling calls show2 on it.
     */
    public DebugConfigView pollingTask;

    public DebugHelper(Context cx) {
        monitor = new DebugIconView(cx);
        pollingTask = new DebugConfigView(cx);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops a second thread that waited on the lock from creating another instance.
     */
    public static DebugHelper getInstance() {
        if (instance == null) {
            synchronized (DebugHelper.class) {
                if (instance == null) {
                    instance = new DebugHelper(ShellEnvironment.getInstance().getUiContext());
                }
            }
        }

        return instance;
    }

    public void readDebugDomain() {
        PrefUtils.getString("key_debug_http_domain");
    }

    public void setTestDomain() {
        PrefUtils.putString("key_debug_http_domain", "https://ysdktest.qq.com");
    }

    public void setProductionDomain() {
        PrefUtils.putString("key_debug_http_domain", "https://ysdk.qq.com");
    }

    public void startMonitoring(Activity activity) {
        // The WindowManager is captured before the delayed task is posted, so it is already set
        // when the icon is shown.
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                monitor.show();
            }
        };
        // The icon appears only after the 3000 delay given to ThreadManager's postDelayed, not
        // during this call.
        ThreadManager.getInstance().postDelayed(task, 3000);
    }

    public void copyToClipboard(String text) {
        // Uses the shell environment's current activity, not the UI context the views were built
        // with.
        ClipboardManager cm = (ClipboardManager) ShellEnvironment.getInstance().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", text);
        cm.setPrimaryClip(clipData);
    }

    public void stopMonitor() {
        monitor.hide();
    }

    public void stopPolling() {
        pollingTask.show2();
    }

    public String buildDebugInfo() {
        UserLoginRet ret = this.getLoginRet();
        String pkgName = ShellEnvironment.getInstance().getPackageName();
        String appId = ShellEnvironment.getInstance().getQqAppId();
        String ysdkVersion = ShellEnvironment.getInstance().getSdkVersion();
        String appKey = ShellEnvironment.getInstance().getWxAppId();
        String qiMei = YSDKApi.getQImei();
        String qiMei36 = YSDKApi.getQImei36();

        // One "name: value" line per entry, and the duration line has no trailing newline; a null
        // value appears as the text "null" through string concatenation, so a missing openid gives
        // "openid: null".
        String debugInfo = "pkgName: " + pkgName + "\n"
              + "appid: " + appId + "\n"
              + "ysdk_version: " + ysdkVersion + "\n"
              + "wx_appkey: " + appKey + "\n"
              + "qimei: " + qiMei + "\n"
              + "qimei36: " + qiMei36 + "\n"
              + "openid: " + ret.open_id + "\n"
              + "pf: " + ret.pf + "\n"
              + "pfkey: " + ret.pf_key + "\n"

              + "防沉迷时长(秒，每5分钟刷新一次)：" + AntiAddictionManager.getInstance().getDuration();
        return debugInfo;
    }

    public String getPackageChannel() {
        return ShellEnvironment.getInstance().getPackageChannel();
    }

    public UserLoginRet getLoginRet() {
        UserLoginRet ret = LoginManager.getInstance().getLoginRet();

        return ret;
    }

    /**
     * Falls back to the service from ShellEnvironment.getInstance().getActivity() only if startMonitoring has not set the field yet.
     */
    public WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) ShellEnvironment.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
        }

        return windowManager;
    }

}
