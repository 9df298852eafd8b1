/*
 * Builds the common request signature as an MD5 digest.
 */
package com.tencent.ysdk.shell.framework.request.crypto;

import com.bravavik.android.crypto.Md5Hasher;

/**
 * 通用参数的签名 sig
 */
public class SignUtil {

    /** MD5(appId + openId + time + version) 的十六进制 */
    public static String signRequest(String time, String appId, String openId, String version) {
        // A null openId adds nothing, so it signs exactly like an empty one.
        return Md5Hasher.md5(appId + (openId == null ? "" : openId) + time + version);
    }
}
