/*
 * Receives the upload response for every non-QQ image share. On a result of 0 it starts a
 * ShareDownloadTask, which fetches the uploaded image and shares it using the stored type and
 * texts. It reports the outcome either way and marks the local upload file for deletion at exit.
 */
package com.bravavik.android.share;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.upload.UploadImageResponse;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.shell.framework.request.ResponseListener;

import java.io.File;

public class ShareImageCallback implements ResponseListener {
    public final String firstText;
    public final String secondText;
    public final ShareRet.ShareType type;
    public final File file;
    public final ShareModule shareModule;

    public ShareImageCallback(ShareModule shareModule, File file, ShareRet.ShareType type, String firstText, String secondText) {
        this.shareModule = shareModule;
        this.file = file;
        this.type = type;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public void onResponse(Object object) {
        Logger2.debug(object.toString());
        // Assumes the response is an UploadImageResponse; any other object throws
        // ClassCastException here.
        UploadImageResponse ret = (UploadImageResponse) object;
        if (ret.result == 0) {
            // execute returns at once, so the "requestWX" success report below goes out before the
            // download has finished.
            new ShareDownloadTask(this, ret).execute();
            shareModule.capturing = false;
            shareModule.reportShareResult(0, "0", "", "requestWX");
        } else {
            Logger2.error("share get bad response");
            shareModule.reportShareResult(-1, String.valueOf(ret.errorCode), ret.errorMsg, "requestWX");
        }
        file.deleteOnExit();
    }

}
