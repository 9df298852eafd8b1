/*
 * Stand-in for the X5 browser core's page client (an outside web engine, not rebuilt here): by
 * default every address loads in the view.
 */
package com.tencent.smtt.sdk;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
