/*
 * Holds process-wide shell state in one singleton: the application context, the activity chosen as
 * the game's main one, orientation and init flags, and one looper per thread number. Call
 * setContext() first; until then the context-based queries answer false, "", 0 or null. Most app
 * settings are read from the ini config through YsdkConfIni on each call, with the default given
 * next to each key. The main activity is tracked through Application lifecycle callbacks, which
 * are registered once per new application context.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.bravavik.android.common.PrefUtils;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.g.YsdkConfIni;

import java.util.HashMap;

/**
 * 壳环境: 上下文、游戏主 Activity、ysdkconf.ini 中的应用配置、工作线程
 */
public class ShellEnvironment implements Application.ActivityLifecycleCallbacks {

    public static final String VERSION = "1.0.0";
    public static final String SDK_TAG = "ysdk";
    public static final String TEST_HOST = "https://ysdktest.qq.com";

    /**
     * Created when the class loads, so getInstance() needs no locking.
     */
    private static final ShellEnvironment instance = new ShellEnvironment();

    private Context context;
    private Activity activity;
    private String mainActivityName = "";
    private boolean landscape;
    private boolean initialized;
    /**
     * Keyed by the number passed to getLooper(); each entry belongs to a HandlerThread started
     * there.
     */
    private final HashMap<Integer, Looper> loopers = new HashMap<Integer, Looper>();

    public static ShellEnvironment getInstance() {
        return instance;
    }

    /** 记下应用上下文, 并跟踪游戏主 Activity 的生命周期 */
    public synchronized void setContext(Context ctx) {
        if (ctx == null) {
            return;
        }
        // Keeps the application context, and falls back to ctx itself when it has none, so an
        // Activity passed here is not kept as the context.
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // Repeat calls with the same application skip this block, so the callbacks are registered
        // only once for each application object.
        if (app != context) {
            // 新的应用(新进程): 之前的 Activity 不再有效
            context = app;
            activity = null;
            if (context instanceof Application) {
                ((Application) context).registerActivityLifecycleCallbacks(this);
            }
        }
        // An activity passed in directly is offered as the main activity at once, since its create
        // callback may have fired before registration.
        if (ctx instanceof Activity) {
            onActivityCreated((Activity) ctx, null);
        }
    }

    public void setMainActivityName(String name) {
        // Null becomes "", which onActivityCreated reads as no name set, so the first activity is
        // taken.
        mainActivityName = name == null ? "" : name;
    }

    public void setLandscape(boolean isLandscape) {
        landscape = isLandscape;
    }

    public void setInitialized(boolean value) {
        initialized = value;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** 0: 主线程; 其它: 每个编号一个后台线程 */
    public synchronized Looper getLooper(int id) {
        // Id 0 is never cached. Any other id starts its thread on first use and reuses it
        // afterwards, e.g. getLooper(2) twice returns the same looper.
        if (id == 0) {
            return Looper.getMainLooper();
        }
        Looper looper = loopers.get(id);
        if (looper == null) {
            HandlerThread thread = new HandlerThread("YSDK_THREAD_" + id);
            thread.start();
            looper = thread.getLooper();
            loopers.put(id, looper);
        }
        return looper;
    }

    /** 平台客户端(QQ/微信)是否已安装 */
    public boolean isPlatformInstalled(ePlatform platform) {
        // Only QQ and WX map to a package; any other platform answers false.
        String pkg = platform == ePlatform.QQ ? "com.tencent.mobileqq"
                : platform == ePlatform.WX ? "com.tencent.mm" : null;
        if (pkg == null || context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** 加载 so: "libxxx.so" 按 "xxx" 加载, 失败抛 UnsatisfiedLinkError */
    public void loadLibrary(String libName) {
        String name = libName;
        // Strips the prefix and suffix, which System.loadLibrary adds back: "libfoo.so" becomes
        // "foo", and "foo" stays "foo".
        if (name.startsWith("lib")) {
            name = name.substring(3);
        }
        if (name.endsWith(".so")) {
            name = name.substring(0, name.length() - 3);
        }
        System.loadLibrary(name);
    }

    /** 游戏主 Activity */
    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    /** 界面用的上下文 */
    public Context getUiContext() {
        return context;
    }

    public String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    public String getChannelId() {
        return YsdkConfIni.getString("CHANNEL_ID", "");
    }

    public String getPackageChannel() {
        return getChannelId();
    }

    public Screen getScreen() {
        return new Screen();
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public String o() {
        return YsdkConfIni.getString("OFFER_ID", "");
    }

    public String getQqAppId() {
        return YsdkConfIni.getString("QQ_APP_ID", "");
    }

    public String getSourceChannel() {
        return YsdkConfIni.getString("SOURCE_CHANNEL", "");
    }

    public String getSdkTag() {
        return SDK_TAG;
    }

    public String getSdkVersion() {
        return VERSION;
    }

    public String getWxAppId() {
        return YsdkConfIni.getString("WX_APP_ID", "");
    }

    /** 官方渠道发行 */
    public boolean isOfficialDistribution() {
        return YsdkConfIni.getBoolean("YSDK_OFFICIAL_DISTRIBUTION", false);
    }

    /** 调试模式: 应用可调试 */
    public boolean isDebuggable() {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** 测试环境: YSDK_TEST_ENV, 未配置时看是否使用测试环境域名 */
    public boolean isTestEnv() {
        // An explicit YSDK_TEST_ENV value decides. Only when it is missing or empty does the
        // default compare getHost() with TEST_HOST, e.g. a debug domain equal to TEST_HOST makes
        // this true.
        return YsdkConfIni.getBoolean("YSDK_TEST_ENV", TEST_HOST.equals(getHost()));
    }

    public boolean isAutoLoginEnabled() {
        return YsdkConfIni.getBoolean("YSDK_AUTO_LOGIN_SWITCH", true);
    }

    /** H5 支付走沙箱 */
    public boolean z() {
        return YsdkConfIni.getBoolean("YSDK_SANDBOX_PAY", false);
    }

    /** 调试面板设置的域名优先, 否则取 YSDK_URL */
    public String getHost() {
        // The preference is read only after setContext(); when it is non-empty, the debug domain
        // overrides YSDK_URL.
        String debugDomain = context == null ? "" : PrefUtils.getString("key_debug_http_domain");
        if (!TextUtils.isEmpty(debugDomain)) {
            return debugDomain;
        }
        return YsdkConfIni.getString("YSDK_URL", "");
    }

    public String getAntiHopeSwitch() {
        return YsdkConfIni.getBoolean("YSDK_ANTIADDICTION_SWITCH", false) ? "1" : "0";
    }

    public boolean isTipsEnabled() {
        return isTestEnv();
    }

    private PackageInfo packageInfo() {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 屏幕方向 */
    public class Screen {
        /** Configuration.ORIENTATION_LANDSCAPE 或 ORIENTATION_PORTRAIT */
        public int getOrientation() {
            // The orientation of a tracked activity wins; the flag from setLandscape() is used
            // only when no activity is held.
            if (activity != null) {
                return activity.getResources().getConfiguration().orientation;
            }
            return landscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        // An activity is taken when its class name equals the configured main name, or when no
        // name is set and none is held yet. With no name, the first activity created is kept, and
        // later ones are ignored until it is destroyed.
        if (a.getClass().getName().equals(mainActivityName) || (activity == null && mainActivityName.length() == 0)) {
            activity = a;
        }
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
        // Resume re-runs the same check, so after the held activity is destroyed, the next
        // activity to resume can take its place.
        onActivityCreated(a, null);
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        // Clears only the held activity; destroying any other activity leaves the choice
        // unchanged.
        if (a == activity) {
            activity = null;
        }
    }
}
