/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): a full-screen video:
 * loadAd reports it loaded and cached when the code fills; showFullAd plays it once (shown, video
 * completed, closed).
 */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.Inventory;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

/**
 * Ignores both Activity arguments and the slot, and draws nothing; unlike the real SDK, which
 * opens a full-screen player, showFullAd only posts shown, complete and closed callbacks.
 */
public class GMFullVideoAd {
    private final String code;
    private GMFullVideoAdListener listener;
    private Inventory.Slot slot;
    private boolean ready;
    private boolean shown;

    public GMFullVideoAd(Activity activity, String code) {
        this.code = code;
    }

    public void loadAd(GMAdSlotFullVideo adSlot, GMFullVideoAdLoadCallback callback) {
        Object answer = Inventory.request(code, "fullvideo");
        if (answer instanceof AdError) {
            Inventory.play(() -> callback.onFullVideoLoadFail((AdError) answer));
            return;
        }
        slot = (Inventory.Slot) answer;
        Inventory.play(() -> {
            ready = true;
            callback.onFullVideoAdLoad();
        }, callback::onFullVideoCached);
    }

    public boolean isReady() {
        return ready;
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public void showFullAd(Activity activity) {
        if (!ready || listener == null) {
            return;
        }
        ready = false;
        Inventory.play(() -> {
            shown = true;
            listener.onFullVideoAdShow();
        }, listener::onVideoComplete, listener::onFullVideoAdClosed);
    }

    public GMAdEcpmInfo getShowEcpm() {
        return shown ? slot.ecpmInfo() : null;
    }
}
