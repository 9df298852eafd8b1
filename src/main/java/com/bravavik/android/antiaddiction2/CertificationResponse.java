/*
 * Turns a certification reply into a CertificationRect once BaseResponse.parseCommon has filled
 * ret, flag and msg. parse builds one of three results: an error result from flag and msg, a
 * result from the isRealName and adultType of the certInfo object, or a fixed 6001 result when
 * certInfo is absent. getCertification supplies a -1 result if parse never set one.
 */
package com.bravavik.android.antiaddiction2;

import com.bravavik.android.antiaddiction.AntiAddictionManager;
import com.bravavik.android.net.JsonResponse;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.shell.framework.request.BaseResponse;

import org.json.JSONObject;

public class CertificationResponse extends BaseResponse {

    public CertificationRect certification;
    @Override
    public void parse(JsonResponse rsp) {
        AntiAddictionManager.getInstance().log("\u8fd4\u56de\u6570\u636e: " + rsp.toString());
        // Must run before the branch below, which reads the ret, flag and msg that this call fills
        // in.
        super.parseCommon(rsp);
        // When ret is 1 or flag is nonzero, the result comes from flag and msg, and certInfo is ignored.
        if (this.ret == 1 || this.flag != 0) {
            certification = new CertificationRect(this.flag, this.msg);
        } else {
            if (rsp.has("traceId")) {
                rsp.optString("traceId");
            }
            JSONObject certInfo = rsp.optJSONObject("certInfo");
            if (certInfo != null) {
                int isRealName = certInfo.optInt("isRealName");
                int adultType = certInfo.optInt("adultType");
                certification = new CertificationRect(isRealName,adultType);
            } else {
                // optJSONObject returns null both when certInfo is missing and when it is not an
                // object, so either case lands here.
                certification = new CertificationRect(6001,"certification no found");
            }
        }
    }
    /**
     * Every branch of parse assigns certification, so it is null only if parse was never called;
     * filling it here means this method never returns null.
     */
    public CertificationRect getCertification() {
        if (certification == null) {
            certification = new CertificationRect(-1, this.msg);
        }
        return certification;
    }
}
