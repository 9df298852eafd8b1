/*
 * Reports a login result as a remote event. The Builder collects the openid, success flag, error
 * code, message and channel, build turns them into the data JSON, and the base class adds the
 * fixed event type when building the payload. A JSONException leaves data as "none".
 */
package com.bravavik.android.event;

import com.bravavik.android.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报 YSDK 登录事件
 * data 字段说明
 * {
 *     gameOpenId: string;     // 游戏 openid
 *     isLoginSucc: boolean;   // 登录是否成功
 *     errCode: number;        // 错误码
 *     errMsg: string;         // 错误提示
 *     loginChannel: string;   // 登录渠道
 * }
 */
public class LoginResultRemoteEvent extends AbstractRemoteEvent {
    public String data;

    public LoginResultRemoteEvent() {
    }

    @Override
    public String getData() {
        return this.data;
    }

    @Override
    public String getEventType() {
        return "YSDK_LOGIN_RESULT_EVENT";
    }

    public static class Builder {
        public String gameOpenId;
        /**
         * Unset fields keep Java defaults, so a builder with no setters called reports isLoginSucc
         * false and errCode 0.
         */
        public boolean loginSucc;
        public int errCode;
        public String errMsg;
        public String loginChannel;

        public Builder() {
        }

        public LoginResultRemoteEvent build() {
            LoginResultRemoteEvent event = new LoginResultRemoteEvent();
            try {
                String data = buildData();
                event.data = data;
            } catch (JSONException e) {
                Logger2.log("YSDK.YSDKLoginResultRemoteEvent", e.getMessage());
                event.data = "none";
            }
            return event;
        }

        public Builder setGameOpenId(String gameOpenId) {
            this.gameOpenId = gameOpenId;
            return this;
        }

        public Builder setLoginSucc(boolean loginSucc) {
            this.loginSucc = loginSucc;
            return this;
        }

        public Builder setErrCode(int errCode) {
            this.errCode = errCode;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public Builder setLoginChannel(String loginChannel) {
            this.loginChannel = loginChannel;
            return this;
        }

        /**
         * The flag is written under the key isLoginSucc, not loginSucc. String fields left null
         * are omitted, while the flag and code are always present. For example, openid abc,
         * success true, code 0 and no message or channel give only the keys gameOpenId,
         * isLoginSucc and errCode.
         */
        public final String buildData() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("gameOpenId", gameOpenId);
            jsonObject.put("isLoginSucc", loginSucc);
            jsonObject.put("errCode", errCode);
            jsonObject.put("errMsg", errMsg);
            jsonObject.put("loginChannel", loginChannel);
            return jsonObject.toString();
        }
    }
}
