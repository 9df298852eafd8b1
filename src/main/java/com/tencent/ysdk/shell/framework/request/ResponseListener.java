/*
 * Callback through which a request's parsed reply of type T arrives.
 */
package com.tencent.ysdk.shell.framework.request;

/**
 * 请求回包的监听
 */
public interface ResponseListener<T> {
    void onResponse(T response);
}
