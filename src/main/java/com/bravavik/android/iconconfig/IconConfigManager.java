package com.bravavik.android.iconconfig;

import com.bravavik.android.icon2.IconMenuResponse;
import com.bravavik.android.sandbox.SandboxConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The floating icon's menu data as the last menu response gave it: whether the icon may show,
 * its tabs, picture source, size, colours, dark mode, preload and red dot.
 */
public class IconConfigManager {
    public static volatile IconConfigManager instance;

    public boolean showFlag = false;
    public boolean iconCanBeShowed = false;
    public int iconCount = 0;
    public String menuMsgUrl = "";
    public List<MenuItemInfo> menuItems = new ArrayList<>();
    public IconMenuResponse menuResponse;
    public boolean redPoint = false;
    /** Sent as menu_tag with the next menu request: the tag of the menu now held. */
    public String menuTag = "";

    public static IconConfigManager getInstance() {
        if (instance == null) {
            synchronized (IconConfigManager.class) {
                if (instance == null) {
                    instance = new IconConfigManager();
                }
            }
        }
        return instance;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    public void setIconCanBeShowed(boolean iconCanBeShowed) {
        this.iconCanBeShowed = iconCanBeShowed;
    }

    public boolean isIconCanBeShowed() {
        return iconCanBeShowed;
    }

    public void setIconCount(int iconCount) {
        this.iconCount = iconCount;
    }

    public void setMenuMsgUrl(String menuMsgUrl) {
        this.menuMsgUrl = menuMsgUrl;
    }

    public void setMenuItems(List menuItems) {
        this.menuItems = menuItems == null ? new ArrayList<MenuItemInfo>() : new ArrayList<MenuItemInfo>(menuItems);
    }

    public List<MenuItemInfo> getMenuItems() {
        return menuItems;
    }

    /** Keeps the response for its display settings and takes its red dot. */
    public void setMenuResponse(IconMenuResponse response) {
        this.menuResponse = response;
        this.redPoint = response != null && response.getRedPointIcon() > 0;
    }

    public String getMenuRequestParam() {
        return menuTag;
    }

    /** The icon stays away while the game runs inside a host's sandbox session. */
    public boolean isSandboxEnabled() {
        return !SandboxConfig.isInitialized();
    }

    public int getIconSource() {
        return menuResponse == null ? 0 : menuResponse.getIconPicSource();
    }

    public boolean hasRedPoint() {
        return redPoint;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
    }

    public boolean isDarkMode() {
        return menuResponse == null || menuResponse.getDarkModeFlag() > 0;
    }

    public boolean isPreloadEnabled() {
        return menuResponse != null && menuResponse.getPreloadFlag() > 0;
    }

    public String getBafuUrl() {
        return menuResponse == null ? "" : menuResponse.getBuffLevelPicUrl();
    }

    public String getBgUrl() {
        return menuResponse == null ? "" : menuResponse.getBackgroundPicUrl();
    }

    public String getBgColor() {
        return menuResponse == null ? "" : menuResponse.getBackgroundColor();
    }

    /** Icon size in dp from the menu response; 0 keeps the layout's size. */
    public int getIconWidth() {
        return menuResponse == null ? 0 : menuResponse.getIconWidth();
    }

    public int getIconHeight() {
        return menuResponse == null ? 0 : menuResponse.getIconHeight();
    }
}
