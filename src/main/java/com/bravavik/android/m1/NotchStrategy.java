package com.bravavik.android.m1;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * Moves an icon's window point out of the screen cut-out. adjustPoint returns true when this
 * strategy found a cut-out (and so speaks for the device); getNotchRect then gives its bounds.
 */
public interface NotchStrategy {
    boolean adjustPoint(View view, Point point, boolean check);

    Rect getNotchRect();
}
