/*
 * Builds the guest sign-in request and passes its reply on. The constructor fixes the open id,
 * channel and anti-addiction switch. setErrorCode may change visitor_switch before the URL is
 * built. getFullUrl joins the request's own query to the common guest query. Each reply overload
 * wraps the raw reply in a fresh TokenCheckResult and gives it to the callback.
 */
package com.bravavik.android.guesttoken;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;
import com.bravavik.android.common.UrlUtils;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.g.YsdkConfIni;
import com.tencent.ysdk.shell.framework.request.ShellRequest;
import com.tencent.ysdk.shell.framework.request.ResponseListener;

/**
 * The guest's token check (/auth/guest_login): an empty open id asks for a new guest. Both
 * outcomes reach the callback as a TokenCheckResult.
 */
public class TokenRequest extends ShellRequest {
    public String openId;
    public String regChannel;
    public ResponseListener callback;
    /** Sent as visitor_switch; -1 unless a visitor sign-in resends the check. */
    public int errorCode = -1;
    public int clientHopeSwitch;

    public TokenRequest(String openId, String regChannel, ResponseListener callback) {
        super("/auth/guest_login");
        // Null becomes "", so the query encodes an empty value instead of passing null to
        // UrlUtils.encode.
        this.openId = openId == null ? "" : openId;
        this.regChannel = regChannel == null ? "" : regChannel;
        this.callback = callback;
        // The config switch is read once, here, as 1 for true and 0 for false, so a later config
        // change does not reach a request already built.
        this.clientHopeSwitch = (YsdkConfIni.getBoolean("YSDK_ANTIADDICTION_SWITCH", false) ? 1 : 0);
    }

    /**
     * getFullUrl reads this field when it runs, so the code only takes effect if it is set before
     * the URL is built.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public void onReply(int i, JsonResponse jsonResponse) {
        // Both overloads go the same way, so the callback always gets a TokenCheckResult, whether
        // the reply arrived as JSON or as a string.
        TokenCheckResult result = new TokenCheckResult();
        result.onReply(i, jsonResponse);
        // With no callback, the parsed result is dropped without notice.
        if (this.callback != null) {
            this.callback.onResponse(result);
        }
    }

    @Override
    public void onReply(int i, String str) {
        TokenCheckResult result = new TokenCheckResult();
        result.onReply(i, str);
        if (this.callback != null) {
            this.callback.onResponse(result);
        }
    }

    @Override
    public String getFullUrl() {
        com.tencent.ysdk.shell.framework.ShellEnvironment shellEnv = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance();
        StringBuilder query = new StringBuilder();
        // String values are URL-encoded, while the two int switches are appended raw; the default
        // errorCode gives "&visitor_switch=-1".
        query.append("?").append("channel").append("=").append(UrlUtils.encode(shellEnv.getChannelId()));
        query.append("&").append("offerid").append("=").append(UrlUtils.encode(shellEnv.o()));
        query.append("&").append("regChannel").append("=").append(UrlUtils.encode(this.regChannel));
        query.append("&").append("client_hope_switch").append("=").append(this.clientHopeSwitch);
        query.append("&").append("visitor_switch").append("=").append(this.errorCode);
        String common;
        try {
            // The common guest query is appended straight after the fixed parameters, with no
            // separator added here.
            common = buildRequestQuery(ePlatform.Guest, this.openId);
        } catch (Exception e) {
            Logger2.warn("YSDK_LOGIN_GUEST", "guest login url params error " + e);
            // When the common query cannot be built, the whole URL is given up as "" rather than
            // sent with some parameters missing.
            return "";
        }
        return getUrl() + query.append(common).toString();
    }
}
