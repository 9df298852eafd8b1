/*
 * Builds the certification URL from the sign-in's token, platform and open id. It turns either
 * reply form, parsed JSON or raw string, into a CertificationResponse for the callback.
 * AntiAddictionManager sends it after a successful sign-in.
 */
package com.bravavik.android.antiaddiction2;

import com.bravavik.android.antiaddiction.AntiAddictionManager;
import com.bravavik.android.net.JsonResponse;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.request.ShellRequest;
import com.tencent.ysdk.shell.framework.request.ResponseListener;

/**
 * Asks for the signed-in player's real-name status (/antiaddiction/certification). Both outcomes
 * reach the callback as a CertificationResponse.
 */
public class CertificationRequest extends ShellRequest {
    /**
     * The source of the token, platform and open id; it is only read when getFullUrl runs.
     */
    public UserLoginRet loginRet;
    public ResponseListener callback;

    public CertificationRequest(UserLoginRet loginRet, ResponseListener callback) {
        super("/antiaddiction/certification");
        this.loginRet = loginRet;
        this.callback = callback;
    }

    @Override
    public void onReply(int i, JsonResponse jsonResponse) {
        // The response parses the reply itself, and the callback gets it whatever the status code
        // i is.
        CertificationResponse response = new CertificationResponse();
        response.onReply(i, jsonResponse);
        // With a null callback the parsed reply is dropped.
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    @Override
    public void onReply(int i, String str) {
        CertificationResponse response = new CertificationResponse();
        response.onReply(i, str);
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    @Override
    public String getFullUrl() {
        try {
            // The access token is URL-encoded before it goes into the query; the rest of the query
            // comes from buildRequestQuery with the platform enum and open id.
            return getUrl() + "?token=" + com.bravavik.android.common.UrlUtils.encode(loginRet.getAccessToken())
                    + buildRequestQuery(ePlatform.getEnum(loginRet.platform), loginRet.open_id);
        } catch (Exception e) {
            // Any failure while building the URL, such as a null loginRet, is logged, and an empty
            // string is returned as the URL.
            AntiAddictionManager.getInstance().log("certification url error " + e);
            return "";
        }
    }
}
