/*
 * parse keeps the url on a success reply, and keeps the server's flag and message on a failure.
 * The string reply path copies the code and text straight into the error fields.
 */
package com.bravavik.android.upload;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;
import com.tencent.ysdk.shell.framework.request.BaseResponse;

/**
 * The upload's answer: result 0 and the picture's address, or the error code and message.
 */
public class UploadImageResponse extends BaseResponse {
    /**
     * Starts at -1, so any reply that isn't a parsed success reads as a failure.
     */
    public int result = -1;
    public String imageUrl = "";
    public int errorCode;
    public String errorMsg = "";

    @Override
    public void parse(JsonResponse jsonResponse) {
        super.parseCommon(jsonResponse);
        if (this.ret == 0) {
            imageUrl = jsonResponse.optString("url");
            // A success reply without a url still counts as a failure, so result stays -1.
            result = imageUrl.isEmpty() ? -1 : 0;
        } else {
            errorCode = this.flag;
            errorMsg = this.msg;
            Logger2.warn("YSDK_SHARE", jsonResponse.toString());
        }
    }

    @Override
    public void onReply(int code, String msg) {
        super.onReply(code, msg);
        errorCode = code;
        errorMsg = msg;
    }

    @Override
    public String toString() {
        return super.toString() + "&result=" + result + "&imageUrl=" + imageUrl;
    }
}
