package com.tencent.ysdk.shell.framework.request;

/**
 * HTTP 请求结果回调: 由发送线程调用
 */
public abstract class HttpCallback {

    /** 请求失败: HTTP 状态码(连接失败时为 0 或 -1)与原因 */
    public abstract void onFailure(int statusCode, String error);

    /** 请求成功: HTTP 状态码与回包 */
    public abstract void onSuccess(int statusCode, String data);
}
