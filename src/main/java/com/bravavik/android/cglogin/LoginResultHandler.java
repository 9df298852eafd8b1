/*
 * Reacts to a YSDK UserLoginRet in a cloud environment by sending game events through
 * FreeLoginManager. handleLoginResult drops null input and non-cloud environments. It then sends
 * the login-callback event and a yyb info report, and sends a login-result event only for the QQ
 * or WX platforms. One instance is shared through lazy double-checked creation.
 */
package com.bravavik.android.cglogin;

import com.bravavik.android.event.AbstractRemoteEvent;
import com.bravavik.android.event.LoginCallbackResultRemoteEvent;
import com.bravavik.android.event.LoginResultRemoteEvent;
import com.bravavik.android.freelogin.FreeLoginManager;
import com.bravavik.android.log.Logger2;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

public class LoginResultHandler {
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built instance to other threads.
     */
    public static volatile LoginResultHandler instance;

    public static LoginResultHandler getInstance() {
        if (instance == null) {
            synchronized (LoginResultHandler.class) {
                if (instance == null) {
                    instance = new LoginResultHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Maps a platform value to a channel label: QQ gives "qq", WX gives "wx", and any other value
     * keeps the default "known".
     */
    public final String platformName(int platform) {
        String platformStr = "known";
        if (platform == ePlatform.QQ.val()) {
            platformStr = "qq";
        } else if (platform == ePlatform.WX.val()) {
            platformStr = "wx";
        }
        return platformStr;
    }

    public void handleLoginResult(UserLoginRet loginRet) {
        Logger2.info("YSDK_CG_LOGIN", "handleLoginResult");
        if (loginRet == null) {
            Logger2.warn("YSDK_CG_LOGIN", "loginRet is null");
            return;
        }
        if (!FreeLoginManager.getInstance().isCloudEnv()) {
            Logger2.info("YSDK_CG_LOGIN", "is not cloudEnv");
            return;
        }

        // This runs before the platform check, so the callback event and yyb report go out for
        // every platform, not only QQ and WX.
        reportLoginCallback(loginRet);

        Logger2.info("YSDK_CG_LOGIN", "platform= " + loginRet.platform);
        if (loginRet.platform == ePlatform.QQ.val() || loginRet.platform == ePlatform.WX.val()) {
            reportLoginResult(loginRet);
        }
    }

    public final void reportLoginResult(UserLoginRet loginRet) {
        // Only loginType 0 produces a result event; any other type is logged and dropped.
        if (loginRet.getLoginType() != 0) {
            Logger2.info("YSDK_CG_LOGIN", "handleLoginResultInner loginType= " + loginRet.getLoginType());
            return;
        }
        LoginResultRemoteEvent.Builder builder = new LoginResultRemoteEvent.Builder();
        // A ret of 0 counts as success; flag and msg are passed on as the error code and message
        // in either case.
        builder.setLoginSucc(loginRet.ret == 0);
        builder.setGameOpenId(loginRet.open_id);
        builder.setLoginChannel(platformName(loginRet.platform));
        builder.setErrCode(loginRet.flag);
        builder.setErrMsg(loginRet.msg);
        AbstractRemoteEvent remoteEvent = builder.build();
        FreeLoginManager.getInstance().sendGameEvent(remoteEvent.getPayload());
    }

    public void reportLoginCallback(UserLoginRet loginRet) {
        // Any Exception, including one from a null loginRet or CgInfo, is caught and logged, so it
        // does not propagate to handleLoginResult.
        try {
            LoginCallbackResultRemoteEvent.Builder builder = new LoginCallbackResultRemoteEvent.Builder();
            builder.setGameOpenId(loginRet.open_id);
            AbstractRemoteEvent remoteEvent = builder.build();
            FreeLoginManager.getInstance().sendGameEvent(remoteEvent.getPayload());

            YybInfoReporter.reportYybInfo("UserModuleLoginCallback", FreeLoginManager.getInstance().getCgInfo().getYybIdentityInfo());
        } catch (Exception e) {
            Logger2.warn("YSDK_CG_LOGIN", "reportLoginCallbackResult fail " + e.getMessage());
        }
    }
}
