/*
 * Detects an Oppo notch through a package manager system feature. It builds the rect from the
 * "ro.oppo.screen.heteromorphism" system property, which is read by reflection on
 * android.os.SystemProperties.get. The property is split on ":" into two points and each point on
 * ","; the two coordinates are swapped in portrait. Malformed values throw here and are caught by
 * AbstractNotch.getNotchInfo.
 */
package com.bravavik.android.notch;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;

import com.bravavik.android.common.ErrorMessages;
import com.bravavik.android.device.DeviceInfo2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Oppo 刘海屏
 */

public class OppoNotch extends AbstractNotch {

    @Override
    public boolean hasNotch(Context cx) {
        return cx.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");

    }


    @Override
    public Rect getNotchRect(Context cx) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        String property = getHeteromorphismProperty();
        // An empty or null property returns a null rect, which AbstractNotch passes to NotchInfo
        // as is.
        if (TextUtils.isEmpty(property)) {
            return null;
        }

        // A property with no ":" gives only one element, so props[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] props = property.split(":");
        String[] leftPoint = props[0].split(",");//left,top
        String[] rightPoint = props[1].split(",");//right,bottom

        Rect rect = new Rect();
        int orientation = DeviceInfo2.getOrientation(cx);
        // Example "0,300:80,780": portrait gives left 300, top 0, right 780, bottom 80, and
        // landscape gives left 0, top 300, right 80, bottom 780; other orientations return an
        // all-zero Rect.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Each coordinate goes through ErrorMessages.toInt with 0 as the second argument.
            rect.left = ErrorMessages.toInt(leftPoint[1], 0);
            rect.top = ErrorMessages.toInt(leftPoint[0], 0);
            rect.right = ErrorMessages.toInt(rightPoint[1], 0);
            rect.bottom = ErrorMessages.toInt(rightPoint[0], 0);
        } else if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rect.left = ErrorMessages.toInt(leftPoint[0], 0);
            rect.top = ErrorMessages.toInt(leftPoint[1], 0);
            rect.right = ErrorMessages.toInt(rightPoint[0], 0);
            rect.bottom = ErrorMessages.toInt(rightPoint[1], 0);
        }

        return rect;
    }

    /**
     * oppo 独家属性
     */
    public static String getHeteromorphismProperty() throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        String ret = "";
        // SystemProperties is reached by reflection; the String "get" overload returns the
        // property value.
        Class classType = Class.forName("android.os.SystemProperties");
        Method getIntMethod = classType.getMethod("get", String.class);
        Object obj = classType.newInstance();
        String result = (String) getIntMethod.invoke(obj, "ro.oppo.screen.heteromorphism");
        ret = result;

        return ret;
    }
}
