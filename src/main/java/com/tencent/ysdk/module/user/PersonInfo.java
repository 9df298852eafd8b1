/*
 * Plain profile record from a relation query; all ten fields are Strings defaulting to empty,
 * gender included, and toString prints them as comma-separated name=value pairs with no class
 * prefix.
 */
package com.tencent.ysdk.module.user;

/**
 * One user's profile from a relation query.
 */
public class PersonInfo {
    public String openId = "";
    public String nickName = "";
    public String userId = "";
    public String gender = "";
    public String pictureSmall = "";
    public String pictureMiddle = "";
    public String pictureLarge = "";
    public String country = "";
    public String province = "";
    public String city = "";

    @Override
    public String toString() {
        return "openId=" + openId + ", nickName=" + nickName + ", userId=" + userId + ", gender=" + gender
                + ", pictureSmall=" + pictureSmall + ", pictureMiddle=" + pictureMiddle
                + ", pictureLarge=" + pictureLarge + ", country=" + country + ", province=" + province
                + ", city=" + city;
    }
}
