/*
 * Declares the hooks a network layer consults for an ApiRequest: whether it may be cached or
 * retried, how URLs and header values are rewritten, and how an Apache HttpRequest or an
 * HttpURLConnection is prepared.
 */
package com.bravavik.android.network;

import com.bravavik.android.api.ApiRequest;
import com.bravavik.android.api.ApiResponse;

import java.net.HttpURLConnection;

import org.apache.http.HttpRequest;

public abstract class NetworkAdapter {
    public void onRequestStart(ApiRequest<?, ?> request) {
        throw null;
    }

    public abstract boolean isCacheable(ApiRequest<?, ?> apiRequest);

    public abstract void prepareHttpRequest(ApiRequest<?, ?> apiRequest, HttpRequest httpRequest);

    public abstract String buildUrl(String url);

    public abstract String buildHeaderValue(String headerValue);

    public abstract void prepareConnection(ApiRequest<?, ?> apiRequest, HttpURLConnection httpURLConnection);

    /**
     * Takes no request, unlike shouldRetry, which can judge each request together with its
     * response.
     */
    public abstract boolean isRetryable();

    public abstract boolean shouldRetry(ApiRequest<?, ?> apiRequest, ApiResponse apiResponse);
}
