/*
 * Stand-in for the Tuia/FoxADX ad SDK (an ad service, renamed into this package, not rebuilt here): the currency of a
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
