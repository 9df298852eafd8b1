/*
 * Verifies a stored WeChat login by sending the access and refresh tokens to
 * "/auth/wx_verify_login". It parses the reply as a WxFirstLoginResponse for an optional listener.
 * The constructor takes the tokens, registration channel, check flag and login type, and reads the
 * anti-addiction switch from config. setVisitorSwitch can change the visitor switch afterwards.
 * getFullUrl reads every field when it runs, so setters called before it are reflected in the
 * query.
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

public class WxVerifyLoginRequest extends ShellRequest {
    public String accessToken = "";
    public String refreshToken = "";
    public String openId = "";

    public String regChannel = "";
    public int checkAtk = -1;
    public int loginType = -1;
    /**
     * Remains -1 until setVisitorSwitch is called, and is sent as "visitor_switch" in either case.
     */
    public int visitorSwitch = -1;

    public ResponseListener listener;

    public int antiAddictionSwitch;

    public WxVerifyLoginRequest(int loginType, String openId, String accessToken, String refreshToken, String regChannel, int checkAtk, ResponseListener listener)
    {
        super("/auth/wx_verify_login");

        this.openId = openId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.listener = listener;
        this.checkAtk = checkAtk;
        this.regChannel = regChannel;

        includeImei = true;
        this.loginType = loginType;
        // The config boolean becomes 1 or 0 at construction time, so later config changes do not
        // reach this request.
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
     * Query order is channel, atk, offerid, rtk, regChannel, isCheckATK, loginType, platform,
     * client_hope_switch and visitor_switch, followed by the common parameters built with this
     * open id. String values go through UrlUtils.encode. The ints checkAtk and loginType are
     * appended directly, because digits and a minus sign need no encoding. With the defaults this
     * gives "...&isCheckATK=-1&loginType=-1&...&visitor_switch=-1".
     */
    @Override
    public String getFullUrl()
    {
        com.tencent.ysdk.shell.framework.ShellEnvironment shellEnv = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance();
        StringBuilder builder = new StringBuilder();
        builder.append("?");
        builder.append("channel");
        builder.append("=");
        builder.append(UrlUtils.encode(shellEnv.getChannelId()));
        builder.append("&");
        builder.append("atk");
        builder.append("=");
        builder.append(UrlUtils.encode(this.accessToken));
        builder.append("&");
        builder.append("offerid");
        builder.append("=");
        builder.append(UrlUtils.encode(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().o()));
        builder.append("&");
        builder.append("rtk");
        builder.append("=");
        builder.append(UrlUtils.encode(this.refreshToken));
        builder.append("&");
        builder.append("regChannel");
        builder.append("=");
        builder.append(UrlUtils.encode(this.regChannel));
        builder.append("&");
        builder.append("isCheckATK");
        builder.append("=");
        builder.append(this.checkAtk);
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
        builder.append("&");
        builder.append("visitor_switch");
        builder.append("=");
        builder.append(UrlUtils.encode(String.valueOf(this.visitorSwitch)));
        String requestBody;
        // If building the common parameters throws, the exception is logged and "" is returned
        // instead of a partial URL.
        try {
            requestBody = this.buildRequestQuery(ePlatform.WX, openId);
        }
        catch (Exception e) {
            e.printStackTrace();
            Logger2.error("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        return getUrl() + builder.append(requestBody).toString();
    }

    /**
     * Takes effect only if called before getFullUrl, because the URL reads this field when it is
     * built.
     */
    public void setVisitorSwitch(int visitorSwitch) {
        this.visitorSwitch = visitorSwitch;
    }

}
