package com.tencent.ysdk.shell.framework;

import android.widget.ImageView;

import com.bravavik.android.display.DisplayUtils;

/**
 * The signed-in user's profile as last fetched (open id, nickname, avatar URL), for the icon
 * menu's header.
 */
public class UserProfileCache {
    public static UserProfileCache instance;
    public String openId = "";
    public String nickName = "";
    public String pictureUrl = "";

    public static synchronized UserProfileCache getInstance() {
        if (instance == null) {
            instance = new UserProfileCache();
        }
        return instance;
    }

    /** The nickname kept for this open id, "" when none is kept for it. */
    public synchronized String getNickName(String openId) {
        return openId != null && openId.equals(this.openId) ? nickName : "";
    }

    public synchronized String getNickName() {
        return nickName;
    }

    public synchronized void set(String openId, String nickName, String pictureUrl) {
        this.openId = openId == null ? "" : openId;
        this.nickName = nickName == null ? "" : nickName;
        this.pictureUrl = pictureUrl == null ? "" : pictureUrl;
    }

    /** Loads the kept avatar into the view. */
    public void loadAvatar(ImageView view) {
        DisplayUtils.loadImageInto(view, pictureUrl);
    }
}
