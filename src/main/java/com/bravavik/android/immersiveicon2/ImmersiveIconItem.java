/*
 * Holds one entry of the immersive icon menu list. The manager matches tag against the tag the
 * game passes in, jumps to url, and hands iconId and iconName to RedPointMgr when red is set.
 */
package com.bravavik.android.immersiveicon2;

public class ImmersiveIconItem {
    public String tag;
    public String url;
    public String iconId;
    public String iconName;
    public boolean red;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRed(boolean red){
        this.red = red;
    }
    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public boolean isRed() {
        return red;
    }
}
