/*
 * Sends a WeChat authorization code to "/auth/wx_verify_code" and parses the reply as a
 * WxFirstLoginResponse for an optional listener. The constructor captures the code, the login type
 * and the anti-addiction config switch. getFullUrl builds the query from these values, the
 * channel, the platform string and the common parameters.
 */
package com.bravavik.android.wxlogin;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;
import com.bravavik.android.common.UrlUtils;
import com.bravavik.android.user.MidasInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.ShellRequest;
import com.tencent.ysdk.shell.framework.request.BaseResponse;
import com.tencent.ysdk.shell.framework.request.ResponseListener;

public class WxVerifyCodeRequest extends ShellRequest {

    public String code = "";
    /**
     * Stays -1 only if the caller passes -1; it is sent as "loginType" exactly as stored.
     */
    public int loginType = -1;

    public ResponseListener listener;

    public int antiAddictionSwitch;

    public WxVerifyCodeRequest(String openId, String code, int loginType, ResponseListener listener)
    {
        super("/auth/wx_verify_code");

        this.code = code;
        this.listener = listener;
        includeImei = true;
        this.loginType = loginType;
        // The config boolean is turned into 1 or 0 once, here, so later config changes do not
        // affect this request.
        antiAddictionSwitch = com.tencent.ysdk.shell.framework.g.YsdkConfIni.getBoolean("YSDK_ANTIADDICTION_SWITCH", false) ? 1 : 0;

    }

    /**
     * Both onReply overloads parse the reply into a new WxFirstLoginResponse and pass it to the
     * listener if one is set.
     */
    @Override
    public void onReply(int resultCode, JsonResponse jsonResponse)
    {
        BaseResponse response = new WxFirstLoginResponse();
        response.onReply(resultCode, jsonResponse);

        if (null != listener)
        {
            listener.onResponse(response);
        }
    }

    @Override
    public void onReply(int resultCode, String body)
    {
        BaseResponse response = new WxFirstLoginResponse();
        response.onReply(resultCode, body);

        if (null != listener)
        {
            listener.onResponse(response);
        }
    }

    /**
     * Produces
     * "?channel=...&code=...&offerid=...&loginType=...&platform=...&client_hope_switch=..."
     * followed by the common parameters. Only platform and the switch pass through
     * UrlUtils.encode; channel, code and offerid are appended as they are.
     */
    @Override
    public String getFullUrl()
    {
        com.tencent.ysdk.shell.framework.ShellEnvironment shellEnv = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance();
        StringBuilder builder = new StringBuilder();
        builder.append("?");
        builder.append("channel");
        builder.append("=");
        builder.append(shellEnv.getChannelId());
        builder.append("&");
        builder.append("code");
        builder.append("=");
        builder.append(this.code);
        builder.append("&");
        builder.append("offerid");
        builder.append("=");
        builder.append(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().o());
        builder.append("&");
        builder.append("loginType");
        builder.append("=");
        builder.append(this.loginType);
        String platform = MidasInfo.getPlatform(ePlatform.WX);
        Logger2.debug("final platform:" + platform);
        builder.append("&");
        builder.append("platform");
        builder.append("=");
        builder.append(UrlUtils.encode(platform));
        builder.append("&");
        builder.append("client_hope_switch");
        builder.append("=");
        builder.append(UrlUtils.encode(String.valueOf(this.antiAddictionSwitch)));
        String requestBody;
        // The common parameters are built with an empty open id. Any exception is logged and the
        // method returns "" instead of a URL.
        try {
            requestBody = this.buildRequestQuery(ePlatform.WX, "");
        }
        catch (Exception e) {
            e.printStackTrace();
            Logger2.error("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        return getUrl() + builder.append(requestBody).toString();
    }
}
