/*
 * Stand-in for the Tuia/FoxADX ad SDK (an ad service, renamed into this package, not rebuilt here): the size asked for a
 * banner.
 */
package com.bravavik.android.view.base;

public class FoxSize {
    public final int width;
    public final int height;
    public final String name;

    public FoxSize(int width, int height, String name) {
        this.width = width;
        this.height = height;
        this.name = name;
    }
}
