/*
 * Static entry points the game calls. init sets up the shell environment once and starts the
 * default modules, taking its application context from the shell or from the current process. The
 * other methods forward lifecycle events, sign-in, record queries and payments to the user module
 * and to the share, pay and device helpers. Most forwarders look up UserModule on each call and do
 * nothing when it is null, so calls made while it is null are dropped without notice.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bravavik.android.antiaddiction.AntiAddictionManager;
import com.bravavik.android.device.DeviceInfo2;
import com.bravavik.android.f2.ShareApiImpl;
import com.bravavik.android.launchgift.LaunchGiftUtil;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.pay.PayApi;
import com.bravavik.android.startup.ModuleManager;
import com.bravavik.android.user.UserModule;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.tips.TipsLogger;

/**
 * 游戏调用的 SDK 入口
 */
public class YSDKApi {

    /** 游戏主 Activity 的类名, 在 init 之前调用 */
    public static void setMainActivity(String activityClassName) {
        ShellEnvironment.getInstance().setMainActivityName(activityClassName);
    }

    /**
     * 初始化: 壳环境记下屏幕方向, 加载默认模块, 再运行(测试环境下的)自检.
     * 应用上下文由 YSDKInitProvider 在应用启动时交给壳环境.
     */
    public static void init(boolean isLandscape) {
        // A second call logs a warning and returns, so the default modules are not loaded again.
        if (ShellEnvironment.getInstance().isInitialized()) {
            Logger2.warn("YSDK", "YSDKApi.init called again");
            return;
        }
        if (ShellEnvironment.getInstance().getContext() == null) {
            // YSDKInitProvider 没有运行(进程中未安装 provider): 取当前进程的 Application
            ShellEnvironment.getInstance().setContext(currentApplication());
        }
        // Still null means the reflective lookup failed too; init returns without marking itself
        // initialized, so a later call can try again.
        if (ShellEnvironment.getInstance().getContext() == null) {
            // 壳环境还没有应用上下文: 读不到配置, 不初始化
            Logger2.error("YSDK", "YSDKApi.init: no application context yet");
            return;
        }
        ShellEnvironment.getInstance().setLandscape(isLandscape);
        Logger2.info("YSDK", "YSDKApi.init version=" + ShellEnvironment.getInstance().getSdkVersion() + " host=" + ShellEnvironment.getInstance().getHost());
        // The initialized flag is set before the modules load, so an init call made during module
        // startup is turned away by the check above.
        ShellEnvironment.getInstance().setInitialized(true);
        ModuleManager.getInstance().initDefaultModules();
        com.bravavik.android.k0.AdManager.getInstance().loadAdInfo();
        com.bravavik.android.config.ConfigLoader.getInstance().requestConfig(0);
        ModuleManager.getInstance().start();
    }

    private static Context currentApplication() {
        try {
            // ActivityThread.currentApplication is a hidden framework method reached by
            // reflection; any failure gives null, and the following check then stops init.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The user module, when present, and the share helper both receive every result, so
        // neither one's request codes are filtered out here.
        TipsLogger.warnBeforeInit("onActivityResult");
        UserModule userModule = UserModule.getInstance();
        if (userModule != null) {
            userModule.onActivityResult(requestCode, resultCode, data);
        }
        ShareApiImpl.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /** A launch or a reply delivered to the game's activity (wake-up, the WeChat entry activity's answer). */
    public static void handleIntent(Intent intent) {
        UserModule userModule = UserModule.getInstance();
        if (userModule != null) {
            // Each intent goes in turn to the user module, the WeChat share reply check and the
            // launch-gift handler, whatever kind of intent it is.
            userModule.handleIntent(intent);
        }
        ShareApiImpl.getInstance().checkWXCallBack(intent);
        LaunchGiftUtil.handleGiftIntent(intent);
    }

    /**
     * Only the user module is told about resume; the share and gift helpers are not.
     */
    public static void onResume(Activity activity) {
        UserModule userModule = UserModule.getInstance();
        if (userModule != null) {
            userModule.onResume(activity);
        }
    }

    public static String getQImei() {
        return DeviceInfo2.getQimei();
    }

    public static String getQImei36() {
        return DeviceInfo2.getQimei36();
    }

    public static void setUserListener(UserListener listener) {
        UserModule userModule = UserModule.getInstance();
        if (userModule != null) {
            userModule.setUserListener(listener);
        }
    }

    /** The game's anti-addiction listener; also starts the "antiAddiction" module that follows sign-ins. */
    public static void setAntiAddictListener(AntiAddictListener listener) {
        AntiAddictionManager.getInstance().setAntiAddictListener(listener);
        ModuleManager.getInstance().loadModule("antiAddiction");
    }

    /**
     * With a null user module this does nothing, and the listener gets no callback from here.
     */
    public static void login(ePlatform platform) {
        UserModule userModule = UserModule.getInstance();
        if (userModule != null) {
            userModule.login(platform);
        }
    }

    public static void autoLogin() {
        UserModule userModule = UserModule.getInstance();
        if (userModule != null) {
            userModule.autoLogin();
        }
    }

    /** Copies the current sign-in record into ret; returns its platform. */
    public static int getLoginRecord(UserLoginRet ret) {
        return LoginManager.getInstance().fillUserLoginRet(ret);
    }

    /** The register channel of the current sign-in record ("" before any sign-in). */
    public static String getRegisterChannelId() {
        UserModule userModule = UserModule.getInstance();
        // Gives an empty string, not null, when the user module is null.
        return userModule == null ? "" : userModule.getRegChannel();
    }

    /** Recharge of game currency; the result goes to listener. */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                                String ysdkExt, PayListener listener) {
        PayApi.getInstance().recharge(zoneId, saveValue, isCanChange, resData, ysdkExt, listener);
    }

    /** Purchase of an item the SDK signs (product id built from item and midasKey). */
    public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String midasKey, byte[] resData,
                                String midasExt, String ysdkExt, PayListener listener) {
        // The argument order differs from this method's own: zoneId and item come first, and
        // isCanChange moves after resData.
        PayApi.getInstance().buyGoodsWithItem(zoneId, item, midasKey, resData, isCanChange, midasExt, ysdkExt, listener);
    }

    /** Purchase described by the game server's token URL. */
    public static void buyGoods(String zoneId, String goodsTokenUrl, byte[] resData, String ysdkExt,
                                PayListener listener) {
        // This overload always passes false for isCanChange.
        PayApi.getInstance().buyGoodsSimple(zoneId, goodsTokenUrl, false, resData, ysdkExt, listener);
    }
}
