/*
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): the base of the
 * full-screen ads; the eCPM is the inventory's for the loaded code, -1 before a fill.
 */
package com.qq.e.ads;

import standin.AdInventory;

public abstract class LiteAbstractAD {
    protected AdInventory.Slot slot;

    public int getECPM() {
        return slot == null ? -1 : slot.ecpm;
    }
}
