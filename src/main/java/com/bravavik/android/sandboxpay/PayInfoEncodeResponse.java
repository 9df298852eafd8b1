/*
 * Reads the reply's "code" and keeps the "payInfoVertifyMsg" object under "data" as JSON text.
 * hasError treats any non-zero code as an error.
 */
package com.bravavik.android.sandboxpay;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;
import com.tencent.ysdk.shell.framework.request.BaseResponse;

import org.json.JSONException;

public class PayInfoEncodeResponse extends BaseResponse {
    public String payInfoVerifyMsg;
    public int code;

    @Override
    public void parse(JsonResponse response) {
        Logger2.info("sandbox_pay", "parseJson: " + response.toString());
        try {
            // If this lookup throws, the next line is skipped, so code stays 0 and hasError
            // returns false.
            payInfoVerifyMsg = response.getJSONObject("data").getJSONObject("payInfoVertifyMsg").toString();
            this.code = response.getInt("code");
        } catch (JSONException e) {
            Logger2.printException("sandbox_pay", e);
        }

    }

    public boolean hasError() {
        return code != 0;
    }
}
