package com.tencent.ysdk.module.share.impl;

/**
 * The outcome of one share: its target, result code and message, the link shared (link shares),
 * whether the picture was a screenshot, and the game's ext info.
 */
public class ShareRet {
    public static final int SUCCESS = 0;
    public static final int ERR_QQ_ERR_USER_CANCEL = 1001;
    public static final int ERR_QQ_ERR_COMM = 1002;
    public static final int ERR_WX_ERR_USER_CANCEL = 2001;
    public static final int ERR_WX_ERR_AUTH_DENIED = 2002;
    public static final int ERR_WX_ERR_ERR_COMM = 2003;
    public static final int ERR_WX_ERR_UNSUPPORT = 2004;
    public static final int ERR_WX_ERR_SENT_FAILED = 2005;
    public static final int ERR_WX_ERR_UNKNOWN = 2006;
    public static final int ERR_BBS_USER_CANCEL = 3001;
    public static final int ERR_BBS_ERR_COMM = 3002;

    public enum ShareType {
        QQFriend, QZone, WXFriend, WXTimeLine, BBS, QQFriendURL, QZoneURL, WXFriendURL, WXTimeLineURL
    }

    public String url = "";
    public ShareType shareType;
    public int retCode = -1;
    public String retMsg = "";
    public boolean isFromCap = false;
    public String extInfo = "";

    @Override
    public String toString() {
        return "ShareRet{shareType=" + shareType + ", retCode=" + retCode + ", retMsg='" + retMsg + '\''
                + ", url='" + url + '\'' + ", isFromCap=" + isFromCap + ", extInfo='" + extInfo + '\'' + '}';
    }
}
