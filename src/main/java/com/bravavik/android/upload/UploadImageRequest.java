/*
 * Builds a form-encoded body once, at construction, from the share type, the capture flag and the
 * Base64 of the whole image file. The request URL carries the signed-in user's platform and open
 * id. Both reply paths wrap the result in a fresh UploadImageResponse and pass it to the callback
 * when one is set. A file that can't be read leaves an empty body rather than throwing.
 */
package com.bravavik.android.upload;

import android.util.Base64;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.net.JsonResponse;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.request.ShellRequest;
import com.tencent.ysdk.shell.framework.request.BaseResponse;
import com.tencent.ysdk.shell.framework.request.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Uploads a share picture (a PNG file) for the signed-in user; the answer, an UploadImageResponse
 * with the address the picture is served at, goes to the callback.
 */
public class UploadImageRequest extends ShellRequest {
    public final File file;
    public final ShareRet.ShareType shareType;
    public final boolean capturing;
    public final ResponseListener callback;

    public UploadImageRequest(File file, ShareRet.ShareType shareType, boolean capturing, ResponseListener callback) {
        super("/share/upload_image");
        this.file = file;
        this.shareType = shareType;
        this.capturing = capturing;
        this.callback = callback;
        // The body is fixed here, so the file must be complete before the request is constructed;
        // later changes to it are not sent.
        try {
            String form = "shareType=" + shareType.name()
                    + "&isScreenCap=" + capturing
                    + "&image=" + URLEncoder.encode(Base64.encodeToString(readAll(file), Base64.NO_WRAP), "UTF-8");
            this.body = form.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger2.error("YSDK_SHARE", "read share image failed " + e);
            // Any failure, including a null shareType, lands here, and the request then goes out
            // with an empty body.
            this.body = new byte[0];
        }
    }

    @Override
    public void onReply(int code, JsonResponse response) {
        BaseResponse resp = new UploadImageResponse();
        resp.onReply(code, response);
        if (callback != null) {
            callback.onResponse(resp);
        }
    }

    @Override
    public void onReply(int code, String response) {
        BaseResponse resp = new UploadImageResponse();
        resp.onReply(code, response);
        if (callback != null) {
            callback.onResponse(resp);
        }
    }

    @Override
    public String getFullUrl() {
        try {
            UserLoginRet record = LoginManager.getInstance().getLoginRecord();
            // Any platform value other than WX's is treated as QQ.
            ePlatform platform = record.platform == ePlatform.WX.val() ? ePlatform.WX : ePlatform.QQ;
            return getUrl() + "?shareType=" + shareType.name() + buildRequestQuery(platform, record.open_id);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn("YSDK_DOCTOR", "share upload url failed");
            // A null login record or shareType ends up here and gives an empty URL.
            return "";
        }
    }

    static byte[] readAll(File file) throws java.io.IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read returns no bytes; the whole file is held in memory,
            // and again as Base64 in the body.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
