/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): an interstitial:
 * loadAd reports it loaded and cached when the code fills; showAd plays it once (shown, video
 * completed, closed).
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.Inventory;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd {
    private final String code;
    private GMInterstitialFullAdListener listener;
    private Inventory.Slot slot;
    private boolean ready;
    private boolean shown;

    /**
     * The activity argument is ignored in this stub, and loadAd below ignores its adSlot, so the
     * request's sizes, volume and orientation have no effect here, whereas the SDK uses both for
     * the load.
     */
    public GMInterstitialFullAd(Activity activity, String code) {
        this.code = code;
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, GMInterstitialFullAdLoadCallback callback) {
        Object answer = Inventory.request(code, "interstitial");
        if (answer instanceof AdError) {
            Inventory.play(() -> callback.onInterstitialFullLoadFail((AdError) answer));
            return;
        }
        slot = (Inventory.Slot) answer;
        Inventory.play(() -> {
            ready = true;
            callback.onInterstitialFullAdLoad();
        }, callback::onInterstitialFullCached);
    }

    public boolean isReady() {
        return ready;
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (!ready || listener == null) {
            return;
        }
        ready = false;
        Inventory.play(() -> {
            shown = true;
            listener.onInterstitialFullShow();
        }, listener::onVideoComplete, listener::onInterstitialFullClosed);
    }

    public GMAdEcpmInfo getShowEcpm() {
        return shown ? slot.ecpmInfo() : null;
    }
}
