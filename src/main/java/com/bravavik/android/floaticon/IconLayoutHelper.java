package com.bravavik.android.floaticon;

import android.view.WindowManager;

/**
 * The icon window's layout params, shared with a message icon so its bubble opens on the side
 * away from the edge the icon is docked at.
 */
public class IconLayoutHelper {
    public final WindowManager.LayoutParams params;

    public IconLayoutHelper(WindowManager.LayoutParams params) {
        this.params = params;
    }

    public boolean isOnLeftHalf(int screenWidth) {
        return params.x < screenWidth / 2;
    }
}
