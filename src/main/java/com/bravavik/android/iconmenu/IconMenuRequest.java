/*
 * Requests the game assist menu from the "/icon/myapp_game_assist_menu" endpoint and hands the
 * parsed reply to a listener. getFullUrl builds the query from the package name, access token,
 * icon version, QQ app id and platform value, plus the shared request parameters. Both onReply
 * overloads wrap whatever reply arrives in a new IconMenuResponse.
 */
package com.bravavik.android.iconmenu;

import com.bravavik.android.net.JsonResponse;
import com.bravavik.android.common.UrlUtils;
import com.bravavik.android.immersiveicon.ImmersiveIconManager;
import com.bravavik.android.log.Logger2;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.request.ShellRequest;
import com.tencent.ysdk.shell.framework.request.BaseResponse;
import com.tencent.ysdk.shell.framework.request.ResponseListener;

public class IconMenuRequest extends ShellRequest {
    public ePlatform platform;
    public String openId;
    public String accessToken;
    /**
     * May be null, in which case replies are still parsed but then dropped.
     */
    public ResponseListener listener;

    public IconMenuRequest(ePlatform eplatform, String str, String str2, ResponseListener hVar) {
        super("/icon/myapp_game_assist_menu");
        this.platform = eplatform;
        this.openId = str;
        this.accessToken = str2;
        this.listener = hVar;
    }

    @Override // com.tencent.ysdk.shell.framework.k.f
    public void onReply(int i, JsonResponse jsonResponse) {
        // Each reply, JSON or string, gets its own fresh IconMenuResponse, so nothing from an
        // earlier reply carries over.
        BaseResponse iconMenuResponse = new IconMenuResponse();
        iconMenuResponse.onReply(i, jsonResponse);
        ResponseListener hVar = this.listener;
        if (hVar != null) {
            hVar.onResponse(iconMenuResponse);
        }
    }

    @Override // com.tencent.ysdk.shell.framework.k.f
    public void onReply(int i, String str) {
        BaseResponse iconMenuResponse = new IconMenuResponse();
        iconMenuResponse.onReply(i, str);
        ResponseListener hVar = this.listener;
        if (hVar != null) {
            hVar.onResponse(iconMenuResponse);
        }
    }

    @Override // com.tencent.ysdk.shell.framework.k.f
    public String getFullUrl() {
        // Only the package name and access token are URL-encoded; the icon version, app id and
        // platform value are appended as they are.
        StringBuilder sb = new StringBuilder();
        sb.append("cmd");
        sb.append("=");
        sb.append("get_game_menu");
        sb.append("&");
        sb.append("pkg_name");
        sb.append("=");
        sb.append(UrlUtils.encode(ShellEnvironment.getInstance().getContext().getPackageName()));
        sb.append("&");
        sb.append("access_token");
        sb.append("=");
        sb.append(UrlUtils.encode(this.accessToken));
        sb.append("&");
        sb.append("icon_version");
        sb.append("=");
        sb.append(ImmersiveIconManager.getInstance().getIconVersion());
        sb.append("&");
        sb.append("openappid");
        sb.append("=");
        sb.append(ShellEnvironment.getInstance().getQqAppId());
        sb.append("&");
        sb.append("pf");
        sb.append("=");
        sb.append(this.platform.val());
        // the access token is masked so it never reaches the log
        Logger2.print(sb.toString().replace("access_token=" + UrlUtils.encode(this.accessToken), "access_token=***"));
        StringBuilder query;
        try {
            // openId is used only here, in the shared parameters. A failure while building them
            // makes the whole URL "", not a URL without those parameters.
            query = sb.append(buildRequestQuery(this.platform, this.openId));
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        // The result joins getUrl() and the query with "?".
        return getUrl() + "?" + query.toString();
    }
}
