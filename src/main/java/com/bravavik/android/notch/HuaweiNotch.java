/*
 * Gets Huawei notch data by reflection on HwNotchSizeUtil, loaded through the context's class
 * loader. hasNotch calls its static hasNotchInScreen method, and getNotchRect passes the int pair
 * from getNotchSize to computeRect. Reflection errors propagate to AbstractNotch.getNotchInfo,
 * which turns them into an empty result.
 */
package com.bravavik.android.notch;

import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * description: 华为刘海屏
 */

public class HuaweiNotch extends AbstractNotch {

    //    com.huawei.android.util.HwNotchSizeUtil
    @Override
    public boolean hasNotch(Context cx) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class classHwNotchSizeUtil = cx.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
        Method method = classHwNotchSizeUtil.getMethod("hasNotchInScreen");
        // The class object is passed as the receiver; Method.invoke ignores the receiver for a
        // static method.
        return (boolean) method.invoke(classHwNotchSizeUtil);
    }

    @Override
    public Rect getNotchRect(Context cx) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int[] size = getHuaweiNotchSize(cx);
        if (size == null) {
            // A null size gives a zero-size rect; in portrait it collapses to the point at screenW
            // / 2 on the top edge.
            return computeRect(cx, 0, 0);
        } else {
            // size[0] is used as the width and size[1] as the height; an array shorter than two
            // throws, and AbstractNotch catches that.
            return computeRect(cx, size[0], size[1]);
        }
    }

    public final int[] getHuaweiNotchSize(Context cx) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class classHwNotchSizeUtil = cx.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
        Method method = classHwNotchSizeUtil.getMethod("getNotchSize");
        return (int[]) method.invoke(classHwNotchSizeUtil);
    }
}
