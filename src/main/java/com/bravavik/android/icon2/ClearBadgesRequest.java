/*
 * A request to the "/msg/clean_badges" endpoint that clears the badge for one target. getFullUrl
 * puts together the app id chosen by platform, the URL-encoded access token, the target and the
 * common query from buildRequestQuery. Both reply paths only log the outcome.
 */
package com.bravavik.android.icon2;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;
import com.bravavik.android.common.UrlUtils;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.ShellRequest;

public class ClearBadgesRequest extends ShellRequest {
    public final String loginParam;
    public final String accessToken;
    public final String target;

    public final ePlatform platform;

    public ClearBadgesRequest(String loginParam, String accessToken, ePlatform pf, String target) {
        super("/msg/clean_badges");
        this.loginParam = loginParam;
        this.accessToken = accessToken;
        this.target = target;
        platform = pf;
    }

    /**
     * The JSON reply path logs success with the target.
     */
    @Override
    public void onReply(int ret, JsonResponse rsp) {
        Logger2.debug("清除红点成功 target = " + target);
    }

    /**
     * The string reply path logs failure with the target and the error text.
     */
    @Override
    public void onReply(int ret, String rsp) {
        Logger2.error("清除红点失败 target = " + target + " err = " + rsp);
    }

    @Override
    public String getFullUrl() {
        StringBuilder sbBaseParams = new StringBuilder();
        // Every parameter starts with "&", so the URL takes the form base +
        // "?&appid=...&access_token=...&target=..." followed by the common query.
        sbBaseParams.append("&").append("appid").append("=").append(getAppId());
        sbBaseParams.append("&").append("access_token").append("=").append(UrlUtils.encode((accessToken)));
        sbBaseParams.append("&").append("target").append("=").append(target);

        // the access token is masked so it never reaches the log
        Logger2.debug(sbBaseParams.toString().replace("access_token=" + UrlUtils.encode(accessToken), "access_token=***"));
        try {
            sbBaseParams.append(this.buildRequestQuery(platform, loginParam));
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("YSDK_DOCTOR", "获取URL通用参数异常");
            // If the common parameters fail, an empty URL is returned instead of a partial one.
            return "";
        }

        return getUrl() + "?" + sbBaseParams.toString();
    }

    /**
     * WX uses the WeChat app id; every other platform, including None, uses the QQ app id.
     */
    public final String getAppId(){
        if (platform == ePlatform.WX) {
            return com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getWxAppId();
        }

        return com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getQqAppId();
    }
}
