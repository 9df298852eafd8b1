/*
 * Carries the scene, platform, open id, token and exhausted ids into a GET address, and wraps
 * either reply, parsed JSON or error code with message, in a new MsgBoxResponse for the callback,
 * which may be null to ignore the answer.
 */
package com.bravavik.android.request;

import com.bravavik.android.net.JsonResponse;
import com.bravavik.android.common.UrlUtils;
import com.bravavik.android.log.Logger2;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.ShellRequest;
import com.tencent.ysdk.shell.framework.request.ResponseListener;

/**
 * Asks the SDK server for the user's message-box messages (GET /msg/get_msg_box). exhaustedIds
 * ("a_b") names the messages already shown as often as they may be, so the server leaves them out.
 */
public class MsgBoxRequest extends ShellRequest {
    /**
     * The constant's name goes out as the scene parameter, "login" or "push".
     */
    public enum RequestType {
        login, push
    }

    public final RequestType type;
    public final ePlatform platform;
    public final String openId;
    public final String token;
    public final String exhaustedIds;
    public final ResponseListener callback;

    /**
     * type must not be null, because getFullUrl calls type.name().
     */
    public MsgBoxRequest(RequestType type, ePlatform platform, String openId, String token, String exhaustedIds, ResponseListener callback) {
        super("/msg/get_msg_box");
        this.type = type;
        this.platform = platform;
        this.openId = openId;
        this.token = token;
        this.exhaustedIds = exhaustedIds;
        this.callback = callback;
    }

    @Override
    public void onReply(int ret, JsonResponse rsp) {
        MsgBoxResponse response = new MsgBoxResponse();
        response.onReply(ret, rsp);
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    @Override
    public void onReply(int ret, String errMsg) {
        MsgBoxResponse response = new MsgBoxResponse();
        response.onReply(ret, errMsg);
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    @Override
    public String getFullUrl() {
        StringBuilder params = new StringBuilder();
        params.append("scene").append("=").append(type.name());
        params.append("&").append("access_token").append("=").append(UrlUtils.encode(token));
        params.append("&").append("msg_ids").append("=").append(UrlUtils.encode(exhaustedIds));
        try {
            // The shared parameters are appended with no separator added here, so they bring their
            // own leading one, which ConfigRequest strips where they come first; with type login
            // the query starts "scene=login&access_token=". Any failure here returns an empty URL
            // instead of one missing them.
            params.append(this.buildRequestQuery(platform, openId));
        } catch (Exception e) {
            Logger2.error("YSDK MSGBOX", "获取URL通用参数异常");
            return "";
        }
        return getUrl() + "?" + params.toString();
    }
}
