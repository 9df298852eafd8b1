/*
 * Request for the ad-info endpoint. Each reply, JSON or string, is wrapped in a new
 * AdInfoResponse, which parses it and is then handed to the callback if one was given. The request
 * URL is built from the app id in ShellEnvironment plus the common query parameters, with the IMEI
 * flag switched on.
 */
package com.bravavik.android.ad3;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.request.ShellRequest;
import com.tencent.ysdk.shell.framework.request.BaseResponse;
import com.tencent.ysdk.shell.framework.request.ResponseListener;

public class AdInfoRequest extends ShellRequest {
    public ResponseListener callback;

    /**
     * callback may be null. Both onReply overloads still build the response and then drop it.
     */
    public AdInfoRequest(ResponseListener callback) {
        super("/ad/getadinfo");
        this.callback = callback;
        this.includeImei = true;
    }

    @Override
    public void onReply(int actionRet, JsonResponse response) {
        // A fresh response object is made per reply, so no parse state carries over between calls.
        BaseResponse adInfoResponse = new AdInfoResponse();
        adInfoResponse.onReply(actionRet, response);
        if (this.callback != null) {
            this.callback.onResponse(adInfoResponse);
        }
    }

    @Override
    public void onReply(int actionRet, String response) {
        BaseResponse adInfoResponse = new AdInfoResponse();
        adInfoResponse.onReply(actionRet, response);
        if (this.callback != null) {
            this.callback.onResponse(adInfoResponse);
        }
    }

    @Override
    public String getFullUrl() {
        StringBuilder builder = new StringBuilder();
        String appId = ShellEnvironment.getInstance().getQqAppId();
        builder.append("openappid").append("=").append(appId);
        // If building the common parameters throws, the method returns an empty string instead of
        // a partial URL.
        try {
            builder.append(buildRequestQuery(ePlatform.None, "Null"));
        } catch (Exception e2) {
            e2.printStackTrace();
            Logger2.warn("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        // Result shape: getUrl(), then "?", then openappid=<app id>, directly followed by the
        // common query text.
        return getUrl() + "?" + builder.toString();
    }
}
