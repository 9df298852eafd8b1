package com.tencent.ysdk.shell.framework.web.browser;

import android.app.Activity;

/**
 * Makes in-app browser pages: an overlay page over an activity (w, h in px; 0 fills the screen),
 * or the page of a FloatWindowWebView in the icon menu. The scene number is kept on the page
 * (2 image ad, 8 message box, 32 immersive icon, 1 icon menu).
 */
public class BrowserFactory {
    public static BrowserPage create(int scene, Activity activity, int width, int height) {
        return new BrowserPage(scene, activity, width, height);
    }

    public static BrowserPage create(int scene, FloatWindowWebView view) {
        return new BrowserPage(scene, view);
    }
}
