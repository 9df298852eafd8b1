package com.bravavik.android.iconapi;

/**
 * Tells the floating icon that an item's red state changed, so it refreshes its dot.
 */
public class IconStateCenter {
    public static void setIconState(String iconID, boolean needShowRedPoint) {
        IconCallback icon = IconVersionManager.getInstance().getIcon();
        if (icon != null) {
            icon.notifyStateChange(iconID, needShowRedPoint);
        }
    }
}
