/*
 * Wraps an image file or a web page in a WXMediaMessage and sends it to WeChat's friend-chat or
 * timeline scene through the IWXAPI. Each public share method builds the message and then calls
 * send. send stamps a time-based transaction and returns only whether the request was handed off.
 * With no API object, send logs and returns false.
 */
package com.bravavik.android.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bravavik.android.log.Logger2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Hands pictures (a cached file) and link cards to the WeChat app, to a friend or the timeline.
 * The transaction starts with "WXShare", which is how checkWXCallBack knows the app's answer.
 */
public class WxShare {
    /**
     * Thumbnail edge in pixels; image thumbnails are scaled to a 100 by 100 square whatever the
     * picture's aspect ratio.
     */
    public static final int THUMB_SIZE = 100;
    public final IWXAPI wxApi;

    public WxShare(IWXAPI wxApi) {
        this.wxApi = wxApi;
    }

    public void shareImageToFriend(File file, String title, String desc) {
        send(SendMessageToWX.Req.WXSceneSession, imageMessage(file, title, desc));
    }

    public void shareImageToTimeline(File file, String title, String desc) {
        send(SendMessageToWX.Req.WXSceneTimeline, imageMessage(file, title, desc));
    }

    public void shareUrlToFriend(byte[] thumb, String url, String title, String desc) {
        send(SendMessageToWX.Req.WXSceneSession, urlMessage(thumb, url, title, desc));
    }

    public void shareUrlToTimeline(byte[] thumb, String url, String title, String desc) {
        send(SendMessageToWX.Req.WXSceneTimeline, urlMessage(thumb, url, title, desc));
    }

    public final WXMediaMessage imageMessage(File file, String title, String desc) {
        WXImageObject image = new WXImageObject();
        // The message carries the file's path, not its bytes.
        image.imagePath = file.getAbsolutePath();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = image;
        msg.title = title;
        msg.description = desc;
        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
        // If the file can't be decoded, the message goes out without a thumbnail rather than
        // failing.
        if (bmp != null) {
            Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality value of 100.
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
            msg.thumbData = out.toByteArray();
        }
        return msg;
    }

    public final WXMediaMessage urlMessage(byte[] thumb, String url, String title, String desc) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = page;
        msg.title = title;
        msg.description = desc;
        // Link cards take the caller's thumbnail bytes exactly as given, with no scaling or size
        // check.
        msg.thumbData = thumb;
        return msg;
    }

    public final boolean send(int scene, WXMediaMessage msg) {
        if (wxApi == null) {
            Logger2.warn("YSDK_SHARE", "WX api not ready");
            return false;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond time suffix gives shares sent at different times different transactions.
        req.transaction = "WXShare" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // sendReq's result only says whether the request reached WeChat; the share's outcome comes
        // back later as a separate reply.
        boolean sent = wxApi.sendReq(req);
        Logger2.i("YSDK_SHARE", "WX share sendReq " + sent);
        return sent;
    }
}
