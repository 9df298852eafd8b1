/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): its screen-size helper
 * of the api package.
 */
package com.bytedance.msdk.api;

import android.content.Context;

public final class UIUtils {
    private UIUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
