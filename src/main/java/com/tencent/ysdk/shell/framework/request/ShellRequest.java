package com.tencent.ysdk.shell.framework.request;

import com.bravavik.android.net.JsonResponse;

/**
 * 请求基类: 子类给出完整 URL getFullUrl() 与回包处理 onReply(int, JsonResponse) / onReply(int, String),
 * 由 RequestSender 发送
 */
public abstract class ShellRequest extends ApiRequest {

    public ShellRequest(String urlPath) {
        super(urlPath);
    }

    /** 原始域名, 用作 Host 头 */
    public String getHostHeader() {
        return getOriginHostName();
    }

    /** 完整的请求 URL */
    public abstract String getFullUrl();

    public abstract void onReply(int ret, JsonResponse response);

    public abstract void onReply(int code, String response);

    @Override
    public String getBaseUrl() {
        return getFullUrl();
    }

    @Override
    public void onJsonResponse(int status, JsonResponse data) {
        onReply(status, data);
    }

    @Override
    public void onStringResponse(int status, String data) {
        onReply(status, data);
    }
}
