package com.bravavik.android.iconapi;

import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.startup.ModuleManager;

/**
 * Reaches the "icon" module (as IconCallback) through the module registry.
 */
public class IconVersionManager {
    public static volatile IconVersionManager instance;

    public static IconVersionManager getInstance() {
        if (instance == null) {
            synchronized (IconVersionManager.class) {
                if (instance == null) {
                    instance = new IconVersionManager();
                }
            }
        }
        return instance;
    }

    /** The icon module, or null while it is not registered. */
    public IconCallback getIcon() {
        ModuleManager manager = ModuleManager.getInstance();
        if (manager == null) {
            return null;
        }
        ModuleBase module = manager.getModule("icon");
        return module instanceof IconCallback ? (IconCallback) module : null;
    }

    /** The icon version, "" while the icon module is missing or switched off. */
    public String getIconVersion() {
        IconCallback icon = getIcon();
        return icon == null ? "" : icon.getIconVersion();
    }
}
