/*
 * Detects a Meizu notch from the static IS_FRINGE_DEVICE flag in FlymeFeature, read by reflection.
 * It sizes the notch from the system dimen resources fringe_width and fringe_height, and passes
 * those pixel sizes to computeRect.
 */
package com.bravavik.android.notch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;

import java.lang.reflect.Field;

/**
 * Meizu 刘海屏
 */

public class MeizuNotch extends AbstractNotch {

    @Override
    public boolean hasNotch(Context cx) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        Class mFlymeFeature = Class.forName("flyme.config.FlymeFeature");
        Field field = mFlymeFeature.getDeclaredField("IS_FRINGE_DEVICE");

        // A null receiver is used because the field is read as a static.
        return (boolean) field.get(null);
    }

    @Override
    public Rect getNotchRect(Context cx) {
        int w = getFringeWidth(cx);
        int h = getFringeHeight(cx);
        return computeRect(cx, w, h);
    }

    public final int getFringeWidth(Context cx) {
        Resources resources = cx.getResources();
        int resourceId = resources.getIdentifier("fringe_width", "dimen", "android");
        int result = 0;
        // getIdentifier returns 0 when the resource does not exist, so the width stays 0 on
        // devices without it.
        if (resourceId > 0) {
            int px = cx.getResources().getDimensionPixelSize(resourceId);
            result = px;
        }

        return result;
    }

    public final int getFringeHeight(Context cx) {
        int result = 0;
        Resources resources = cx.getResources();
        int resourceId = resources.getIdentifier("fringe_height", "dimen", "android");
        // Same rule as the width: a missing resource leaves the height at 0.
        if (resourceId > 0) {
            int px = cx.getResources().getDimensionPixelSize(resourceId);
            result = px;
        }

        return result;
    }
}
