/*
 * Chooses the screen edge a floating icon at (x, y) should snap to, returning LEFT 0, RIGHT 1, TOP
 * 2 or BOTTOM 3. getIconEdge reads screen size and orientation from the shell's current activity.
 * With a null rect it tests exact edge positions first and then defers to getSide, which splits
 * the screen by orientation. With any rect it picks the nearest edge by distance; only the rect's
 * nullness is used, never its contents.
 */
package com.bravavik.android.icon3;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;

import com.bravavik.android.device.DeviceInfo2;
import com.bravavik.android.display.DisplayUtils;
import com.bravavik.android.log.Logger2;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

public class IconViewUtils {

    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 2;
    private static final int BOTTOM = 3;

    public static int getIconEdge(View view, int x, int y, Rect rect) {
        int screenWidth = DisplayUtils.getScreenWidth(ShellEnvironment.getInstance().getActivity());
        int screenHeight = DisplayUtils.getScreenHeight(ShellEnvironment.getInstance().getActivity());
        int screenOrientation = DeviceInfo2.getScreenOrientation(ShellEnvironment.getInstance().getActivity());
        if (null == rect) {
            Logger2.info("YSDK.IconViewUtils", "screenRect is null");
            if (x == 0) {
                return LEFT;
            }
            // Exact equality is required, so an icon one pixel short of the right edge falls
            // through to the later checks.
            if (x == screenWidth - view.getMeasuredWidth()) {
                return RIGHT;
            }
            // Negative y also counts as the top edge.
            if (y <= 0) {
                return TOP;
            }
            if (y == screenHeight - view.getMeasuredHeight()) {
                return BOTTOM;
            }
            return getSide(screenOrientation, x, y, screenWidth, screenHeight);
        } else {
            // These are the gaps from the icon's right and bottom sides to the screen edges. The
            // absolute value makes an overhang count as a positive gap.
            int screenWidthBlackBar = Math.abs(screenWidth - x - view.getMeasuredWidth());
            int screenHeightBlackBar = Math.abs(screenHeight - y - view.getMeasuredHeight());
            // 距左边或右边的距离不大于距上边和下边的距离时，贴靠左右两边之一
            if (x <= y && x <= screenHeightBlackBar || screenWidthBlackBar <= y && screenWidthBlackBar <= screenHeightBlackBar) {
                if (x <= screenWidth / 2) {
                    return LEFT;
                } else {
                    return RIGHT;
                }
            } else if (y <= screenHeight / 2) {
                return TOP;
            } else {
                return BOTTOM;
            }
        }
    }

    /**
     * @param screenOrientation 屏幕方向
     * @param xRatio            点在屏幕中的x坐标
     * @param yRatio            点在屏幕中的y坐标
     * @return 四边
     */
    public static int getSide(int screenOrientation, int xRatio, int yRatio, int screenWidth, int screenHeight) {
        // Despite their names, xRatio and yRatio receive pixel coordinates from getIconEdge.
        switch (screenOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // In portrait, half the width sets bands at the top and bottom. Example at
                // 1080x1920: y=300 gives TOP, y=1500 (> 1380) gives BOTTOM, and y=1000 with x=700
                // gives RIGHT.
                int half = screenWidth / 2;
                if (yRatio < half) {
                    return TOP;
                } else if (yRatio > screenHeight - half) {
                    return BOTTOM;
                } else if (xRatio > half) {
                    return RIGHT;
                } else {
                    return LEFT;
                }
            case Configuration.ORIENTATION_LANDSCAPE:
                // Landscape swaps roles: half the height sets bands at the left and right, and the
                // remaining middle splits into top and bottom at that same value.
                half = screenHeight / 2;
                if (xRatio < half) {
                    return LEFT;
                } else if (xRatio > screenWidth - half) {
                    return RIGHT;
                } else if (yRatio < half) {
                    return TOP;
                } else {
                    return BOTTOM;
                }
            default:
                // Any orientation other than portrait or landscape, such as undefined, defaults to
                // the left edge.
                return LEFT;
        }
    }
}
