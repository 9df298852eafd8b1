/*
 * Stand-in for the Tuia/FoxADX ad SDK (an ad service, renamed into this package, not rebuilt here): the bid answer of a
 * request (the slot and its price).
 */
package com.bravavik.android.adx.response;

public class BidResponse {
    public final int slotId;
    public final int price;

    public BidResponse(int slotId, int price) {
        this.slotId = slotId;
        this.price = price;
    }
}
