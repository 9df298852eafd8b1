/*
 * Detects a Vivo notch by loading the class named "VIVO_NOTCH" through the context's class loader
 * and calling its isFeatureSupport with 0x00000020. It sizes the notch from fixed dp values scaled
 * by the screen density, and passes the pixels to computeRect.
 */
package com.bravavik.android.notch;

import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Vivo 刘海屏
 */

public class VivoNotch extends AbstractNotch {

    @Override
    public boolean hasNotch(Context cx) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class classFtFeature = cx.getClassLoader().loadClass("VIVO_NOTCH");
        Method method = classFtFeature.getMethod("isFeatureSupport", int.class);
        return (boolean) method.invoke(classFtFeature, 0x00000020);
    }

    /**
     * 刘海尺寸按 100dp x 27dp 计算
     */
    @Override
    public Rect getNotchRect(Context cx) {
        int notchWidth = getNotchWidth(cx);
        int notchHeight = getNotchHeight(cx);
        return computeRect(cx, notchWidth, notchHeight);
    }

    public final float getScreenDensity(Context cx) {
        return cx.getResources().getDisplayMetrics().density;
    }

    /**
     * The cast truncates: density 2.75 gives 27 × 2.75 = 74.25, so 74 px; density 3.0 gives 81 px.
     */
    public final int getNotchHeight(Context cx) {
        float screenDensity = getScreenDensity(cx);
        return (int) (screenDensity * 27);
    }

    /**
     * Density 2.75 gives 275 px and density 3.0 gives 300 px.
     */
    public final int getNotchWidth(Context cx) {
        float screenDensity = getScreenDensity(cx);
        return (int) (screenDensity * 100);
    }
}
