/*
 * Sends the WeChat scan-code login request through the YSDK shell request framework and turns each
 * reply into a WxScanLoginResponse for the caller. getFullUrl appends the app id, the URL-encoded
 * scope and the nonce, then the framework's common WeChat query, to the base URL. Both reply
 * overloads parse the body into a fresh response and pass it to callback2.
 */
package com.bravavik.android.wxlogin;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.BaseResponse;
import com.tencent.ysdk.shell.framework.request.ResponseListener;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;

import java.net.URLEncoder;

public class WxScanLoginRequest extends com.tencent.ysdk.shell.framework.request.ShellRequest {
    public String appId;
    public String scope;
    public String nonceStr;
    public ResponseListener callback2;

    public WxScanLoginRequest(String url, String appId, String scope, String nonceStr, String signature, ResponseListener callback2) {
        super("/auth/wx_scan_code_login");
        this.appId = appId;
        this.scope = scope;
        this.nonceStr = nonceStr;
        this.callback2 = callback2;
        this.includeImei = true;
    }


    @Override
    public void onReply(int code, JsonResponse response) {
        // A new response object is made for each reply, so replies never share parsed state; with
        // a null callback2 the reply is parsed and then discarded.
        BaseResponse resp = new WxScanLoginResponse();
        resp.onReply(code, response);
        if (callback2 != null) {
            callback2.onResponse(resp);
        }
    }

    @Override
    public void onReply(int code, String response) {
        BaseResponse resp = new WxScanLoginResponse();
        resp.onReply(code, response);
        if (callback2 != null) {
            callback2.onResponse(resp);
        }

    }

    @Override
    public String getFullUrl() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("?");
            sb.append("openappid");
            sb.append("=");
            sb.append(appId);
            sb.append("&");
            sb.append("scope");
            sb.append("=");
            // Only scope is URL-encoded; appId and nonceStr are appended as given, so they must
            // already be safe in a query string. A null scope throws here and is caught below.
            sb.append(URLEncoder.encode(scope, "UTF-8"));
            sb.append("&");
            sb.append("noncestr");
            sb.append("=");
            sb.append(nonceStr);

            String urlParams = sb.toString();
            Logger2.log(urlParams);
            // The logged text holds only the three parameters above; what buildRequestQuery(...)
            // appends is added after the log call.
            urlParams += buildRequestQuery(ePlatform.WX, "");
            return getUrl() + urlParams;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
    }
}
