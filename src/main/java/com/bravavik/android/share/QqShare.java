/*
 * Builds the parameter Bundle for a QQ share and hands it to the Tencent object, either to a
 * friend chat or to QZone, with results going to the listener given at construction. All four
 * public share methods go through build and then send, and differ only in the target flag and the
 * addresses passed. When no Tencent object was supplied, send reports the failure to the listener
 * instead of sharing.
 */
package com.bravavik.android.share;

import android.os.Bundle;

import com.bravavik.android.log.Logger2;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Hands pictures (by their uploaded address) and links to the QQ app, to a friend or to QZone;
 * the app answers through the listener.
 */
public class QqShare {
    /**
     * May be null; send checks it before every share.
     */
    public final Tencent tencent;
    public final IUiListener listener;

    public QqShare(Tencent tencent, IUiListener listener) {
        this.tencent = tencent;
        this.listener = listener;
    }

    public void shareImageToFriend(String imageUrl, String title, String desc) {
        // An image share passes the same address twice, so it fills both imageUrl and targetUrl.
        send(false, build(imageUrl, imageUrl, title, desc));
    }

    public void shareImageToQZone(String imageUrl, String title, String desc) {
        send(true, build(imageUrl, imageUrl, title, desc));
    }

    public void shareUrlToFriend(String imgUrl, String url, String title, String desc) {
        send(false, build(imgUrl, url, title, desc));
    }

    public void shareUrlToQZone(String imgUrl, String url, String title, String desc) {
        send(true, build(imgUrl, url, title, desc));
    }

    public final Bundle build(String imageUrl, String targetUrl, String title, String desc) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", desc);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        return params;
    }

    public final void send(boolean qzone, Bundle params) {
        if (tencent == null) {
            Logger2.warn("YSDK_SHARE", "QQ api not ready");
            // The listener must be non-null here as well, because this failure is reported through
            // onError with code -1 and is not thrown.
            listener.onError(new UiError(-1, "QQ api not ready", "no QQ app id"));
            return;
        }
        if (qzone) {
            tencent.shareToQzone(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity(), params, listener);
        } else {
            tencent.shareToQQ(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity(), params, listener);
        }
    }
}
