/*
 * Stand-in for the Tuia/FoxADX ad SDK (an ad service, renamed into this package, not rebuilt here): the data of a filled
 * ad (the slot it fills).
 */
package com.bravavik.android.adx.base;

public class FoxADXADBean {
    public final int slotId;

    public FoxADXADBean(int slotId) {
        this.slotId = slotId;
    }
}
