/*
 * Applies one fixed set of WebSettings to a WebView. JavaScript, DOM storage, the database and the
 * app cache are turned on. Zoom, file access and content access are turned off, and mixed content
 * is blocked. Several options are set only above certain SDK levels. The settings field is
 * assigned only by configure, so it has to run before anything reads that field.
 */
package com.bravavik.android.webview;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bravavik.android.app.AppHolder;

public class WebViewConfigurator {
    /**
     * Null until configure runs, then the settings of the last WebView configured.
     */
    public WebSettings settings;

    public static WebViewConfigurator create() {
        return new WebViewConfigurator();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public void configure(WebView webView) {
        // Each version check keeps calls to methods added in later API levels off older devices.
        if (Build.VERSION.SDK_INT >= 21) {
            WebView.enableSlowWholeDocumentDraw();
        }
        WebSettings settings = webView.getSettings();
        this.settings = settings;
        settings.setJavaScriptEnabled(true);
        this.settings.setSupportZoom(false);
        this.settings.setBuiltInZoomControls(false);
        this.settings.setCacheMode(-1);
        if (Build.VERSION.SDK_INT >= 21) {
            this.settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        this.settings.setTextZoom(100);
        this.settings.setDatabaseEnabled(true);
        this.settings.setAppCacheEnabled(true);
        this.settings.setLoadsImagesAutomatically(true);
        this.settings.setSupportMultipleWindows(true);
        this.settings.setBlockNetworkImage(false);
        this.settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 17) {
            this.settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            this.settings.setSafeBrowsingEnabled(false);
        }
        this.settings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= 16) {
            this.settings.setAllowFileAccessFromFileURLs(false);
            this.settings.setAllowUniversalAccessFromFileURLs(false);
        }
        this.settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // API 19 and above use SINGLE_COLUMN; older devices use NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            this.settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            this.settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        this.settings.setSavePassword(false);
        this.settings.setAllowContentAccess(false);
        this.settings.setSaveFormData(false);
        this.settings.setLoadWithOverviewMode(true);
        this.settings.setDomStorageEnabled(true);
        this.settings.setNeedInitialFocus(true);
        this.settings.setDefaultTextEncodingName("utf-8");
        this.settings.setGeolocationEnabled(true);
        this.settings.setUseWideViewPort(true);
        // Builds the database path by appending to the absolute files-directory path of the
        // context taken from AppHolder.
        this.settings.setDatabasePath(AppHolder.getContext().getFilesDir().getAbsolutePath() + "cache/");
    }
}
