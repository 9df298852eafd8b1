/*
 * Enumerates the login platforms, each with a numeric code, a pf fragment and a request platform
 * name; getEnum turns an integer code back into a constant.
 */
package com.tencent.ysdk.framework.common;

/**
 * 登录平台
 */
public enum ePlatform {
    None(0, "desktop_m", "none"),
    QQ(1, "qq_m", "qq"),
    WX(2, "wechat", "wx"),
    Guest(7, "guest", "guest"),
    FreeLogin(8, "free_login", "free_login");

    private final int value;
    private final String pf;
    private final String name;

    ePlatform(int value, String pf, String name) {
        this.value = value;
        this.pf = pf;
        this.name = name;
    }

    public int val() {
        return value;
    }

    /** pf 中的平台部分 */
    public String pfStr() {
        return pf;
    }

    /** 请求中 platform 参数的值 */
    public String platformStr() {
        return name;
    }

    /** 未知的值得到 None */
    public static ePlatform getEnum(int value) {
        // Linear search over the five constants; codes 3 to 6 have no constant, so getEnum(5)
        // returns None.
        for (ePlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return None;
    }
}
