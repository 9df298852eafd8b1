package com.bravavik.android.login;

import com.bravavik.android.user.UserModule;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Facade over the "user" module for the SDK's other modules, and the one list of login listeners
 * that UserModule notifies on every sign-in and sign-out.
 */
public class LoginManager {
    public static volatile LoginManager instance = null;

    public static final List<LoginListener> listeners = new CopyOnWriteArrayList<LoginListener>();

    /**
     * false while a host sandbox handles sign-in: the facade's login calls then do nothing.
     */
    public boolean enabled = true;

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

    public static void addLoginListener(LoginListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void addLoginObserver(LoginListener listener) {
        addLoginListener(listener);
    }

    public static void addListener(LoginListener listener) {
        addLoginListener(listener);
    }

    public static List<LoginListener> getListeners() {
        return listeners;
    }

    /**
     * null until YSDKApi.init has loaded the modules.
     */
    public UserModule getUserModule() {
        return UserModule.getInstance();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(LoginListener listener) {
        addLoginListener(listener);
    }

    public void login() {
        loginWithPlatform(ePlatform.QQ);
    }

    public void loginWithPlatform(ePlatform platform) {
        UserModule module = getUserModule();
        if (enabled && module != null) {
            module.login(platform);
        }
    }

    public void autoLogin() {
        UserModule module = getUserModule();
        if (enabled && module != null) {
            module.autoLogin();
        }
    }

    public void logout() {
        UserModule module = getUserModule();
        if (module != null) {
            module.logout();
        }
    }

    public void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        UserModule module = getUserModule();
        if (module != null) {
            module.queryUserInfo(platform, listener);
        }
    }

    public void queryRelation(ePlatform platform, UserRelationListener listener) {
        queryUserInfo(platform, listener);
    }

    /**
     * The current record; before the modules are loaded, a failed record (ret 1, flag 3100).
     */
    public UserLoginRet getLoginRecord() {
        UserModule module = getUserModule();
        if (module == null) {
            UserLoginRet ret = new UserLoginRet();
            ret.ret = 1;
            ret.flag = 3100;
            return ret;
        }
        return module.getLoginRecord();
    }

    public UserLoginRet getLoginRet() {
        return getLoginRecord();
    }

    public UserLoginRet getUserLoginRet() {
        return getLoginRecord();
    }

    /**
     * Copies the current record into ret and returns its platform.
     */
    public int fillUserLoginRet(UserLoginRet ret) {
        UserLoginRet record = getLoginRecord();
        ret.copy(record);
        return record.platform;
    }

    public int fillLoginRet(UserLoginRet ret) {
        return fillUserLoginRet(ret);
    }

    public ePlatform getPlatform() {
        UserModule module = getUserModule();
        return module == null ? ePlatform.None : module.getLoginPlatform();
    }

    /**
     * Hands a login result that arrived outside the platform modules to the game and the listeners.
     */
    public void onLoginResult(UserLoginRet ret) {
        UserModule module = getUserModule();
        if (module != null) {
            module.notifyGameLogin(ret);
        }
    }
}
