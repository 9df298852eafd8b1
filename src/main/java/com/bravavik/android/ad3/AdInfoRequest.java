package com.bravavik.android.ad3;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.request.f;
import com.tencent.ysdk.shell.framework.request.g;
import com.tencent.ysdk.shell.framework.request.h;

public class AdInfoRequest extends f {
    public h callback;

    /**
     * callback may be null. Both a() overloads still build the response and then drop it.
     */
    public AdInfoRequest(h callback) {
        super("/ad/getadinfo");
        this.callback = callback;
        this.includeImei = true;
    }

    @Override
    public void a(int actionRet, JsonResponse response) {
        g adInfoResponse = new AdInfoResponse();
        adInfoResponse.a(actionRet, response);
        if (this.callback != null) {
            this.callback.a(adInfoResponse);
        }
    }

    @Override
    public void a(int actionRet, String response) {
        g adInfoResponse = new AdInfoResponse();
        adInfoResponse.a(actionRet, response);
        if (this.callback != null) {
            this.callback.a(adInfoResponse);
        }
    }

    @Override
    public String d() {
        StringBuilder builder = new StringBuilder();
        String appId = d.m().q();
        builder.append("openappid").append("=").append(appId);
        // If building the common parameters throws, the method returns an empty string rather than
        // a URL carrying only openappid.
        try {
            builder.append(b(ePlatform.None, "Null"));
        } catch (Exception e2) {
            e2.printStackTrace();
            Logger2.warn("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        return a() + "?" + builder.toString();
    }
}
