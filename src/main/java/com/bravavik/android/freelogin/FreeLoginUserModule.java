/*
 * Connects a cloud-game SDK (CgSdk) to the user login interface. The constructor builds two
 * handlers, on looper 0 and looper 1, then registers the event listener and initializes CgSdk.
 * Login calls post message what 1 or what 2, and the matching handler runs loginAsync on its
 * looper thread. loginAsync hands cgInfo to the handler chosen by its login mode. loginCallback
 * turns the outcome into a FreeLoginRet and passes it to notifyLogin, which stores loginRecord and
 * forwards a UserLoginRet copy to userListener. cgSdkInitSucc gates the direct SDK calls, and the
 * cloud ids read from system properties are cached.
 */
package com.bravavik.android.freelogin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bravavik.android.cglogin.CgInfo;
import com.bravavik.android.cglogin.HandlerRegistry;
import com.bravavik.android.cglogin.LogUtil;
import com.bravavik.android.cglogin.LoginCallback;
import com.bravavik.android.cglogin.LoginInfo;
import com.bravavik.android.cglogin.LoginStateChecks;
import com.bravavik.android.command.ClientCommand;
import com.bravavik.android.command.ClientCommandParser;
import com.bravavik.android.event.AbstractRemoteEvent;
import com.bravavik.android.event.CgInitResultRemoteEvent;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.loginreport.LoginReporter;
import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.stat.EventReporter;
import com.bravavik.android.stat.EventType;
import com.bravavik.android.user.CgUserInterface;
import com.bravavik.android.user.FreeLoginSdkApi;
import com.tencent.gamematrixsdk.CgSdk;
import com.tencent.gamematrixsdk.CgSdkEvent;
import com.tencent.gamematrixsdk.msg.CloudInfo;
import com.tencent.gamematrixsdk.msg.DeviceInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Discription :免登陆模块
 */
public class FreeLoginUserModule extends ModuleBase
        implements FreeLoginSdkApi,CgUserInterface {
    /**
     * Holds the last result given to notifyLogin, and is null again after logout. getLoginRecord
     * fills it with a placeholder when it is null.
     */
    public UserLoginRet loginRecord;

    //游戏的登录监听
    public UserListener userListener;


    //云游戏登录消息
    public Handler loginHandler;

    /**
     * Handler on looper 1, reached only through loginInBackground with what 2. loginHandler uses
     * looper 0 and what 1.
     */
    public Handler bgLoginHandler;

    /**
     * Session that loginAsync reads when its message runs. launch and setCgInfo replace it, and
     * setting it to null makes loginAsync report flag 103102.
     */
    public CgInfo cgInfo = new CgInfo();
    /**
     * Cached by getCloudBizId. An empty value fails the isEmpty check, so the property is read
     * again on every call until it is non-empty.
     */
    public String cgBizId;
    public String cgPlatformId;

    /**
     * Turns client event strings from CgSdk into executable commands. Inner code reaches it
     * through getEventSender.
     */
    public ClientCommandParser eventSender = new ClientCommandParser();

    /**
     * Set true only after register, init and the init event all completed without throwing. Once
     * it is true, initCgSdk returns at once.
     */
    public AtomicBoolean cgSdkInited = new AtomicBoolean(false);

    /**
     * Holds the result of CgSdk init(). While it is false, loginWith and sendGameEvent return
     * without calling the SDK.
     */
    public AtomicBoolean cgSdkInitSucc = new AtomicBoolean(false);

    /**
     * Registered with CgSdk in registerCgEvent. Only onClientEvent acts on its input; the other
     * two callbacks just log.
     */
    public CgSdkEvent cgEventListener = new CgSdkEvent() {
        @Override
        public void onClientEvent(String clientEvent) {
            Logger2.info("YSDK_CG_LOGIN",
                    "onClientEvent event is null " + (clientEvent == null));

            try {
                // A parse or execute failure, including one caused by a null event, is logged and
                // swallowed here, so any Exception stops at this point and does not reach the SDK
                // callback.
                ClientCommand ncp =
                        getEventSender(FreeLoginUserModule.this).parse(clientEvent);
                ncp.execute();
            }catch (Exception e){
                Logger2.error("YSDK_CG_LOGIN", e.getMessage());
            }
        }

        @Override
        public void onCloudInfo(CloudInfo cloudInfo) {
            Logger2.info("YSDK_CG_LOGIN",
                    "onCloudInfo cloudInfo is null " + (cloudInfo == null));
            // A null cloudInfo is logged and ignored. Non-null fields are only logged, never
            // stored.
            if(cloudInfo == null){
                return;
            }
            String info = "";
            String deviceId = cloudInfo.deviceId;
            String identity = cloudInfo.identity;

            // Pieces are joined with no separator, so deviceId "a" and identity "b" give
            // "deviceId= aidentity= b".
            info = "deviceId= " + deviceId + "identity= " + identity;

            Logger2.info("YSDK_CG_LOGIN", "onDeviceInfo: " + info);
        }

        @Override
        public void onDeviceInfo(DeviceInfo deviceInfo) {
            Logger2.info("YSDK_CG_LOGIN",
                    "onDeviceInfo deviceInfo is null " + (deviceInfo == null));
            // A null deviceInfo is ignored, and the non-null fields below are only written to the
            // log.
            if(deviceInfo == null){
                return;
            }
            String info = "";
            String qimei = deviceInfo.qimei;
            String imei = deviceInfo.imei;
            String type = deviceInfo.type;
            String uevent = deviceInfo.uevent;
            String extra = deviceInfo.extra;

            info = "qimei= " + qimei + "imei= "
                    + imei + "type= " + type + "uevent= " + uevent
                    + "extra= " + extra;

            Logger2.info("YSDK_CG_LOGIN", "onDeviceInfo: " + info);
        }
    };

    /**
     * Passed to the login-mode handler in loginAsync. Each branch ends by delivering exactly one
     * result to the game through notifyLogin.
     */
    public final LoginCallback loginCallback = new LoginCallback() {

        @Override
        public void onSuccess(LoginInfo loginInfo) {
            LogUtil.logDebug("onLoginSucc loginMode= "
                    + loginInfo.getLoginType()
                    + " , cgInfo= " + loginInfo.getSession().toString());

            FreeLoginRet freeLoginRet = null;
            CgInfo cgInfo = loginInfo.getSession();
            // An invalid session goes to onFailure with 103102, which notifies the game and
            // reports a login failure. The return skips the free-login event report.
            if(!CgInfo.checkValid(cgInfo)){
                onFailure(103102, "cgInfo is invalid");
                return;
            }
            // Ready mode converts the session and forwards it. Closed mode forwards a fixed
            // success with ret 0 and flag 0, then returns before the report below. Any other mode
            // calls onFailure(8004), which already notifies the game. It then builds a second ret
            // -1, flag 8004 result only for the report, with msg left at its default.
            if (LoginStateChecks.isStateReady(cgInfo.getLoginMode())) {
                //转换为freeLoginRet
                //CgInfo转化为UserLoginRet
                freeLoginRet = FreeLoginRet.fromFreeLoginInfo(loginInfo);

                Logger2.info("YSDK_CG_LOGIN", "freeLoginRet= " + freeLoginRet.toString());

                //转发登录成功的消息
                forwardLoginResult(FreeLoginUserModule.this, freeLoginRet);

            } else if (LoginStateChecks.isStateClosed(cgInfo.getLoginMode())) {
                freeLoginRet = new FreeLoginRet();
                freeLoginRet.ret = 0;// 成功
                freeLoginRet.flag = 0;
                freeLoginRet.msg = "platform free login succ!";

                forwardLoginResult(FreeLoginUserModule.this, freeLoginRet);
                return;
            }else {
                Logger2.error("YSDK_CG_LOGIN", "not support this login mode " + cgInfo.getLoginMode());
                onFailure(8004,
                        "not support this login mode " + cgInfo.getLoginMode());
                freeLoginRet = new FreeLoginRet();
                freeLoginRet.ret = -1;
                freeLoginRet.flag = 8004;
            }

            // Reached only for the ready and unsupported-mode branches. It uses the request time
            // carried in loginInfo.
            reportFreeLoginEvent(freeLoginRet, loginInfo.getTimestamp());
        }

        @Override
        public void onFailure(int code, String msg) {
            //转发失败的消息
            FreeLoginRet freeLoginRet = new FreeLoginRet();
            // ret is always -1 and flag carries the caller's code. open_id stays at FreeLoginRet's
            // default.
            freeLoginRet.ret = -1;
            freeLoginRet.flag = code;
            freeLoginRet.msg = msg;

            forwardLoginResult(FreeLoginUserModule.this, freeLoginRet);
            Map<String, String> map = new HashMap<>();
            map.put("isCloudEnv","1");
            // The failure report receives ret, which is -1 here, as its code, so the original code
            // reaches the game only through flag. The timestamp is in seconds.
            EventReporter.reportLoginFail(freeLoginRet.ret,
                    "login fail",
                    ePlatform.FreeLogin.val(),
                    freeLoginRet.open_id,
                    map,
                    System.currentTimeMillis()/1000,
                    true,EventType.Default
                    ,"");
        }
    };


    /**
     * Runs loginAsync on looper 0 for message what 1 and ignores every other what value.
     */
    public class LoginHandler extends Handler {
        public LoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Logger2.info("YSDK_LOGIN", "loginAsync");
                    runLoginAsync(FreeLoginUserModule.this);
                    break;
            }
        }
    }

    /**
     * Same as LoginHandler, but on looper 1 and keyed to what 2.
     */
    public class BackgroundLoginHandler extends Handler {
        public BackgroundLoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Logger2.info("YSDK_LOGIN", "loginAsync in bg");
                    runLoginAsync(FreeLoginUserModule.this);
                    break;
            }
        }
    }

    public FreeLoginUserModule() {
        // The base onLoad runs before anything else in this constructor.
        super.onLoad();

        LogUtil.logInfo("FreeLoginUserModule init start");

        // Both handlers are assigned before initCgSdk, so the module never has a null handler once
        // construction returns.
        Looper looper = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getLooper(0);
        loginHandler = new LoginHandler(looper);
        looper = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getLooper(1);
        bgLoginHandler = new BackgroundLoginHandler(looper);

        // Registration and init run synchronously on the constructing thread. A throw there is
        // caught, which leaves cgSdkInited false.
        initCgSdk();

        LogUtil.logInfo("FreeLoginUserModule init finish");

        return;
    }

    @Override
    public void login() {
        Logger2.info("YSDK_LOGIN", "Free login OK-login");
        // The login is only queued here. Its result arrives later through userListener, from the
        // looper 0 thread.
        Message msg = new Message();
        msg.what = 1;
        loginHandler.sendMessage(msg);
        return;
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.info("YSDK_LOGIN", "requestCode="+requestCode+", resultCode="+resultCode+", data="+data);
        // Returning false means the activity result is not consumed here.
        return false;
    }

    @Override
    public UserLoginRet getLoginRecord() {
        Logger2.info("YSDK", "Free login getLoginRecord");

        // Creates the record lazily and keeps it, so later calls return the same object until
        // notifyLogin replaces it or logout clears it.
        if (loginRecord == null) {
            loginRecord = new UserLoginRet();
            loginRecord.platform = 8;
        }

        return loginRecord;
    }

    @Override
    public void setUserListener(UserListener loginListener) {
        userListener = loginListener;
        return;
    }

    @Override
    public void queryUserInfo(UserRelationListener userRelationListener) {
        Logger2.warn("YSDK_DOCTOR", "Free login don't support queryUserInfo!");

        // The listener is answered with null, because no relation data exists in this mode.
        if (null != userRelationListener) {
            userRelationListener.OnRelationNotify(null);
        }
    }

    @Override
    public void loginWithLocalRecord(boolean loginNow) {
        Logger2.info("YSDK_LOGIN", "Free login loginWithLocalRecord");
        // loginNow is ignored, so this behaves exactly like login().
        Message msg = new Message();
        msg.what = 1;
        loginHandler.sendMessage(msg);
        return;
    }

    @Override
    public void loginInBackground() {
        Logger2.info("YSDK_LOGIN", "Free login OK-login");
        Message msg = new Message();
        // Goes to bgLoginHandler, so loginAsync runs on looper 1 instead of looper 0.
        msg.what = 2;
        bgLoginHandler.sendMessage(msg);
        return;
    }

    @Override
    public void loginWithLaunchRecord() {
        Logger2.warn("YSDK_DOCTOR", "Free login don't support loginWithLaunchRecord!");
    }

    @Override
    public UserLoginRet getLaunchRecord() {
        Logger2.warn("YSDK_DOCTOR", "Free login don't support getLaunchRecord!");
        return null;
    }

    @Override
    public WakeupRet handleIntent(Intent data) {
        Logger2.warn("YSDK_DOCTOR", "Free login don't support handleIntent!");
        return null;
    }

    @Override
    public void logout() {
        Logger2.info("YSDK", "Free logout!");

        // Only the local record is cleared. Neither CgSdk nor the listener is told.
        loginRecord = null;
    }

    @Override
    public void loginWithCloudRecord(UserLoginRet userRet) {
        Logger2.warn("YSDK_DOCTOR", "Free login don't support loginWithCloudRecord!");
    }

    @Override
    public boolean loginWith(ePlatform platform) {
        Logger2.info("YSDK_CG_LOGIN", "loginWith " + platform.pfStr());

        // QQ maps to "qq" and WX to "wechat". Any other platform notifies the game with flag 8002
        // and returns false without touching CgSdk.
        String loginType = "";
        if(ePlatform.QQ == platform){
            loginType = "qq";
        }else if(ePlatform.WX == platform){
            loginType = "wechat";
        }else{
            FreeLoginRet freeLoginRet = new FreeLoginRet();
            freeLoginRet.ret = -1;
            freeLoginRet.flag = 8002;
            freeLoginRet.msg = "暂不支持此" + platform.pfStr() + "类型的平台登录";
            notifyLogin(freeLoginRet);
            return false;
        }

        try {
            // When init failed this returns false and sends the game no callback. The catch below
            // also covers linkage errors from the native SDK.
            if (!cgSdkInitSucc.get()) {
                Logger2.error("YSDK_CG_LOGIN", "loginWith but cgSdk not init succ");
                return false;
            }

            boolean retCode = CgSdk.getInstance().loginWith(loginType);

            Logger2.info("YSDK_CG_LOGIN", "loginWith finish isSupportCgLogin= " + retCode);

            return retCode;
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            LogUtil.logWarn("loginWith " + e.getMessage());
        }

        return false;
    }

    @Override
    public Object getPlatformObject() {
        Logger2.warn("YSDK_DOCTOR", "Free login don't support getPlatformObject!");
        return null;
    }

    @Override
    public void launch(CgInfo cgInfo) {
        // The session is read later by loginAsync on the looper 0 thread. A setCgInfo before that
        // message runs changes which session is used.
        this.cgInfo = cgInfo;
        LogUtil.logDebug("launch cgInfo= " + cgInfo.toString());
        login();
    }

    @Override
    public void setCgInfo(CgInfo cgInfo) {
        this.cgInfo = cgInfo;
    }

    @Override
    public void sendGameEvent(String gameEvent) {
        LogUtil.logInfo("sendGameEvent");

        try {
            // Until CgSdk init has succeeded, the event is dropped and only a log line records it.
            if (!cgSdkInitSucc.get()) {
                Logger2.error("YSDK_CG_LOGIN", "cgSdk init fail");
                return;
            }


            CgSdk.getInstance().sendGameEvent(gameEvent);
            LogUtil.logInfo("sendGameEvent finish");
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            LogUtil.logDebug("sendGameEvent " + e.getMessage());
        }

    }


    @Override
    public boolean isCloudEnv() {
        try {
            // Any failure, including a missing native method, is treated as not being in a cloud
            // environment.
            return CgSdk.getInstance().isCloudGameEnv();
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            return false;
        }
    }

    @Override
    public String getCloudBizId() {
        Logger2.info("YSDK_CG_LOGIN", "getCloudBizId");
        // isEmpty is true for both null and "", so either case falls through to a property read.
        if(!TextUtils.isEmpty(cgBizId)){
            return cgBizId;
        }

        try {
            String value = "";
            String key = "javaprop.gamematrix.bizid";
            value = getSysProperty(key, "");
            cgBizId = value;
            Logger2.info("YSDK_CG_LOGIN", "getCloudBizId= " + value);
            // getSysProperty returns the given default "" when reflection fails, so the normal
            // result here is a string, possibly empty.
            if (value != null) {
                return value;
            }
        } catch (Exception e) {
        }

        return "";
    }

    @Override
    public String getCloudPlatformId() {
        try {
            CgSdk sdk = CgSdk.getInstance();
            // The platform id is only read inside a cloud environment. Otherwise, or on an
            // Exception or UnsatisfiedLinkError, the result is "".
            if (sdk != null && sdk.isCloudGameEnv()) {
                return getCloudPlatformIdInner();
            }
        }catch(Exception | UnsatisfiedLinkError err){
        }

        return "";
    }

    @Override
    public String getCloudChannelId() {
        try {
            CgSdk sdk = CgSdk.getInstance();
            // Same gating as getCloudPlatformId, but it delegates to the channel lookup.
            if (sdk != null && sdk.isCloudGameEnv()) {
                return getCloudChannelIdInner();
            }
        }catch(Exception | UnsatisfiedLinkError err){
        }


        return "";
    }

    // 通过反射读取系统属性，失败时返回默认值
    public static String getSysProperty(String key, String defaultValue) {
        try {
            // The static SystemProperties.get is called with a null receiver. On any exception,
            // defaultValue is returned exactly as passed in.
            defaultValue = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (Exception e) {
            Logger2.error("YSDK_CG_LOGIN", "getSysProperty fail " + e.getMessage());
            e.printStackTrace();
        }

        return defaultValue;
    }

    public final String getCloudPlatformIdInner() {
        Logger2.info("YSDK_CG_LOGIN", "getCloudPlatformIdInner");
        // Same caching rule as getCloudBizId, with a different property key and cgPlatformId as
        // the cache.
        if(!TextUtils.isEmpty(cgPlatformId)){
            return cgPlatformId;
        }

        try {
            String value = "";
            String key = "javaprop.platformid";
            value = getSysProperty(key, "");
            cgPlatformId = value;
            Logger2.info("YSDK_CG_LOGIN", "platformId= " + value);
            if (value != null) {
                return value;
            }
        } catch (Exception e) {
        }

        return "";
    }

    public final String getCloudChannelIdInner() {
        try {
            // Reads a Java system property rather than an Android one through getSysProperty, and
            // the value is not cached.
            String value = System.getProperty("vendor.ysdk.channel");
            Logger2.info("YSDK_CG_LOGIN", "cloudChannelId= " + value);

            if (value != null) {
                return value;
            }
        } catch (Exception e) {
            Logger2.error("YSDK_CG_LOGIN", "getCloudChannelIdInner exception " + e.getMessage());
        }

        return "";
    }


    public void initCgSdk() {
        LogUtil.logInfo("initCGSdk");

        // Guards against a second registration. The flag is set only by a registerCgEvent that
        // completed.
        if (cgSdkInited.get()) {
            LogUtil.logDebug("cgsdk had init");
            return;
        }

        registerCgEvent();

        return;
    }

    public final void loginAsync() {
        LogUtil.logInfo("free login OK-loginAsync");

        Map<String, String> map = new HashMap<>();
        // A null session is answered with ret 1 and flag 103102, and no mode handler runs.
        if(cgInfo == null){
            Logger2.error("YSDK_LOGIN", "cgInfo is null");
            FreeLoginRet freeLoginRet = new FreeLoginRet();
            freeLoginRet.ret = 1;
            freeLoginRet.flag = 103102;
            freeLoginRet.msg = "cgInfo is null";
            notifyLogin(freeLoginRet);
            return;
        }

        map.put("cloudLoginMode", String.valueOf(cgInfo.getLoginMode()));
        ePlatform srcPlat = cgInfo.getPlatform();

        // The mode handler reports through loginCallback. The ready-mode report below runs after
        // perform returns, whatever result that callback delivers.
        HandlerRegistry.getHandler(cgInfo.getLoginMode()).perform(cgInfo, loginCallback);
        if (LoginStateChecks.isStateReady(cgInfo.getLoginMode())) {
            LoginReporter.reportLogin(0, "1", srcPlat);
        }
    }

    public final void registerCgEvent() {
        Logger2.info("YSDK_CG_LOGIN", "registerCgEvent");
        try {
            // The steps run in order: register the listener, init, record the outcome, mark
            // inited, then send the init event. A throw during register skips all the later steps.
            CgSdk.getInstance().register(cgEventListener);

            boolean cgSdkInit = initCgSdkInner();
            cgSdkInitSucc.set(cgSdkInit);

            cgSdkInited.set(true);

            // Sent even when init failed. A throw inside it is caught there, so the flags above
            // stay set.
            sendYsdkCgInitResultRemoteEvent();

        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            LogUtil.logDebug("registerCgEvent " + e.getMessage());
        }

        return;
    }

    /**
     * Synchronized, so overlapping init attempts run one at a time. Any exception or linkage error
     * counts as failure.
     */
    public final synchronized boolean initCgSdkInner() {
        boolean isCgInitSuc = true;
        try {
            CgSdk.getInstance().init();
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            LogUtil.logDebug("initCgSdk " + e.getMessage());

            isCgInitSuc = false;
        }

        return isCgInitSuc;
    }

    public final void sendYsdkCgInitResultRemoteEvent() {
        Logger2.info("YSDK_CG_LOGIN", "sendYsdkCgInitResultRemoteEvent");
        try {
            CgInitResultRemoteEvent.Builder builder = new CgInitResultRemoteEvent.Builder();
            builder.setYsdkVersion(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getSdkVersion());
            // The + "" converts the plugin version to a string for the builder.
            builder.setPluginVersion(PluginManager.getInstance().getLoadedPluginVersion() + "");
            AbstractRemoteEvent cgInitResultEvent = builder.build();
            // This calls CgSdk directly, bypassing the cgSdkInitSucc check in sendGameEvent.
            CgSdk.getInstance().sendGameEvent(cgInitResultEvent.getPayload());
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            LogUtil.logDebug("registerCgEvent " + e.getMessage());
        }

    }


    //上报免登录事件
    public static void reportFreeLoginEvent ( FreeLoginRet loginResult, long reqTimestamp){
        Logger2.debug("reportFreeLoginEvent");
        // If filling the map throws, the entries added so far are kept, the error is logged, and
        // the report is still sent.
        Map<String, String> stata = new HashMap<String, String>();
        try {
            stata.put("isCloudEnv", "1");
            stata.put("isFirst", String.valueOf(loginResult.getUserType()));
            stata.put("channel", com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getChannelId());
            stata.put("regChannel", loginResult.getRegChannel());
            stata.put("offerid", com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().o());
        } catch (Exception e) {

            Logger2.logException("sandbox", e);
        }
        EventReporter.reportSimpleEvent(
                "YSDK_User_Login_LocalLogin_FREELOGIN",
                loginResult.flag,
                loginResult.msg,
                7,
                loginResult.open_id,
                stata,
                reqTimestamp,
                true);
    }

    /**
     * Static accessors let the anonymous and inner classes reach instance members through an
     * explicit module reference.
     */
    public static ClientCommandParser getEventSender(FreeLoginUserModule freeLoginUserModule) {
        return freeLoginUserModule.eventSender;
    }

    public static void forwardLoginResult(FreeLoginUserModule freeLoginUserModule, FreeLoginRet freeLoginRet) {
        freeLoginUserModule.notifyLogin(freeLoginRet);
    }

    public static void runLoginAsync(FreeLoginUserModule freeLoginUserModule) {
        freeLoginUserModule.loginAsync();
    }
    /**
     * 保存登录记录并通知游戏登录结果
     */
    public final void notifyLogin(FreeLoginRet ret) {
        // A null result becomes ret 1, flag 3104, so the game always gets a non-null notification.
        if (null == ret) {
            ret = new FreeLoginRet();
            ret.ret = 1;
            ret.flag = 3104;
            ret.msg = "notify game login ret is null";
        }

        ret.setLoginType(0);

        // The same object is stored, so getLoginRecord returns this FreeLoginRet until the next
        // notify or logout.
        loginRecord = ret;

        UserLoginRet userLoginRet = new UserLoginRet();

        // The listener gets a copy rather than the stored record, with platform set again after
        // copy.
        userLoginRet.copy(loginRecord);

        userLoginRet.platform = ret.platform;

        // Token type is 3 when the platform equals the WX value and 1 otherwise. For example, a WX
        // result sets type 3 on the token from getTokenByType(6).
        int tokenType = 1;
        if (userLoginRet.platform == ePlatform.WX.val()) {
            tokenType = 3;
        }

        userLoginRet.getTokenByType(6)
                .type = tokenType;

        // With no listener set, the result is stored but not delivered.
        if (userListener != null) {
            userListener.OnLoginNotify(userLoginRet);
        }
    }
}
