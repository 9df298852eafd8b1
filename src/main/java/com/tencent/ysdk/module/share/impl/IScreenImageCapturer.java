package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

/**
 * Supplied by the game: draws the game's screen into a bitmap for a screenshot share.
 */
public interface IScreenImageCapturer {
    Bitmap captureImage();
}
