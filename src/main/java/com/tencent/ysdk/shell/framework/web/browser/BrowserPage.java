/*
 * Hosts a WebView in one of two shapes. In PAGE mode it builds its own panel, an optional close
 * bar above a WebView filling the rest, and adds it to the activity's decor view. In FLOAT_MENU
 * mode it borrows the WebView of a FloatWindowWebView and never builds a panel. Both shapes attach
 * the same WebViewClient, so the listener hears page start and finish either way. In PAGE mode the
 * WebView exists only after open() has built the panel, and close() detaches the panel and
 * destroys only a WebView this page created.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.view.webview.broadcast.IntegrateWebViewBroadcast;
import com.bravavik.android.webbroadcast.WebViewBroadcastHelper;
import com.bravavik.android.webview.WebViewConfigurator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The in-app browser: a page the program owns showing a WebView. Either a panel laid over the
 * current activity (BrowserFactory.create(scene, activity, w, h); open() shows it, its close bar
 * or Back removes it) or the page area of a FloatWindowWebView inside the icon menu
 * (BrowserFactory.create(scene, view); loadUrl(url) loads into it).
 * The listener hears onPageStarted() when a page starts, onPageFinished() when a page has finished
 * (shown) and onClosed(type) when the page is closed (1 close bar, 2 Back).
 */
public class BrowserPage {
    public interface BrowserListener {
        void onPageStarted();

        void onPageFinished();

        void onClosed(int type);
    }

    public enum Mode {
        PAGE, FLOAT_MENU
    }

    public int scene;
    public Activity activity;
    public int width;
    public int height;
    /**
     * Non-null only for FLOAT_MENU pages; it decides which view setVisible() toggles and that
     * close() leaves the WebView alive.
     */
    public FloatWindowWebView host;
    /**
     * Created and destroyed by this page in PAGE mode; borrowed from host in FLOAT_MENU mode.
     */
    public WebView webView;
    /**
     * Built lazily by the first open() and nulled by close(), so the next open() builds a fresh
     * panel and WebView.
     */
    public FrameLayout panel;
    public boolean showCloseBar = true;
    public Mode mode = Mode.PAGE;
    public BrowserListener listener;
    public String url;
    /**
     * Handle from WebViewBroadcastHelper.register, kept so close() can unregister the same WebView
     * before destroying it.
     */
    public IntegrateWebViewBroadcast broadcast;

    BrowserPage(int scene, Activity activity, int width, int height) {
        this.scene = scene;
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    /**
     * Menu pages never get a panel or close bar; the client is attached at once because the host's
     * WebView already exists.
     */
    BrowserPage(int scene, FloatWindowWebView host) {
        this.scene = scene;
        this.host = host;
        this.mode = Mode.FLOAT_MENU;
        this.showCloseBar = false;
        if (host != null) {
            webView = host.webView;
            watch(webView);
        }
    }

    /**
     * A width or height of 0 or less becomes MATCH_PARENT in panelParams(); a panel that already
     * exists is resized at once.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (panel != null) {
            panel.setLayoutParams(panelParams());
        }
    }

    public void setListener(BrowserListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the page over the activity and loads the URL; extra entries are added to the URL's
     * query. unionInfo only sizes the page (JumpHelper reads it).
     */
    public void open(String url, HashMap extra, HashMap unionInfo) {
        // FLOAT_MENU pages have no activity, so only overlay pages can be opened.
        if (activity == null) {
            Logger2.error("YSDK Browser", "no activity to open " + url);
            return;
        }
        // The panel is built once; a second open() before close() reuses it and its WebView.
        if (panel == null) {
            buildPanel();
        }
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        // Prevents adding the same panel twice, which ViewGroup.addView rejects for a child that
        // already has a parent.
        if (panel.getParent() == null) {
            root.addView(panel, panelParams());
        }
        // The panel needs focus so that its dispatchKeyEvent receives the Back key.
        panel.requestFocus();
        loadUrl(appendExtra(url, extra));
    }

    /** Loads a URL into the page. */
    public void loadUrl(String url) {
        // The URL is recorded even when no WebView exists yet, as for an overlay page before
        // open().
        this.url = url;
        Logger2.info("YSDK Browser", "load " + url);
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /** Whether the page shows its own close bar. */
    public void setShowCloseBar(boolean showCloseBar) {
        this.showCloseBar = showCloseBar;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** Shows or hides the page. */
    public void setVisible(boolean visible) {
        // A FLOAT_MENU page toggles its host frame; an overlay page toggles its panel, and nothing
        // happens before the panel is built.
        View view = host != null ? host : panel;
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Removes the overlay page (type 1 close bar, 2 Back) and tells the listener. */
    public void close(int type) {
        if (panel != null && panel.getParent() != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        // Only a WebView this page created is torn down; a FLOAT_MENU page leaves the host's
        // WebView to its FloatWindowWebView.
        if (webView != null && host == null) {
            WebViewBroadcastHelper.unregister(webView, broadcast);
            broadcast = null;
            webView.destroy();
            webView = null;
        }
        panel = null;
        if (listener != null) {
            listener.onClosed(type);
        }
    }

    public final FrameLayout.LayoutParams panelParams() {
        // Example: width 600 and height 0 give a 600 px wide, full-height panel centred in the
        // decor view.
        int w = width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
        int h = height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.gravity = Gravity.CENTER;
        return params;
    }

    public final void buildPanel() {
        // BrowserPanel takes page.activity as its context, so building needs a non-null activity.
        panel = new BrowserPanel(this);
        panel.setFocusable(true);
        panel.setFocusableInTouchMode(true);
        panel.setBackgroundColor(Color.WHITE);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        // showCloseBar is read only here, so changing it affects the panel only after close() and
        // a new open().
        if (showCloseBar) {
            TextView closeBar = new TextView(activity);
            closeBar.setText("关闭");
            closeBar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            closeBar.setPadding(24, 16, 24, 16);
            closeBar.setBackgroundColor(Color.parseColor("#EEEEEE"));
            closeBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 tells the listener the close bar closed the page.
                    close(1);
                }
            });
            column.addView(closeBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        webView = new WebView(activity);
        WebViewConfigurator.create().configure(webView);
        broadcast = WebViewBroadcastHelper.register(webView);
        watch(webView);
        // Height 0 with weight 1 gives the WebView all the vertical space left under the close
        // bar.
        column.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        panel.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces any WebViewClient already set on the view; the listener field is read on each
     * callback, so a later setListener() still takes effect.
     */
    public final void watch(WebView view) {
        if (view == null) {
            return;
        }
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView v, String pageUrl, android.graphics.Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView v, String pageUrl) {
                if (listener != null) {
                    listener.onPageFinished();
                }
            }
        });
    }

    /** The overlay page's frame: Back closes the page. */
    public static class BrowserPanel extends FrameLayout {
        public final BrowserPage page;

        public BrowserPanel(BrowserPage page) {
            super(page.activity);
            this.page = page;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Only the key-up of Back closes the page, so the down event passes on and each press
            // closes once; type 2 marks Back.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                page.close(2);
                // Consuming the event keeps the activity from handling the same Back press.
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Each key and value goes through String.valueOf and Uri.encode; the first separator is '?'
     * unless the URL already has one. Example: ("page.html", {a=1}) gives "page.html?a=1", and
     * ("page.html?x=2", {b="c d"}) gives "page.html?x=2&b=c%20d"; several entries follow the map's
     * iteration order.
     */
    public static String appendExtra(String url, Map extra) {
        if (extra == null || extra.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        Iterator iterator = extra.entrySet().iterator();
        boolean hasQuery = url.contains("?");
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            builder.append(hasQuery ? '&' : '?');
            hasQuery = true;
            builder.append(android.net.Uri.encode(String.valueOf(entry.getKey()))).append('=')
                    .append(android.net.Uri.encode(String.valueOf(entry.getValue())));
        }
        return builder.toString();
    }
}
