/*
 * Reads the notch from the platform DisplayCutout API on Android P and later, and gives an empty
 * NotchInfo on older versions. Only the below-P result is stored in mNotchInfo. Cutout results,
 * including empty ones, are returned without caching, so every call on P and later queries the
 * window insets again.
 */
package com.bravavik.android.notch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import com.bravavik.android.screen.NotchInfo;
import com.bravavik.android.screen.NotchProvider;
import com.bravavik.android.log.Logger2;

import java.util.List;

/**
 * description: 安卓原生刘海屏
 */

public class AndroidPNotch implements NotchProvider {
    public NotchInfo mNotchInfo;

    @Override
    public NotchInfo getNotchInfo(Context cx) {
        if (mNotchInfo != null) {
            return mNotchInfo;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            mNotchInfo = new NotchInfo();
            return mNotchInfo;
        }

        try {
            // Null means the context is not an Activity, or the decor view has not been laid out
            // yet; either case maps to an empty NotchInfo, and a later call made after layout can
            // still find the real cutout.
            NotchInfo notchInfo = getDisplayCutoutRect(cx);
            if (notchInfo == null) {
                return new NotchInfo();
            }
            return notchInfo;
        } catch (Exception e) {
            Logger2.logException("AndroidPNotch", e);
            return new NotchInfo();
        }
    }


    /**
     * Needs an Activity context, because the insets are read from its window's decor view.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public final NotchInfo getDisplayCutoutRect(Context cx) {
        if (!(cx instanceof Activity)) {
            return null;
        }

        View dectorView = ((Activity) cx).getWindow().getDecorView();
        int w = dectorView.getWidth();
        if (w == 0) {
            // 视图尚未完成布局
            return null;
        }
        WindowInsets windowInsets = dectorView.getRootWindowInsets();
        if (windowInsets == null) {
            return new NotchInfo();
        }

        DisplayCutout cutout = windowInsets.getDisplayCutout();
        if (cutout == null) {
            return new NotchInfo();
        }

        List<Rect> cuns = cutout.getBoundingRects();
        // Only the first bounding rect is used, and any further cutouts are ignored.
        if (cuns.isEmpty()) {
            // 没有刘海
            return new NotchInfo();
        }

        // 我们只考虑 0 0 在左上角 先不管其它
        return new NotchInfo(cuns.get(0));
    }
}
