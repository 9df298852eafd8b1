/*
 * Parses the ad-info reply. Common fields come first, and only when ret is 0 are the "data"
 * object's pic_url, action, start_time and end_time read into a new AdInfo. Any missing key leaves
 * that field at its default.
 */
package com.bravavik.android.ad3;

import android.text.TextUtils;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;
import com.tencent.ysdk.shell.framework.request.BaseResponse;

import org.json.JSONObject;

public class AdInfoResponse extends BaseResponse {
    public AdInfo adInfo;

    @Override
    public void parse(JsonResponse jsonResponse) {
        super.parseCommon(jsonResponse);
        // When ret is nonzero, parsing is skipped, so adInfo stays null and only the raw response is
        // logged.
        if (this.ret != 0) {
            Logger2.debug("YSDK_RSP", jsonResponse.toString());
        } else {
            parseAdInfo(jsonResponse);
        }
    }

    /**
     * adInfo stays null when the reply has no "data" key. It is created before "data" is checked,
     * so a present but empty or non-object "data" leaves a non-null AdInfo with null strings and
     * zero times.
     */
    public final void parseAdInfo(JsonResponse response) {
        try {
            if (response.has("data")) {
                this.adInfo = new AdInfo();
                JSONObject dataObject = response.optJSONObject("data");
                // optJSONObject gives null when "data" isn't a JSON object, which maps to the
                // empty string and the early return below.
                String data = dataObject == null ? "" : dataObject.toString();
                if (TextUtils.isEmpty(data) || "null".equals(data)) {
                    Logger2.debug("YSDK_RSP", response.toString());
                    return;
                }
                JsonResponse rsp = new JsonResponse(data);
                if (rsp.has("pic_url")) {
                    this.adInfo.setPicUrl(rsp.getString("pic_url"));
                }
                if (rsp.has("action")) {
                    this.adInfo.setAction(rsp.getString("action"));
                }
                if (rsp.has("start_time")) {
                    this.adInfo.setStartTime(rsp.getLong("start_time"));
                }
                if (rsp.has("end_time")) {
                    this.adInfo.setEndTime(rsp.getLong("end_time"));
                }
                return;
            }
            Logger2.debug("YSDK_RSP", response.toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
