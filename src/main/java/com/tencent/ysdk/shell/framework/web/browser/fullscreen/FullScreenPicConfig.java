package com.tencent.ysdk.shell.framework.web.browser.fullscreen;

/**
 * Settings of the full-screen picture viewer: its log tag.
 */
public class FullScreenPicConfig {
    public static final String TAG = "YSDK FullScreenPic";
}
