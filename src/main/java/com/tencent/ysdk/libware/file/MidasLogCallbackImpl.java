package com.tencent.ysdk.libware.file;

/**
 * 交给支付 SDK (setLogCallback) 的日志回调类
 */
public class MidasLogCallbackImpl {
}
