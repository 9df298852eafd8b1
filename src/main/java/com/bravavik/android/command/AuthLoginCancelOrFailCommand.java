/*
 * Decodes a hex-encoded JSON payload about a platform authorization login that was cancelled or
 * failed. On execute it posts work to the UI thread of the shell's current activity, and does
 * nothing if there is no activity. That work maps the payload to a UserLoginRet, passes it to
 * LoginManager and then reports a login-fail event. Empty or malformed payloads fall back to the
 * shared EMPTY response, whose fields are 0. That maps to platform QQ and error code 1001.
 */
package com.bravavik.android.command;

import android.app.Activity;
import android.text.TextUtils;

import com.bravavik.android.crypto.HexUtil;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.stat.EventReporter;
import com.bravavik.android.stat.EventType;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;

/**
 * 平台授权登录取消或失败
 */
public class AuthLoginCancelOrFailCommand extends BaseCommand {

    private static final String TAG = "YSDK_CG_LOGIN";

    public String responseJson;

    public AuthLoginCancelOrFailCommand(String responseJson) {
        super(responseJson);

        // The superclass keeps the raw hex string in data, while this field holds the decoded JSON
        // text that parse reads.
        this.responseJson = HexUtil.hexToString(responseJson);
        Logger2.info(TAG, "AuthLoginCancelOrFailCommand " + this.responseJson);
    }

    @Override
    public void execute() {
        // When no activity is available the command is dropped silently, with no login callback
        // and no report.
        final Activity activity = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    executeReport(AuthLoginCancelOrFailCommand.this);
                }
            });
        }
    }

    public final void reportAuthResult() {
        try {
            AuthLoginCancelOrFailResponse authResponse = AuthLoginCancelOrFailResponse.parse(responseJson);

            UserLoginRet userRet = new UserLoginRet();
            // 授权平台
            userRet.platform = authResponse.getPlatform().val();
            // The code comes from loginChannel and loginState; for example channel 1 with state 1
            // gives 2004.
            userRet.ret = authResponse.getErrorCode();
            userRet.setLoginType(0);
            userRet.flag = 8005;
            // 错误信息，客户端仅定义为取消或失败
            userRet.msg = "auth login cancel or fail";

            // LoginManager is notified before the event is reported, and the report's timestamp is
            // in seconds.
            LoginManager.getInstance().onLoginResult(userRet);
            EventReporter.reportLoginFail(userRet.ret, userRet.msg,
                    userRet.platform, userRet.open_id, null, System.currentTimeMillis() / 1000, true, EventType.Default, "");
            Logger2.info(TAG,"execute finish");
        } catch (Exception e) {
            Logger2.error(TAG,"AuthLoginCancelOrFailCommand execute fail." + e.getMessage());
        }
    }

    public static void executeReport(final AuthLoginCancelOrFailCommand command) {
        command.reportAuthResult();
    }

    public static class AuthLoginCancelOrFailResponse {
        /**
         * Shared instance returned for empty or unparseable input; its int fields default to 0.
         */
        public static final AuthLoginCancelOrFailResponse EMPTY = new AuthLoginCancelOrFailResponse();
        /**
         * 登录状态：
         * 【0：成功，1：失败】
         */
        public int loginState;
        /**
         * 登录渠道：
         * 【0：QQ登录，1：微信登录】
         */
        public int loginChannel;

        public static AuthLoginCancelOrFailResponse parse(String json) {
            if (TextUtils.isEmpty(json)) {
                return EMPTY;
            }

            try {
                AuthLoginCancelOrFailResponse response = new AuthLoginCancelOrFailResponse();

                JSONObject jObj = new JSONObject(json);
                // Only loginState and loginChannel are kept; optInt yields 0 for a missing key, so
                // absent fields read as QQ and success.
                jObj.optString("guid");
                jObj.optString("errMsg");
                jObj.optString("yybOpenId");
                response.loginState = jObj.optInt("loginState");
                jObj.optInt("errCode");
                response.loginChannel = jObj.optInt("loginChannel");
                return response;
            } catch (Exception e) {
                Logger2.info(TAG,"AuthLoginCancelOrFailResponse parse fail." + e.getMessage());
            }

            return EMPTY;
        }

        /**
         * Channel 0 maps to QQ, 1 to WX, and any other value to None.
         */
        public ePlatform getPlatform() {
            if (loginChannel == 0) {
                return ePlatform.QQ;
            } else if (loginChannel == 1) {
                return ePlatform.WX;
            }
            return ePlatform.None;
        }

        /**
         * Any channel other than 0 or 1, or a state other than 0 or 1, returns -1; for example
         * channel 2 gives -1.
         */
        public int getErrorCode() {
            if (loginChannel == 0) {
                if (isLoginOk()) {
                    return 1001;
                } else if (isLoginFailed()) {
                    return 1002;
                }
            } else if (loginChannel == 1) {
                if (isLoginOk()) {
                    return 2002;
                } else if (isLoginFailed()) {
                    return 2004;
                }
            }

            return -1;
        }

        public boolean isLoginOk() {
            return loginState == 0;
        }

        public boolean isLoginFailed() {
            return loginState == 1;
        }
    }

}
