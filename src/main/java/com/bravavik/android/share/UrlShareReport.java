/*
 * Decides whether a share result is a link share, and sends a stats event for link shares through
 * IconReporter with the login attached. One event name covers the request and another covers the
 * app's answer, and both carry the same four-key map.
 */
package com.bravavik.android.share;

import com.bravavik.android.icon.IconReporter;
import com.tencent.ysdk.module.share.impl.ShareRet;

import java.util.HashMap;

/**
 * Stats of link shares: the request when it is handed to the app, the result when it comes back.
 */
public class UrlShareReport {

    public static boolean isUrlShare(ShareRet ret) {
        if (ret == null) {
            return false;
        }
        // Only the four URL share types count, so image shares and a null result give false.
        return ret.shareType == ShareRet.ShareType.QQFriendURL || ret.shareType == ShareRet.ShareType.QZoneURL
                || ret.shareType == ShareRet.ShareType.WXFriendURL || ret.shareType == ShareRet.ShareType.WXTimeLineURL;
    }

    public static void reportRequest(int result, String url, ShareRet.ShareType type, String code, String msg) {
        report("YSDK_Icon_SHARE_URL_REQUEST", result, url, type, code, msg);
    }

    public static void reportCallback(int result, String url, ShareRet.ShareType type, String code, String msg) {
        report("YSDK_Icon_SHARE_URL_CALLBACK", result, url, type, code, msg);
    }

    static void report(String event, int result, String url, ShareRet.ShareType type, String code, String msg) {
        HashMap<String, String> params = new HashMap<>();
        // A null type is sent as an empty channel name, which avoids calling name() on null.
        params.put("shareChannel", type == null ? "" : type.name());
        params.put("shareUrl", url);
        params.put("errCode", code);
        params.put("errMsg", msg);
        IconReporter.reportWithLogin(event, result, "share", params);
    }
}
