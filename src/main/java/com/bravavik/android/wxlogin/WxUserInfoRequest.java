/*
 * Requests WeChat user profile data from "/relation/wx_userinfo" using the access token and the
 * common query parameters. It parses the reply as a WxUserInfoResponse and hands it to an optional
 * listener.
 */
package com.bravavik.android.wxlogin;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;
import com.bravavik.android.common.UrlUtils;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.ShellRequest;
import com.tencent.ysdk.shell.framework.request.BaseResponse;
import com.tencent.ysdk.shell.framework.request.ResponseListener;

public class WxUserInfoRequest extends ShellRequest {
    public String accessToken = "";
    public String openId = "";

    public ResponseListener listener;


    public WxUserInfoRequest(String openId, String accessToken, ResponseListener listener)
    {
        super("/relation/wx_userinfo");

        this.openId = openId;
        this.accessToken = accessToken;
        this.listener = listener;

    }

    /**
     * Both onReply overloads wrap the reply in a new WxUserInfoResponse, whose onReply parses it,
     * and then pass it to the listener if one is set. With a null listener the parsed result is
     * dropped.
     */
    @Override
    public void onReply(int resultCode, JsonResponse jsonResponse)
    {
        BaseResponse response = new WxUserInfoResponse();
        response.onReply(resultCode, jsonResponse);

        if (null != listener)
        {
            listener.onResponse(response);
        }
    }

    @Override
    public void onReply(int resultCode, String body)
    {
        BaseResponse response = new WxUserInfoResponse();
        response.onReply(resultCode, body);

        if (null != listener)
        {
            listener.onResponse(response);
        }
    }

    /**
     * Builds the URL from the base URL, the access token URL-encoded as "atk", and the common
     * parameters built for the WeChat platform and this open id. If building the parameters
     * throws, it logs and returns "".
     */
    @Override
    public String getFullUrl()
    {
        String requestBody;
        try {
            requestBody = this.buildRequestQuery(ePlatform.WX, openId);
        }
        catch (Exception e) {
            e.printStackTrace();
            Logger2.error("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        return getUrl() + "?atk=" + UrlUtils.encode(accessToken) + requestBody;
    }
}
