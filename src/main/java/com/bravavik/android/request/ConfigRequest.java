/*
 * Both reply paths, a parsed JSON reply or an error code with message, are wrapped in a new
 * ConfigResponse and passed to the callback, or dropped when the callback is null; getFullUrl
 * builds the GET address from the shared request parameters.
 */
package com.bravavik.android.request;

import com.bravavik.android.net.JsonResponse;
import com.bravavik.android.log.Logger2;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.ShellRequest;
import com.tencent.ysdk.shell.framework.request.ResponseListener;

/**
 * Asks the SDK server for the cloud rules (GET /config/get_rules); the reply goes to the callback
 * as a ConfigResponse.
 */
public class ConfigRequest extends ShellRequest {
    public final ResponseListener callback;

    public ConfigRequest(ResponseListener callback) {
        super("/config/get_rules");
        this.callback = callback;
    }

    @Override
    public void onReply(int ret, JsonResponse rsp) {
        ConfigResponse response = new ConfigResponse();
        response.onReply(ret, rsp);
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    @Override
    public void onReply(int ret, String errMsg) {
        ConfigResponse response = new ConfigResponse();
        response.onReply(ret, errMsg);
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    @Override
    public String getFullUrl() {
        try {
            // The shared query has its first character dropped so it follows the "?" directly; it
            // carries no platform and an empty open id. Any exception gives an empty URL.
            return getUrl() + "?" + this.buildRequestQuery(ePlatform.None, "").substring(1);
        } catch (Exception e) {
            Logger2.error("YSDK_CONFIG", "获取URL通用参数异常");
            return "";
        }
    }
}
