/*
 * Requests the game assist icon menu from "/icon/myapp_game_assist_menu". getFullUrl builds the
 * query from the package name, the encoded access token, the current icon version, the encoded
 * menu tag, the QQ app id, the platform value and then the common parameters. Both reply paths
 * wrap the result in a new IconMenuResponse and pass it to the listener, so the caller receives a
 * response for success and for error alike.
 */
package com.bravavik.android.icon2;

import com.bravavik.android.iconapi.IconVersionManager;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;
import com.bravavik.android.common.UrlUtils;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.request.ShellRequest;
import com.tencent.ysdk.shell.framework.request.BaseResponse;
import com.tencent.ysdk.shell.framework.request.ResponseListener;

public class IconMenuRequest extends ShellRequest {
    public String menuTag;
    /**
     * May be null; in that case the replies are built and then dropped.
     */
    public ResponseListener callback4;
    public String loginParam;
    public String accessToken;

    public ePlatform platform;

    public IconMenuRequest(ePlatform pf, String param, String token, String tag, ResponseListener callback) {
        super("/icon/myapp_game_assist_menu");
        platform = pf;
        loginParam = param;
        accessToken = token;
        menuTag = tag;
        callback4 = callback;
    }

    @Override
    public void onReply(int ret, JsonResponse rsp) {
        // A new response object is made for every reply, so no parsed state carries over between
        // calls.
        BaseResponse response = new IconMenuResponse();
        response.onReply(ret, rsp);
        if (callback4 != null) {
            callback4.onResponse(response);
        }
    }

    @Override
    public void onReply(int ret, String errMsg) {
        // Error replies also reach the listener, through the response object's own error handling.
        BaseResponse response = new IconMenuResponse();
        response.onReply(ret, errMsg);
        if (callback4 != null) {
            callback4.onResponse(response);
        }
    }

    @Override
    public String getFullUrl() {
        StringBuilder sbBaseParams = new StringBuilder();
        // The first parameter has no leading "&", so the URL reads base +
        // "?cmd=get_menu&pkg_name=...".
        sbBaseParams.append("cmd").append("=").append("get_menu");
        sbBaseParams.append("&").append("pkg_name").append("=").append(UrlUtils.encode(ShellEnvironment.getInstance().getContext().getPackageName()));
        sbBaseParams.append("&").append("access_token").append("=").append(UrlUtils.encode((accessToken)));
        // The version is read when getFullUrl() runs, not when the request is constructed.
        sbBaseParams.append("&").append("icon_version").append("=").append(IconVersionManager.getInstance().getIconVersion());
        sbBaseParams.append("&").append("menu_tag").append("=").append(UrlUtils.encode(menuTag));
        // Always the QQ app id, whatever the platform.
        sbBaseParams.append("&").append("openappid").append("=").append(ShellEnvironment.getInstance().getQqAppId());
        // platform must be non-null: val() on null throws outside the try below, so getFullUrl()
        // fails instead of returning "".
        sbBaseParams.append("&").append("pf").append("=").append(platform.val());
        // the access token is masked so it never reaches the log
        Logger2.debug(sbBaseParams.toString().replace("access_token=" + UrlUtils.encode(accessToken), "access_token=***"));

        try {
            sbBaseParams.append(this.buildRequestQuery(platform, loginParam));
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("YSDK_DOCTOR", "获取URL通用参数异常");
            // Failure to build the common parameters gives an empty URL.
            return "";
        }
        return getUrl() + "?" + sbBaseParams.toString();
    }
}
