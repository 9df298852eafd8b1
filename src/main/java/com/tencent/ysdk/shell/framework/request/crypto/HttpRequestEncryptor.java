/*
 * Empty inputs and any failure inside encrypt both return "", so a caller cannot tell an error
 * from empty input. Failures are also logged and sent to EventReporter.
 */
package com.tencent.ysdk.shell.framework.request.crypto;

import android.text.TextUtils;

import com.bravavik.android.crypto.AesCipher;
import com.bravavik.android.crypto.HexUtil;
import com.bravavik.android.crypto.Md5Hasher;
import com.bravavik.android.stat.EventReporter;
import com.tencent.ysdk.libware.file.Logger;

/**
 * 以加盐MD5派生的密钥对请求内容做AES加密，结果转为十六进制字符串
 */
public class HttpRequestEncryptor
        implements HttpRequestEncrypt {

    @Override
    public String encrypt(String key, String src) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(src)) {
            return "";
        }
        byte[] result = new byte[0];
        try {
            //调用之前已经校验是否为空
            String confuse_password_md5 = Md5Hasher.md5(key + "YOUR_SALT_HERE").toUpperCase();
            // The AES key is the first 16 characters of the uppercased digest string, encoded as
            // UTF-8, and the IV is a fixed string.
            result = AesCipher.encryptAes(confuse_password_md5.substring(0, 16).getBytes("UTF-8"), "YOUR_IV_16_BYTES".getBytes("UTF-8"), src.getBytes("UTF-8"));
        } catch (Exception e) {
            Logger.e("HttpRequestEncryptImpl", e);
            EventReporter.reportError(null, e);
            return "";
        }
        return HexUtil.bytesToHex(result);
    }

}
