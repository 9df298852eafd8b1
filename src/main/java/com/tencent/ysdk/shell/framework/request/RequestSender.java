/*
 * Sends requests one at a time on a shared background looper. enqueue() posts each request there,
 * and send() opens the connection, lets BaseHttpRequest send it, and then reports to the request's
 * callback on that same thread. Only HTTP 200 counts as success. Any exception is reported as a
 * failure with code 0, and the connection is always disconnected.
 */
package com.tencent.ysdk.shell.framework.request;

import android.os.Handler;

import com.bravavik.android.log.Logger2;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 请求发送器: 在请求线程上经 BaseHttpRequest 发出 f, 结果交给请求的 callback
 */
public class RequestSender {

    /** d.a(int) 中请求线程的编号 */
    public static final int REQUEST_LOOPER = 2;

    private static final RequestSender instance = new RequestSender();

    private Handler handler;

    public static RequestSender getInstance() {
        return instance;
    }

    public void enqueue(final ShellRequest request) {
        if (request == null) {
            return;
        }
        // Locked so that concurrent first calls create a single handler; every request then shares
        // looper 2 and runs in post order.
        synchronized (this) {
            if (handler == null) {
                handler = new Handler(ShellEnvironment.getInstance().getLooper(REQUEST_LOOPER));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                send(request);
            }
        });
    }

    private void send(ShellRequest request) {
        // Stamped on the request before any network work starts.
        request.startTime = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            String url = request.getFullUrl();
            Logger2.info("YSDK_REQUEST", "url=" + url);
            conn = (HttpURLConnection) new URL(url).openConnection();
            // HttpDNS 把域名换成 IP 时, Host 头带上原始域名
            String host = request.getHostHeader();
            // Set only when the URL does not already carry the host name, e.g. when an IP address
            // has replaced the host.
            if (host != null && host.length() > 0 && !url.contains("://" + host)) {
                conn.setRequestProperty("Host", host);
            }
            final HttpURLConnection connection = conn;
            // The subclass returns the connection opened above, so the Host header set here stays
            // on the request.
            BaseHttpRequest http = new BaseHttpRequest() {
                @Override
                public HttpURLConnection openConnection() {
                    return connection;
                }
            };
            String body = http.send(request);
            int status = http.getResponseCode2();
            if (status == HttpURLConnection.HTTP_OK) {
                request.callback.onSuccess(status, body);
            } else {
                request.callback.onFailure(status, "http request failed");
            }
        } catch (Exception e) {
            Logger2.error("YSDK_REQUEST", e);
            request.callback.onFailure(0, String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
