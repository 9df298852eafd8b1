/*
 * A login record for a cloud game session, built field by field through CgInfoBuilder, which
 * CgGameInfoParser drives. withExtraData decodes a hex string into JSON and derives cgExtra,
 * YybInfo and YybIdentity from it. withLoginChannel maps the channel number to a platform. build()
 * marks the record valid. The shared EMPTY instance never goes through build(), so checkValid
 * returns false for it and for null.
 */
package com.bravavik.android.cglogin;

import android.text.TextUtils;

import com.bravavik.android.crypto.HexUtil;
import com.bravavik.android.log.Logger2;
import com.tencent.ysdk.framework.common.ePlatform;

import org.json.JSONObject;

public class CgInfo {
    /**
     * Never passed through build(), so valid stays false.
     */
    public static final CgInfo EMPTY = new CgInfo();

    /**
     * Stays None unless withLoginChannel is called with 0 or 1.
     */
    private ePlatform platform = ePlatform.None;
    private String source;
    private int loginChannel;

    private String hostAppid;
    private String hostUserId;
    private String hostUserToken;
    /**
     * Holds 6 only when withLoginMode is never called. CgGameInfoParser always calls it, so its
     * records carry 1 or the parsed value.
     */
    private int loginMode = 6;
    private String offerId = "";
    private String payToken = "";
    private int hostUserType;

    private String cloudUserId = "";
    private String cloudUserToken = "";
    private String data = "";
    /**
     * Stays "" when withExtraData receives empty or "none". Otherwise it becomes the others_extra
     * value, or "none" when that value is missing.
     */
    private String cgExtra = "";

    private YybInfo yybInfo = YybInfo.EMPTY;
    private YybIdentity yybIdentity = YybIdentity.EMPTY;
    private String proxyCode = "";

    /**
     * Set to true only by CgInfoBuilder.build().
     */
    private boolean valid;

    private String refreshToken = "";

    /**
     * Null-safe; returns false for both null and EMPTY.
     */
    public static boolean checkValid(CgInfo cgInfo) {
        return null != cgInfo && cgInfo.isValid();
    }

    public static CgInfo getEmptyInfo() {
        return EMPTY;
    }

    public boolean isValid() {
        return valid;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public ePlatform getPlatform() {
        return platform;
    }

    /**
     * Falls back to YybInfo.EMPTY if the field has been set to null.
     */
    public YybInfo getYybInfo() {
        if (null != yybInfo) {
            return yybInfo;
        }
        return YybInfo.EMPTY;
    }

    public YybIdentity getYybIdentityInfo() {
        return yybIdentity;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getHostAppid() {
        return hostAppid;
    }

    public String getHostUserId() {
        return hostUserId;
    }

    public String getCloudUserId() {
        return cloudUserId;
    }

    public String getCloudUserToken() {
        return cloudUserToken;
    }

    public String getSource() {
        return source;
    }

    public String getProxyCode() {
        return proxyCode;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Every with* call writes straight into one CgInfo, and build() returns that same instance. A
     * with* call made after build() therefore changes the object already returned.
     */
    public static class CgInfoBuilder {
        public CgInfo info = new CgInfo();

        public CgInfoBuilder withSource(String source) {
            info.source = source;
            return this;
        }

        public CgInfoBuilder withHostAppid(String hostAppid) {
            info.hostAppid = hostAppid;
            return this;
        }

        public CgInfoBuilder withHostUserId(String hostUserId) {
            info.hostUserId = hostUserId;
            return this;
        }

        public CgInfoBuilder withHostUserToken(String hostUserToken) {
            info.hostUserToken = hostUserToken;
            return this;
        }

        public CgInfoBuilder withLoginMode(int loginMode) {
            info.loginMode = loginMode;
            return this;
        }

        public CgInfoBuilder withHostUserType(int userType) {
            info.hostUserType = userType;
            return this;
        }

        public CgInfoBuilder withCloudUserId(String cloudUserId) {
            info.cloudUserId = cloudUserId;
            return this;
        }

        public CgInfoBuilder withCloudUserToken(String cloudUserToken) {
            info.cloudUserToken = cloudUserToken;
            return this;
        }

        /**
         * Empty input or "none" sets data to "" and leaves cgExtra, yybInfo and yybIdentity at
         * their defaults. Otherwise the hex string is decoded and stored as data. The decoded text
         * is parsed as JSON, and others_extra, YybInfo and YybIdentity are all read from that one
         * object.
         */
        public CgInfoBuilder withExtraData(String extraData) {
            if (TextUtils.isEmpty(extraData) || "none".equals(extraData)) {
                info.data = "";
                return this;
            }

            String extraDataString = HexUtil.hexToString(extraData);
            info.data = extraDataString;
            JSONObject extraDataJson = parseJson(extraDataString);
            String othersExtra = parseOthersExtra(extraDataJson);
            info.cgExtra = othersExtra;
            YybInfo yybInfo = YybInfo.fromCgInfo(extraDataJson);
            info.yybInfo = yybInfo;
            YybIdentity yybIdentityInfo = YybIdentity.fromCgInfo(extraDataJson);
            info.yybIdentity = yybIdentityInfo;
            return this;
        }

        public CgInfoBuilder withLoginChannel(int loginChannel) {
            info.loginChannel = loginChannel;
            // The raw channel number is stored together with the platform derived from it.
            info.platform = toPlatform(loginChannel);
            return this;
        }

        public CgInfoBuilder withOfferId(String offerId) {
            info.offerId = offerId;
            return this;
        }

        public CgInfoBuilder withPayToken(String payToken) {
            info.payToken = payToken;
            return this;
        }

        public CgInfoBuilder withProxyCode(String proxyCode) {
            info.proxyCode = proxyCode;
            return this;
        }

        public CgInfo build() {
            info.valid = true;
            return info;
        }

        /**
         * Never returns null. Empty or unparseable text gives an empty JSONObject, so the readers
         * that follow see only missing keys.
         */
        public final JSONObject parseJson(String value) {
            if(TextUtils.isEmpty(value)) {
                return new JSONObject();
            }
            try {
                return new JSONObject(value);
            } catch (Exception e) {
                Logger2.error("YSDK", e.getMessage());
            }
            return new JSONObject();
        }

        /**
         * 0 maps to QQ, 1 maps to WX, and any other value maps to None. For example, 2 and -1 both
         * give None.
         */
        public final ePlatform toPlatform(int loginChannel) {
            switch (loginChannel) {
                case 0:
                    return ePlatform.QQ;
                case 1:
                    return ePlatform.WX;
                default:
                    return ePlatform.None;
            }
        }

        /**
         * A missing or empty others_extra becomes "none", whereas cgExtra stays "" when
         * withExtraData exits early.
         */
        public final String parseOthersExtra(JSONObject cgDataJson) {
            String othersExtra = cgDataJson.optString("others_extra");
            return TextUtils.isEmpty(othersExtra) ? "none" : othersExtra;
        }
    }

    @Override
    public String toString() {
        return "CGInfo{" +
                "source='" + source + '\'' +
                ", hostAppid='" + hostAppid + '\'' +
                ", hostUserId='" + hostUserId + '\'' +
                ", hostUserToken='" + hostUserToken + '\'' +
                ", loginMode=" + loginMode +
                ", offerId='" + offerId + '\'' +
                ", payToken='" + payToken + '\'' +
                ", hostUserType=" + hostUserType +
                ", cloudUserId='" + cloudUserId + '\'' +
                ", cloudUserToken='" + cloudUserToken + '\'' +
                ", data='" + data + '\'' +
                ", cgExtra='" + cgExtra + '\'' +
                ", yybInfo=" + yybInfo +
                ", yybIdentityInfo=" + yybIdentity +
                ", loginChannel=" + loginChannel +
                ", isValid=" + valid +
                ", platform=" + platform +
                ", proxyCode='" + proxyCode + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }
}
