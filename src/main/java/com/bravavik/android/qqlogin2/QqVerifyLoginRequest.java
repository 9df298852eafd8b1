/*
 * Sends a stored QQ login record to "/auth/qq_verify_login" for checking and turns each reply into
 * a QqUserCheckResponse for callback6. The constructor fixes loginType, turns on includeImei and
 * reads clientHopeSwitch from YSDK_ANTIADDICTION_SWITCH. setVisitorSwitch can change visitorSwitch
 * until getFullUrl reads it. getFullUrl puts the tokens, channel, platform and switches into a
 * query, then appends the common QQ query. It returns an empty string if that common query fails.
 */
package com.bravavik.android.qqlogin2;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;
import com.bravavik.android.common.UrlUtils;
import com.bravavik.android.qqlogin.QqLoginRecord;
import com.bravavik.android.user.MidasInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.g.YsdkConfIni;
import com.tencent.ysdk.shell.framework.request.ShellRequest;
import com.tencent.ysdk.shell.framework.request.BaseResponse;
import com.tencent.ysdk.shell.framework.request.ResponseListener;

public class QqVerifyLoginRequest extends ShellRequest {
    /**
     * Both stay -1 unless set. visitorSwitch is sent as -1 if setVisitorSwitch is not called
     * before getFullUrl() builds the URL.
     */
    public int loginType = -1;
    public int visitorSwitch = -1;
    /**
     * Must be non-null by the time getFullUrl runs, since its tokens, regChannel and open_id are
     * read there.
     */
    public QqLoginRecord loginToken;
    public ResponseListener callback6;
    /**
     * Either 1 or 0, taken from config once at construction and sent as client_hope_switch.
     */
    public int clientHopeSwitch;

    /**
     * i becomes loginType. hVar may be null, in which case replies are parsed but not delivered.
     */
    public QqVerifyLoginRequest(int i, QqLoginRecord QqLoginRecord, ResponseListener hVar) {
        super("/auth/qq_verify_login");
        this.loginToken = QqLoginRecord;
        this.callback6 = hVar;
        this.includeImei = true;
        this.loginType = i;
        // If YSDK_ANTIADDICTION_SWITCH is absent, the default false gives 0.
        this.clientHopeSwitch = (YsdkConfIni.getBoolean("YSDK_ANTIADDICTION_SWITCH", false) ? 1 : 0);
    }

    @Override // com.tencent.ysdk.shell.framework.k.f
    public void onReply(int i, JsonResponse jsonResponse) {
        BaseResponse response = new QqUserCheckResponse();
        response.onReply(i, jsonResponse);
        if (this.callback6 != null) {
            this.callback6.onResponse(response);
        }
    }

    @Override // com.tencent.ysdk.shell.framework.k.f
    public void onReply(int i, String str) {
        BaseResponse response = new QqUserCheckResponse();
        response.onReply(i, str);
        if (this.callback6 != null) {
            this.callback6.onResponse(response);
        }
    }

    @Override // com.tencent.ysdk.shell.framework.k.f
    public String getFullUrl() {
        com.tencent.ysdk.shell.framework.ShellEnvironment shellEnv = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance();
        StringBuilder stringBuilder = new StringBuilder();
        // The query starts here with "?". The common query str is appended at the end with no
        // separator added.
        stringBuilder.append("?");
        stringBuilder.append("channel").append("=").append(UrlUtils.encode(shellEnv.getChannelId())).append("&");
        stringBuilder.append("offerid").append("=").append(UrlUtils.encode(shellEnv.o())).append("&");
        stringBuilder.append("atk").append("=").append(UrlUtils.encode(this.loginToken.accessToken)).append("&");
        stringBuilder.append("ptk").append("=").append(UrlUtils.encode(this.loginToken.payToken)).append("&");
        stringBuilder.append("regChannel").append("=").append(UrlUtils.encode(this.loginToken.getRegChannel())).append("&");
        // isCheckATK and isCheckPTK are fixed at 1 and are not encoded.
        stringBuilder.append("isCheckATK").append("=").append("1").append("&");
        stringBuilder.append("isCheckPTK").append("=").append("1").append("&");
        // loginType is appended raw as an int with no trailing "&". Each following parameter adds
        // its own leading "&".
        stringBuilder.append("loginType").append("=").append(this.loginType);
        String platform = MidasInfo.getPlatform(ePlatform.QQ);
        Logger2.debug("final platform:" + platform);
        stringBuilder.append("&").append("platform").append("=").append(UrlUtils.encode(platform));
        stringBuilder.append("&").append("client_hope_switch").append("=").append(UrlUtils.encode(String.valueOf(this.clientHopeSwitch)));
        // Sends -1 unless setVisitorSwitch was called earlier.
        stringBuilder.append("&").append("visitor_switch").append("=").append(UrlUtils.encode(String.valueOf(this.visitorSwitch)));
        String str = "";
        try {
            str = buildRequestQuery(ePlatform.QQ, this.loginToken.open_id);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn("YSDK_DOCTOR", "\u83b7\u53d6URL\u901a\u7528\u53c2\u6570\u5f02\u5e38");
            // On failure the whole built query is dropped and the empty string is returned.
            return "";
        }
        // Shape of the result: getUrl() +
        // "?channel=…&…&loginType=2&platform=…&client_hope_switch=0&visitor_switch=-1" + str.
        return getUrl() + stringBuilder.append(str).toString();
    }

    /**
     * Must be called before getFullUrl() to have any effect on the URL.
     */
    public void setVisitorSwitch(int i) {
        this.visitorSwitch = i;
    }
}
