package com.tencent.ysdk.module.antiaddiction.model;

/**
 * The player's real-name status: ret 0 with isRealName and adultType, or an error code and message.
 */
public class CertificationRect {
    public int ret;
    public String msg = "";
    public int isRealName;
    public int adultType;

    public CertificationRect(int isRealName, int adultType) {
        this.ret = 0;
        this.isRealName = isRealName;
        this.adultType = adultType;
    }

    public CertificationRect(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "CertificationRect{ret=" + ret + ", msg='" + msg + "', isRealName=" + isRealName + ", adultType=" + adultType + "}";
    }
}
