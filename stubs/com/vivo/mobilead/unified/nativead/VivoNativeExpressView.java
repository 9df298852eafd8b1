/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): the rendered view of a feed ad,
 * with its price and the bid notices.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.util.Log;

import com.vivo.mobilead.Inventory;
import standin.AdInventory;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends android.widget.FrameLayout {
    private final AdInventory.Slot slot;
    private MediaListener mediaListener;

    public VivoNativeExpressView(Context context, AdInventory.Slot slot) {
        super(context);
        this.slot = slot;
        addView(Inventory.creative(context, slot));
    }

    public int getPrice() {
        return slot.ecpm;
    }

    public void sendWinNotification(int price) {
        Log.d("VivoAdSdk", "win " + slot.code + " at " + price);
    }

    public void sendLossNotification(int reason, int price) {
        Log.d("VivoAdSdk", "loss " + slot.code + " reason " + reason + " price " + price);
    }

    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    public void destroy() {
        removeAllViews();
        mediaListener = null;
    }
}
