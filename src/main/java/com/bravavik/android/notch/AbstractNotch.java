/*
 * Base for vendor notch providers. getNotchInfo asks the subclass's hasNotch and then
 * getNotchRect, and caches the first NotchInfo it builds. computeRect turns a notch width and
 * height into a rectangle: in portrait it is centred on the top edge, and in landscape it is
 * centred on the left edge.
 */
package com.bravavik.android.notch;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;

import com.bravavik.android.screen.NotchInfo;
import com.bravavik.android.screen.NotchProvider;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.display.DisplayUtils;
import com.bravavik.android.device.DeviceInfo2;

import java.lang.reflect.InvocationTargetException;

/**
 * description: 公共刘海屏的基类
 */

public abstract class AbstractNotch implements NotchProvider {
    /**
     * Cache: once set, it is returned unchanged, even if the orientation that computeRect used has
     * since changed.
     */
    public NotchInfo mNotchInfo;

    @Override
    public NotchInfo getNotchInfo(Context cx) {
        if (mNotchInfo != null) {
            return mNotchInfo;
        }

        // Any reflection or parsing failure in a subclass is logged and replaced by an empty
        // NotchInfo, and that empty result is cached too, so the lookup is not retried.
        try {
            if (!hasNotch(cx)) {
                mNotchInfo = new NotchInfo();
            } else {
                Rect rect = getNotchRect(cx);
                // getNotchRect may return null (OppoNotch does when its property is empty), and
                // that null is passed straight to the constructor.
                mNotchInfo = new NotchInfo(rect);
            }
            return mNotchInfo;
        } catch (Exception e) {
            Logger2.logException("AbstractCommonNotch", e);
            mNotchInfo = new NotchInfo();
            return mNotchInfo;
        }

    }

    /**
     * 判断是否有刘海屏
     */
    public abstract boolean hasNotch(Context cx) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException;

    /**
     * 获取刘海的具体尺寸
     */
    public abstract Rect getNotchRect(Context cx) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;


    /**
     * 计算刘海区域
     * @param cx
     * @param width 刘海宽度
     * @param height 刘海高度
     */
    public Rect computeRect(Context cx, int width, int height) {
        Rect rect = new Rect();
        int orientation = DeviceInfo2.getOrientation(cx);
        int screenW = DisplayUtils.getScreenWidth(cx);
        int screenH = DisplayUtils.getScreenHeight(cx);

        // Portrait example: screenW 1080, width 200, height 80 gives left 440, top 0, right 640,
        // bottom 80.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            rect.left = (screenW - width) / 2;
            rect.top = 0;
            rect.right = rect.left + width;
            rect.bottom = height;
        } else if(orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            rect.left = 0;
            rect.top = (screenH - height) / 2;
            rect.right = width;
            rect.bottom = rect.top + height;
        }

        return rect;
    }
}
