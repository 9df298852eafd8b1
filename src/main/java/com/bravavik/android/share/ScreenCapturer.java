package com.bravavik.android.share;

import android.graphics.Bitmap;

import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

/**
 * Holds the game's screen capturer; a capture without one gives null.
 */
public class ScreenCapturer {
    public IScreenImageCapturer capturer;

    public void setCapturer(IScreenImageCapturer capturer) {
        this.capturer = capturer;
    }

    public Bitmap capture() {
        if (capturer == null) {
            return null;
        }
        return capturer.captureImage();
    }
}
