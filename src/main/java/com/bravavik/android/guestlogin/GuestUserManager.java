/*
 * Facade that forwards guest-login calls to the module that ModuleManager has registered under
 * "user_guest". getModule looks the module up lazily and keeps it in a field once found. When no
 * such module exists, each forwarding method logs an ErrorMessages text instead of failing.
 * getLoginRecord differs because it reads the field directly, so it returns a placeholder record
 * until some other call has resolved the module.
 */
package com.bravavik.android.guestlogin;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.common.ErrorMessages;
import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.startup.ModuleManager;
import com.bravavik.android.user.FreeLoginSdkApi;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

@YSDKSupportVersion("1.2.3")
public class GuestUserManager {

    public static volatile GuestUserManager instance = null;
    public FreeLoginSdkApi module;

    /**
     * Double-checked lazy singleton; the volatile field lets threads that skip the lock see a
     * fully constructed instance.
     */
    public static GuestUserManager getInstance() {
        if (null == instance) {
            synchronized (GuestUserManager.class) {
                if (null == instance) {
                    instance = new GuestUserManager();
                }
            }
        }

        return instance;
    }

    public void setUserListener(UserListener listener) {
        FreeLoginSdkApi myModule = getModule();
        if (myModule != null) {
            myModule.setUserListener(listener);
        } else {
            Logger2.info("YSDK_LOGIN_GUEST", ErrorMessages.message("setUserListener"));
        }

    }

    public UserLoginRet getLoginRecord() {
        UserLoginRet loginRecord = null;
        if (module != null) {
            loginRecord = module.getLoginRecord();
        } else {
            // No module resolved yet, so a fresh record with ret 1 and flag 1005 is returned
            // rather than null.
            loginRecord = new UserLoginRet();
            loginRecord.ret = 1;
            loginRecord.flag = 1005;
        }
        return loginRecord;
    }

    public final FreeLoginSdkApi getModule() {
        if (module != null) {
            return module;
        }
        ModuleManager moduleManager = ModuleManager.getInstance();
        if (moduleManager != null) {
            ModuleBase moduleBase = moduleManager.getModule("user_guest");
            // A registered module of another type is ignored and leaves the field null, so the
            // lookup is repeated on the next call.
            if (moduleBase instanceof FreeLoginSdkApi) {
                module = (FreeLoginSdkApi) moduleBase;
            }
        }
        return module;
    }

    public void login() {
        FreeLoginSdkApi myModule = getModule();
        if (myModule != null) {
            myModule.login();
        } else {
            Logger2.warn("YSDK_LOGIN_GUEST", ErrorMessages.message("login"));
        }

    }

    public void logout() {
        FreeLoginSdkApi myModule = getModule();
        if (myModule != null) {
            myModule.logout();
        } else {
            Logger2.warn("YSDK_LOGIN_GUEST", ErrorMessages.message("logout"));
        }
    }
}
