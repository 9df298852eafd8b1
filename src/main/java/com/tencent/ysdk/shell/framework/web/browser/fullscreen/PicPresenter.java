package com.tencent.ysdk.shell.framework.web.browser.fullscreen;

import java.util.ArrayList;

/**
 * The picture viewer's presenter side: attached to its view, then asked to show the pictures.
 */
public interface PicPresenter {
    void attach();

    void show(PicView view, ArrayList<String> urls, int currentIndex);
}
