/*
 * Returns new plain layout params where a MATCH_PARENT dimension is swapped for the screen size,
 * and any other value is kept.
 */
package com.bravavik.android.layout;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.UIUtils;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Transform layout params values to exact screen width/height if value is {@link ViewGroup.LayoutParams#MATCH_PARENT}.
 */
public final class LayoutParamsExt {
    @NotNull
    public static final ViewGroup.LayoutParams withScreenSize(@NotNull ViewGroup.LayoutParams layoutParams, @NotNull Context context) {
        Intrinsics.checkNotNullParameter(layoutParams, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        int realWidth;
        // -1 is MATCH_PARENT; WRAP_CONTENT (-2) and exact sizes pass through. Example: width -1
        // and height 300 on a 1080-wide screen give 1080 x 300.
        if (layoutParams.width == -1) {
            realWidth = UIUtils.getScreenWidth(context);
        } else {
            realWidth = layoutParams.width;
        }
        int realHeight;
        if (layoutParams.height == -1) {
            realHeight = UIUtils.getScreenHeight(context);
        } else {
            realHeight = layoutParams.height;
        }
        return new ViewGroup.LayoutParams(realWidth, realHeight);
    }
}
