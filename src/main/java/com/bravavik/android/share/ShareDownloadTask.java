/*
 * Downloads the uploaded image's URL into the cache on a background thread, then on the UI thread
 * hands the local file to the BBS or WX share call chosen by the callback's share type. The
 * download and any failure are both reported through the share module. The upload file that the
 * callback holds is marked for deletion at exit.
 */
package com.bravavik.android.share;

import android.os.AsyncTask;

import com.bravavik.android.upload.UploadImageResponse;
import com.tencent.ysdk.module.share.impl.ShareRet;

import java.io.File;
import java.io.IOException;

public class ShareDownloadTask extends AsyncTask<Object, Void, File> {
    public final ShareImageCallback callback;
    public final UploadImageResponse response;
    /**
     * Set by doInBackground and read by onPostExecute. It stays null when the download throws, and
     * then onPostExecute shares nothing.
     */
    public File downloadedFile;

    public ShareDownloadTask(ShareImageCallback callback, UploadImageResponse response) {
        super();
        this.callback = callback;
        this.response = response;
    }

    @Override
    public File doInBackground(Object... params) {
        try {
            downloadedFile = callback.shareModule.downloadImageToCache(response.imageUrl);
            callback.shareModule.reportShareResult(0, "0", "", "requestWX_Download_Image");
        } catch (IOException e) {
            e.printStackTrace();
            callback.shareModule.reportShareResult(-1, "-1", "downloadImageError", "requestWX_Download_Image");
        }
        callback.file.deleteOnExit();
        // The file travels through the field rather than the result, so onPostExecute never uses
        // its argument.
        return null;
    }

    @Override
    public void onPostExecute(File result) {
        super.onPostExecute(result);
        // Share types other than BBS, WXFriend and WXTimeLine fall through without a share call.
        if (downloadedFile != null && downloadedFile.exists()) {
            if (callback.type == ShareRet.ShareType.BBS) {
                callback.shareModule.bbsShare.shareImage(downloadedFile, callback.firstText, callback.secondText, "http://qzs.qq.com/open/mobile/community/index.html#/edit?posttag=103&screenshot=1");
            } else if (callback.type == ShareRet.ShareType.WXFriend) {
                callback.shareModule.wxShare.shareImageToFriend(downloadedFile, callback.firstText, callback.secondText);
            } else if (callback.type == ShareRet.ShareType.WXTimeLine) {
                callback.shareModule.wxShare.shareImageToTimeline(downloadedFile, callback.firstText, callback.secondText);
            }
        }
    }

}
