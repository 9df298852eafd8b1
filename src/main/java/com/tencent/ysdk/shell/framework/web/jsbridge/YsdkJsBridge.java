package com.tencent.ysdk.shell.framework.web.jsbridge;

import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bravavik.android.h5game.H5GameManager;
import com.bravavik.android.log.Logger2;

import org.json.JSONObject;

/**
 * The JS bridge of an H5 game page. The page calls a(url) (as window.YSDKJsBridge.a) with
 * "jsbridge://&lt;method&gt;?id=&lt;code&gt;&amp;name=&lt;callback function&gt;&amp;data=&lt;callback id&gt;&amp;..."
 * and the method goes to H5GameManager; its answer comes back through answer(callbackId, code,
 * name, json) as the call name(callbackId, code, json) evaluated in the page.
 */
public class YsdkJsBridge {
    public final WebView webView;

    public YsdkJsBridge(WebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(this, "YSDKJsBridge");
    }

    /**
     * Hands one page call to H5GameManager; false for a call this bridge doesn't know.
     */
    @JavascriptInterface
    public boolean a(String url) {
        Uri uri = Uri.parse(url);
        String method = uri.getHost();
        int id = 0;
        try {
            id = Integer.parseInt(uri.getQueryParameter("id"));
        } catch (Exception e) {
            Logger2.warn("YSDK_JSBRIDGE", "bad id in " + url);
        }
        String name = uri.getQueryParameter("name");
        String data = uri.getQueryParameter("data");
        H5GameManager manager = H5GameManager.getInstance();
        if (!"jsbridge".equals(uri.getScheme()) || method == null) {
            return false;
        }
        switch (method) {
            case "loginWithQQ":
                manager.loginWithQQ(this, uri, id, name, data);
                return true;
            case "loginWithQQ2":
                manager.loginWithQQ2(this, uri, id, name, data);
                return true;
            case "loginWithWX":
                manager.loginWithWX(this, uri, id, name, data);
                return true;
            case "loginWithRecord":
                manager.loginWithRecord(this, uri, id, name, data);
                return true;
            case "queryRelation":
                manager.queryRelation(this, uri, id, name, data);
                return true;
            case "pay":
                manager.pay(this, uri, id, name, data);
                return true;
            case "buyGoods":
                manager.buyGoods(this, uri, id, name, data);
                return true;
            case "recharge":
                manager.recharge(this, uri, id, name, data);
                return true;
            default:
                Logger2.warn("YSDK_JSBRIDGE", "unknown call " + url);
                return false;
        }
    }

    /**
     * Answers the page: evaluates name(callbackId, code, json) in it, on the UI thread.
     */
    public void answer(String callbackId, int code, String name, String json) {
        final String js = "javascript:" + name + "(" + JSONObject.quote(callbackId) + "," + code + ","
                + JSONObject.quote(json) + ")";
        Logger2.info("YSDK_JSBRIDGE", js);
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }
}
