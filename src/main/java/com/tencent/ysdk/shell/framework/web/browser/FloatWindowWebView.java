package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bravavik.android.icon.MyWindowManager;
import com.bravavik.android.webview.WebViewConfigurator;

/**
 * The web view area of the icon menu (inflated from the menu layouts): a frame holding one
 * configured WebView. A BrowserPage made over it (BrowserFactory.create(scene, this)) loads the
 * menu's pages into it. The pages reach the icon menu through the script object "ysdkIcon".
 */
public class FloatWindowWebView extends FrameLayout {
    public WebView webView;

    public FloatWindowWebView(Context context) {
        this(context, null);
    }

    public FloatWindowWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        WebViewConfigurator.create().configure(webView);
        webView.addJavascriptInterface(new IconBridge(), "ysdkIcon");
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The menu page's calls on the icon menu; changes run on the main thread. */
    public static class IconBridge {
        public final Handler main = new Handler(Looper.getMainLooper());

        @JavascriptInterface
        public void loadH5Page(final String url) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    MyWindowManager.getInstance().loadH5Page(url);
                }
            });
        }

        @JavascriptInterface
        public void selectTab(final int index) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    MyWindowManager.getInstance().selectTab(index);
                }
            });
        }

        @JavascriptInterface
        public void updateTabs(final String tabs) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    MyWindowManager.getInstance().updateTabs(tabs);
                }
            });
        }

        @JavascriptInterface
        public void setNotchSupport(boolean support) {
            MyWindowManager.getInstance().setNotchSupport(support);
        }

        @JavascriptInterface
        public void setFloatMenuEnabled(final boolean enabled) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    MyWindowManager.getInstance().setFloatMenuEnabled(enabled);
                }
            });
        }

        @JavascriptInterface
        public int getTabIndex(String url) {
            return MyWindowManager.getInstance().getTabIndex(url);
        }

        @JavascriptInterface
        public String getFloatMenuJson() {
            return MyWindowManager.getInstance().getFloatMenuJson().toString();
        }
    }

    /** The inner view (the WebView), e.g. for its background colour. */
    public View getWebView() {
        return webView;
    }

    /** Portrait: the web view fills the height the menu gave this frame. */
    public void matchParentHeight() {
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        webView.setLayoutParams(params);
    }

    /** Destroys the web view; the frame is empty afterwards. */
    public void destroyWebView() {
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
