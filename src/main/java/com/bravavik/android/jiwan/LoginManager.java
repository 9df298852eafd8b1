/*
 * Singleton that reads launch parameters from a content provider, decides from them whether
 * sandbox mode applies, and guards login and payment with that decision. init() is meant to run
 * first. It fills loginInfo, which isSandbox, rejectNonQqLogin, handleLoginRet and the H5 pay
 * entry points all read. It then calls judgeLoginCache, which logs out when caching is off or when
 * the launch uin differs from the cached one. handleLoginRet writes the uin back to preferences
 * after a login result, and in sandbox mode the H5 entry points open pay dialogs through
 * TaskDispatcher.
 */
package com.bravavik.android.jiwan;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.pay.H5PayDialog;
import com.bravavik.android.resource.ResourceIds;
import com.bravavik.android.stat.EventReporter;
import com.bravavik.android.stat.EventType;
import com.bravavik.android.user.UserModule;
import com.bravavik.android.common.PrefUtils;
import com.bravavik.android.task.TaskDispatcher;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

public class LoginManager {

    /**
     * Launch parameters: the sandbox flag, whether to keep the cached login, and the launch uin.
     * The static accessors dereference info directly, so they need a non-null argument.
     */
    public static class LaunchInfo {
        /**
         * Fallback used when the provider returns nothing: not sandbox and no login cache, so
         * judgeLoginCache in init logs the user out.
         */
        public static final LaunchInfo EMPTY = new LaunchInfo(false, false, "");
        // 是否为沙箱环境
        public boolean sandbox;
        // 是否使用登陆缓存
        public boolean useLoginCache;
        // 唯一id
        public String uin;

        public LaunchInfo(boolean sandbox, boolean useLoginCache, String uin) {
            this.sandbox = sandbox;
            this.useLoginCache = useLoginCache;
            this.uin = uin;
        }

        public static LaunchInfo getDefault() {
            return EMPTY;
        }

        public static String getUin(LaunchInfo info) {
            return info.uin;
        }

        public static boolean isUseLoginCache(LaunchInfo info) {
            return info.useLoginCache;
        }

        public static boolean isSandbox(LaunchInfo info) {
            return info.sandbox;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("JiWanLaunchInfo{");
            sb.append("isUseLoginCache=").append(useLoginCache).append("");
            sb.append(uin).append("\'");
            sb.append(", isSanbox=").append(sandbox).append("");
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public volatile static LoginManager instance = null;

    public LaunchInfo loginInfo;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns an empty string when there is no UI context, which judgeLoginCache treats as no
     * cache.
     */
    public final String getCachedUin() {
        final Context context = ShellEnvironment.getInstance().getUiContext();

        if (context == null) {
            return "";
        }

        return PrefUtils.getString(context.getSharedPreferences("", 0), "", "");
    }

    /**
     * Null info does nothing and a disabled cache always logs out. With no cached uin the session
     * stays. Otherwise it logs out only when the launch uin is non-empty and differs from the
     * cached one, so an empty launch uin keeps the cached session.
     */
    public final void judgeLoginCache(LaunchInfo info) {
        Logger2.i("","judgeLoginCache");

        if (info == null) {
            return;
        }

        if (!LaunchInfo.isUseLoginCache(info)) {
            Logger2.i("","judgeLoginCache not use cache");
            // 在这里直接执行登出操作
            UserModule.getInstance().logout();
            return;
        }

        String cachedUin = getCachedUin();
        // 没有缓存无需比较
        if (TextUtils.isEmpty(cachedUin)) {
            Logger2.i("","judgeLoginCache not cache");
            return;
        }
        // 比较缓存和LaunchInfo中uid是否相同,如果不相同,执行登出
        if (!TextUtils.isEmpty(LaunchInfo.getUin(info)) && !LaunchInfo.getUin(info).equals(cachedUin)) {
            Logger2.i("","judgeLoginCache uin not equals > logout");
            UserModule.getInstance().logout();
        }
    }

    public void handleLoginRet(UserLoginRet ret) {
        Logger2.i("","handleLoginRet");

        if (ret == null) {
            return;
        }

        // Only results with login type 0 update the cache; all others leave it untouched.
        if (ret.getLoginType() != 0) {
            return;
        }

        String uin = "";

        // A failed login, or a missing loginInfo, stores an empty uin, which getCachedUin later
        // reports as no cache.
        if (ret.ret == 0 && loginInfo != null ) {
            Logger2.i("","handleLoginRet save uin cache");
            uin = LaunchInfo.getUin(loginInfo);
        } else {
            Logger2.i("","handleLoginRet clear uin cache");
        }

        // 存uid进缓存即可
        saveUinCache(uin);
    }

    public final void saveUinCache(String uin) {
        Context context = ShellEnvironment.getInstance().getUiContext();

        if (context == null) {
            return;
        }

        PrefUtils.putString(context.getSharedPreferences("", 0), "", uin);
    }

    /**
     * Returns true and shows a toast only in sandbox mode for a non-null platform other than
     * ePlatform.QQ. A true result means the login is rejected.
     */
    public boolean rejectNonQqLogin(ePlatform platform) {
        if (loginInfo != null && LaunchInfo.isSandbox(loginInfo)
                && platform!= null && platform != ePlatform.QQ) {
            Toast.makeText(ShellEnvironment.getInstance().getActivity(), ShellEnvironment.getInstance().getUiContext().getText(ResourceIds.getStringId("com_tencent_ysdk_please_use_qq_login_toast")), Toast.LENGTH_LONG).show();
            return true;
        }

        return false;
    }

    /**
     * 处理从h5页面上启动的支付请求
     */
    public boolean buyGoodsFromH5(PayBuyGoodsPara para, PayListener listener) {
        // Returns false outside sandbox mode and leaves the request unhandled. A true result means
        // the H5 pay flow took the request.
        if (!isSandbox()) {
            return false;
        }

        Logger2.i("","buyGoodsFromH5");

        startBuyGoods(para, listener);

        return true;
    }

    public boolean rechargeFromH5(String tokenId, String channelId, PayListener listener) {
        // Uses the same sandbox gate as buyGoodsFromH5, then opens the recharge dialog.
        if (!isSandbox()) {
            return false;
        }

        Logger2.i("","rechargeFromH5");

        startRecharge(tokenId, channelId, listener);

        return true;
    }

    public final void startBuyGoods(PayBuyGoodsPara para, PayListener listener) {
        // With no goods token URL, no client-side order is made: a toast is shown, an event is
        // reported, and the listener is never called.
        if (TextUtils.isEmpty(para.goodsTokenUrl)) {
            Logger2.i("","buyGoodsFromH5 暂不支持道具直购客户端下单");
            Toast.makeText(ShellEnvironment.getInstance().getUiContext(), ShellEnvironment.getInstance().getUiContext().getText(ResourceIds.getStringId("com_tencent_ysdk_not_support_buy_goods_by_client_toast")), Toast.LENGTH_LONG).show();
            reportSandboxBuyUnsupported();
            return;
        }

        // The dialog is handed to TaskDispatcher instead of being shown here.
        TaskDispatcher.dispatch(H5PayDialog.createBuyGoodsDialog(ShellEnvironment.getInstance().getActivity(), para, listener));
    }

    public final void startRecharge(String tokenId, String channelId, PayListener listener) {
        TaskDispatcher.dispatch(H5PayDialog.createRechargeDialog(ShellEnvironment.getInstance().getActivity(), tokenId, channelId, listener));
    }

    public void init() {
        Logger2.i("","init");

        // The provider call can throw or return null. Both cases lead to the default non-sandbox
        // LaunchInfo.
        final Uri uri = Uri.parse("content://com.tencent.mobileqq.minibox_provider");

        Bundle params = null;

        try {
            params = ShellEnvironment.getInstance().getUiContext().getContentResolver()
                    .call(uri, "getYSDKLoginParams", null, null);
        } catch (Exception e) {
            Logger2.i("","jiwan module init fail " + e.getMessage());
        }

        if (params != null) {
            // Any Bundle returned marks sandbox mode. A missing key gives false or null, and a
            // null uin counts as empty in judgeLoginCache.
            boolean useLoginCacheFlag = params.getBoolean("keep_login_status");
            String uin = params.getString("user_id");
            loginInfo = new LaunchInfo(true, useLoginCacheFlag, uin);
        } else {
            Logger2.i("","init params not found");

            // 没有从QQ中获取到配置信息,使用非沙箱的默认配置
            loginInfo = LaunchInfo.getDefault();
        }

        // Runs after loginInfo is set, so the cache check sees the parameters of this launch.
        judgeLoginCache(loginInfo);
    }

    public boolean isSandbox() {
        // Before init runs, loginInfo is null and sandbox mode counts as off.
        if (loginInfo == null) {
            return false;
        }

        return LaunchInfo.isSandbox(loginInfo);
    }

    public final void reportSandboxBuyUnsupported() {
        // The platform and open id come from the login module's LoginManager, not from this class.
        // The timestamp is in seconds.
        UserLoginRet loginRet = new UserLoginRet();
        com.bravavik.android.login.LoginManager.getInstance().fillUserLoginRet(loginRet);
        EventReporter.reportTypedEvent("YSDK_Jw_Sanbox_Not_Support_Client_Buy",
                1,
                "jiwan sanbox not support client buy",
                loginRet.platform, loginRet.open_id, null, System.currentTimeMillis() / 1000, true,
                EventType.Default, "");
    }

}
