/*
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): an interstitial.
 * loadAD fills a code of the inventory (received, rendered, video cached) or answers the no-fill
 * error; show plays opened, exposure, closed on the main looper. It is valid once loaded and
 * until shown.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.AdError;

import standin.AdInventory;

public class UnifiedInterstitialAD extends LiteAbstractAD {
    private final String code;
    private final UnifiedInterstitialADListener listener;
    private boolean shown;
    private int maxVideoDuration;

    public UnifiedInterstitialAD(Activity activity, String code, UnifiedInterstitialADListener listener) {
        this.code = code;
        this.listener = listener;
    }

    public void setMaxVideoDuration(int seconds) {
        this.maxVideoDuration = seconds;
    }

    public boolean isValid() {
        return slot != null && !shown;
    }

    public void loadAD() {
        AdInventory.play(() -> {
            slot = AdInventory.find("com/qq/e", code);
            if (slot == null) {
                listener.onNoAD(AdError.noFill(code));
                return;
            }
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public void show() {
        if (!isValid()) {
            return;
        }
        shown = true;
        AdInventory.play(listener::onADOpened, listener::onADExposure, listener::onADClosed);
    }
}
