package com.bravavik.android.view.webview.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Passes the app's own broadcasts (an app limited or installed) to the page in a WebView: the page's
 * window.onAppBroadcast(action, extras) is called if it defines one.
 */
public class IntegrateWebViewBroadcast extends BroadcastReceiver {
    public final WebView webView;

    public IntegrateWebViewBroadcast(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JSONObject extras = new JSONObject();
        try {
            if (intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    extras.put(key, String.valueOf(intent.getExtras().get(key)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String script = "javascript:window.onAppBroadcast&&window.onAppBroadcast("
                + JSONObject.quote(String.valueOf(intent.getAction())) + "," + extras + ")";
        webView.loadUrl(script);
    }
}
