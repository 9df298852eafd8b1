/*
 * Value holder for a display cutout. The no-argument form means no notch and an empty Rect; the
 * Rect form copies the four edges and marks a notch only when the Rect is not null.
 */
package com.bravavik.android.screen;

import android.graphics.Rect;

public class NotchInfo {
    public boolean mHasNotch;
    public Rect mRect;

    public NotchInfo() {
        this.mHasNotch = false;
        this.mRect = new Rect();
    }

    public NotchInfo(Rect rect) {
        this.mHasNotch = false;
        this.mRect = new Rect();
        if (rect == null) {
            return;
        }
        this.mHasNotch = true;
        this.mRect.left = rect.left;
        this.mRect.top = rect.top;
        this.mRect.right = rect.right;
        this.mRect.bottom = rect.bottom;
    }

    /**
     * Returns the internal Rect, so changes made by the caller alter this object.
     */
    public Rect getRect() {
        return mRect;
    }

    public void setHasNotch(boolean mHasNotch) {
        this.mHasNotch = mHasNotch;
    }

    public boolean getHasNotch() {
        return mHasNotch;
    }

    @Override
    public String toString() {
        return "NotchInfo{" +
                "mHasNotch=" + mHasNotch +
                ", mRect=" + mRect +
                '}';
    }
}
