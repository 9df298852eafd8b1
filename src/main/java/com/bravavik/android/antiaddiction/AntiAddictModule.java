/*
 * Registers the module under the name "antiAddiction". On load it adds a login listener that
 * forwards each UserLoginRet to the AntiAddictionManager singleton, which starts or stops the
 * play-time checks from it.
 */
package com.bravavik.android.antiaddiction;

import com.bravavik.android.login.LoginListener;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.startup.ModuleBase;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Module "antiAddiction": follows every sign-in and sign-out for AntiAddictionManager's
 * play-time checks.
 */
public class AntiAddictModule extends ModuleBase {
    public AntiAddictModule() {
        moduleName = "antiAddiction";
    }

    @Override
    public void onLoad() {
        super.onLoad();
        LoginManager.addLoginListener(new LoginListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                AntiAddictionManager.getInstance().onLoginNotify(ret);
            }
        });
    }
}
