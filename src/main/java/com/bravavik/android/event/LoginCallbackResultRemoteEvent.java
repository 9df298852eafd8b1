/*
 * Reports the game openid given to the login callback as a remote event. The Builder holds the
 * openid, build turns it into a one-key data JSON, and the base class adds the fixed event type. A
 * JSONException leaves data as "none".
 */
package com.bravavik.android.event;

import com.bravavik.android.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报 YSDK 登录回调结果事件
 * data 字段说明
 * {
 *     gameOpenId: string;     // 游戏 openid
 * }
 */
public class LoginCallbackResultRemoteEvent extends AbstractRemoteEvent {
    public String data;

    public LoginCallbackResultRemoteEvent() {
    }

    @Override
    public String getData() {
        return this.data;
    }

    @Override
    public String getEventType() {
        return "YSDK_LOGIN_CALLBACK_RESULT_EVENT";
    }

    public static class Builder {
        public String gameOpenId;

        public Builder() {
        }

        public LoginCallbackResultRemoteEvent build() {
            LoginCallbackResultRemoteEvent event = new LoginCallbackResultRemoteEvent();
            try {
                String data = buildData();
                event.data = data;
            } catch (JSONException e) {
                Logger2.log("YSDK.YSDKLoginCallbackResultRemoteEvent", e.getMessage());
                event.data = "none";
            }
            return event;
        }

        public Builder setGameOpenId(String gameOpenId) {
            this.gameOpenId = gameOpenId;
            return this;
        }

        /**
         * A null openid gives data "{}", since putting null removes the key; an openid of abc
         * gives {"gameOpenId":"abc"}.
         */
        public final String buildData() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("gameOpenId", gameOpenId);
            return jsonObject.toString();
        }
    }
}
