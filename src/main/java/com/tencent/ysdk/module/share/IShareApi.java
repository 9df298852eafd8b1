/*
 * Declares the share operations offered to the game. Bitmap shares go to four fixed targets, plus
 * a panel share. Link shares, by image URL and page URL, go to the same four targets. Screen
 * capture works through a capturer the game supplies. The rest carries the results: callback
 * registration, forwarding of activity results, and a check of incoming WeChat intents that
 * returns a boolean.
 */
package com.tencent.ysdk.module.share;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

/**
 * The share calls the SDK offers the game: the share panel, a picture or a link to one target,
 * a screenshot, and the results.
 */
public interface IShareApi {
    void captureScreen();

    boolean checkWXCallBack(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void regShareCallBack(ShareCallBack callBack);

    void setScreenCapturer(IScreenImageCapturer capturer);

    void share(Bitmap bitmap, String title, String desc, String extInfo);

    void shareToQQFriend(Bitmap bitmap, String title, String desc, String extInfo);

    void shareToQZone(Bitmap bitmap, String title, String desc, String extInfo);

    void shareToWXFriend(Bitmap bitmap, String title, String desc, String extInfo);

    void shareToWXTimeline(Bitmap bitmap, String title, String desc, String extInfo);

    void shareURLToQQFriend(String imgUrl, String url, String title, String desc, String extInfo);

    void shareURLToQZone(String imgUrl, String url, String title, String desc, String extInfo);

    void shareURLToWXFriend(String imgUrl, String url, String title, String desc, String extInfo);

    void shareURLToWXTimeline(String imgUrl, String url, String title, String desc, String extInfo);
}
