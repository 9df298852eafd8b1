/*
 * Provides a fixed empty NotchInfo for screens treated as having no notch; it is created on the
 * first call, and the same object is returned afterwards.
 */
package com.bravavik.android.notch;

import android.content.Context;

import com.bravavik.android.screen.NotchInfo;
import com.bravavik.android.screen.NotchProvider;

/**
 * description: 没有刘海屏
 */

public class NoNotch implements NotchProvider {
    public NotchInfo mNotchInfo;

    @Override
    public NotchInfo getNotchInfo(Context cx) {
        if (mNotchInfo != null) {
            return mNotchInfo;
        }

        mNotchInfo = new NotchInfo();

        return mNotchInfo;
    }
}
