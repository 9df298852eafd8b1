/*
 * Lists the sharing operations a share module must provide so ShareApiImpl can forward its calls
 * to it one for one.
 */
package com.bravavik.android.f2;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

public interface ShareDelegate {
    void captureScreen();

    /**
     * Its result is returned to ShareApiImpl's caller as is.
     */
    boolean checkWXCallBack(Intent intent);

    void onActivityResult(int i, int i2, Intent intent);

    void regShareCallBack(ShareCallBack shareCallBack);

    void setScreenCapturer(IScreenImageCapturer iScreenImageCapturer);

    /**
     * Bitmap-based calls take the image first, then three strings; ShareApiImpl passes them on
     * without checks.
     */
    void share(Bitmap bitmap, String str, String str2, String str3);

    void shareToQQFriend(Bitmap bitmap, String str, String str2, String str3);

    void shareToQZone(Bitmap bitmap, String str, String str2, String str3);

    void shareToWXFriend(Bitmap bitmap, String str, String str2, String str3);

    void shareToWXTimeline(Bitmap bitmap, String str, String str2, String str3);

    /**
     * URL-based calls take five strings and no bitmap.
     */
    void shareURLToQQFriend(String str, String str2, String str3, String str4, String str5);

    void shareURLToQZone(String str, String str2, String str3, String str4, String str5);

    void shareURLToWXFriend(String str, String str2, String str3, String str4, String str5);

    void shareURLToWXTimeline(String str, String str2, String str3, String str4, String str5);
}
