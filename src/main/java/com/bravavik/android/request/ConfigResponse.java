/*
 * parse keeps the whole reply so getJsonData can read its "data" object later; onReply with an
 * error only records the code, leaving rawResponse null, so getJsonData then returns null.
 */
package com.bravavik.android.request;

import com.bravavik.android.net.JsonResponse;
import com.tencent.ysdk.shell.framework.request.BaseResponse;

import org.json.JSONObject;

/**
 * The cloud-rules answer: code is the reply's ret, the rules are its "data" object.
 */
public class ConfigResponse extends BaseResponse {
    /**
     * Stays -1 until a reply or an error sets it from ret.
     */
    public int code = -1;
    public JsonResponse rawResponse;

    @Override
    public void parse(JsonResponse rsp) {
        super.parseCommon(rsp);
        code = ret;
        rawResponse = rsp;
    }

    @Override
    public void onReply(int errCode, String msg) {
        super.onReply(errCode, msg);
        code = ret;
    }

    public JsonResponse getRawResponse() {
        return rawResponse;
    }

    public JSONObject getJsonData() {
        return rawResponse == null ? null : rawResponse.optJSONObject("data");
    }
}
