package com.bravavik.android.user;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;

/**
 * A stored or fetched profile; pictureUrl is the one picture the platform gives.
 */
public class UserInfo extends PersonInfo {
    public String pictureUrl = "";

    /**
     * The platforms give one picture, so every size shows it.
     */
    public void setPictureUrl(ePlatform platform, String url) {
        pictureUrl = url == null ? "" : url;
        pictureSmall = pictureUrl;
        pictureMiddle = pictureUrl;
        pictureLarge = pictureUrl;
    }

    @Override
    public String toString() {
        return "UserInfo{" + super.toString() + ", pictureUrl=" + pictureUrl + "}";
    }
}
