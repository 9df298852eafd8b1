/*
 * : the currency of a
 * winning price.
 */
package com.bravavik.android.adx.base;

public final class FoxADXConstant {
    private FoxADXConstant() {
    }

    public enum CURRENCY {
        RMB
    }
}
