/*
 * Eager singleton that signs a parameter string by encrypting it under the timestamp as key,
 * through the one HttpRequestEncryptor it holds.
 */
package com.tencent.ysdk.shell.framework.request.crypto;

/**
 * 额外参数的签名 sf: 以时间戳为密钥加密参数串
 */
public class SignCipher {

    private static final SignCipher instance = new SignCipher();

    private final HttpRequestEncrypt encryptor = new HttpRequestEncryptor();

    public static SignCipher getInstance() {
        return instance;
    }

    public String sign(String timestamp, String params) {
        return encryptor.encrypt(timestamp, params);
    }
}
