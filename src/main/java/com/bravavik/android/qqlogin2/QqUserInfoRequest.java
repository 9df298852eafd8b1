/*
 * Requests a QQ user's profile from "/relation/qq_userinfo" for one openId and openKey pair. Both
 * reply overloads wrap the reply in a QqUserInfoResponse seeded with the openId and hand it to
 * callback5 when one is set. getFullUrl builds the address from openkey and the common QQ query.
 */
package com.bravavik.android.qqlogin2;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;
import com.bravavik.android.common.UrlUtils;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.ShellRequest;
import com.tencent.ysdk.shell.framework.request.BaseResponse;
import com.tencent.ysdk.shell.framework.request.ResponseListener;

public class QqUserInfoRequest extends ShellRequest {
    public String openId;
    public String openKey;
    public ResponseListener callback5;

    /**
     * str is the openId, str2 the openKey, and hVar the listener, which may be null; in that case
     * replies are parsed but not delivered.
     */
    public QqUserInfoRequest(String str, String str2, ResponseListener hVar) {
        super("/relation/qq_userinfo");
        this.openId = str;
        this.openKey = str2;
        this.callback5 = hVar;
    }

    @Override // com.tencent.ysdk.shell.framework.k.f
    public void onReply(int i, JsonResponse jsonResponse) {
        BaseResponse response = new QqUserInfoResponse(this.openId);
        response.onReply(i, jsonResponse);
        if (this.callback5 != null) {
            this.callback5.onResponse(response);
        }
    }

    @Override // com.tencent.ysdk.shell.framework.k.f
    public void onReply(int i, String str) {
        BaseResponse response = new QqUserInfoResponse(this.openId);
        response.onReply(i, str);
        if (this.callback5 != null) {
            this.callback5.onResponse(response);
        }
    }

    @Override // com.tencent.ysdk.shell.framework.k.f
    public String getFullUrl() {
        String str = null;
        try {
            // The common query is built for the QQ platform and this openId. Any exception from it
            // aborts the URL.
            str = buildRequestQuery(ePlatform.QQ, this.openId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn("YSDK_DOCTOR", "\u83b7\u53d6URL\u901a\u7528\u53c2\u6570\u5f02\u5e38");
            // An empty string is returned in place of a URL when the common parameters cannot be
            // built.
            return "";
        }
        // Result shape: getUrl() + "?openkey=" + encoded openKey, followed directly by the common
        // query text.
        return getUrl() + "?openkey=" + UrlUtils.encode(this.openKey) + str;
    }
}
