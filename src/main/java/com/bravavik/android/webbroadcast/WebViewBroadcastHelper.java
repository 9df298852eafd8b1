/*
 * Ties an IntegrateWebViewBroadcast receiver for two custom actions to the WebView's context.
 * register returns the receiver. The caller keeps it and passes it back to unregister with the
 * same WebView, so the context that registered it also removes it.
 */
package com.bravavik.android.webbroadcast;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.bravavik.android.view.webview.broadcast.IntegrateWebViewBroadcast;

/**
 * WebView广播注册工具类
 */
public class WebViewBroadcastHelper{

    /**
     * 注册
     * 
     * @param webView 内置Webview
     */
    public static IntegrateWebViewBroadcast register (@NonNull WebView webView){
        IntegrateWebViewBroadcast integrateWebViewBroadcast= new IntegrateWebViewBroadcast(webView);

        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.bravavik.limited");
        intentFilter.addAction("com.bravavik.installed");

        // From API 33 the overload with flags is available, and RECEIVER_NOT_EXPORTED keeps out
        // broadcasts sent by other apps. Older versions use the plain overload, which has no such
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            webView.getContext().registerReceiver(integrateWebViewBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            webView.getContext().registerReceiver(integrateWebViewBroadcast, intentFilter);
        }
        return integrateWebViewBroadcast;
    }

    /**
     * 取消BroadcastReceiver监听
     */
    public static void unregister(@NonNull WebView webView, IntegrateWebViewBroadcast broadcast) {
        // A null receiver is skipped. Unregistering a receiver that was never registered, or was
        // already removed, makes Context throw IllegalArgumentException.
        if (null != broadcast) {
            webView.getContext().unregisterReceiver(broadcast);
        }
    }
}
