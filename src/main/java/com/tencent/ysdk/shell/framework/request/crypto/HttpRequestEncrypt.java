/*
 * Contract for turning a source string into ciphertext under a key.
 */
package com.tencent.ysdk.shell.framework.request.crypto;

/**
 * 请求内容加密
 */
public interface HttpRequestEncrypt {
    String encrypt(String key, String src);
}
