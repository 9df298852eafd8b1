package com.tencent.ysdk.shell.framework.request;

import com.bravavik.android.net.JsonResponse;
import com.tencent.ysdk.framework.common.ePlatform;

/**
 * 请求基类: 子类给出完整 URL d() 与回包处理 a(int, JsonResponse) / a(int, String),
 * 由 RequestSender 发送
 */
public abstract class ShellRequest extends ApiRequest {

    public ShellRequest(String urlPath) {
        super(urlPath);
    }

    /** 域名 + path */
    public String a() {
        return getUrl();
    }

    /** 带签名的通用参数, 每项以 "&" 开头 */
    public String b(ePlatform platform, String openId) {
        return buildRequestQuery(platform, openId);
    }

    /** 原始域名, 用作 Host 头 */
    public String c() {
        return getOriginHostName();
    }

    /** 完整的请求 URL */
    public abstract String d();

    public abstract void a(int ret, JsonResponse response);

    public abstract void a(int code, String response);

    @Override
    public String getBaseUrl() {
        return d();
    }

    @Override
    public void onJsonResponse(int status, JsonResponse data) {
        a(status, data);
    }

    @Override
    public void onStringResponse(int status, String data) {
        a(status, data);
    }
}
