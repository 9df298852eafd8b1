/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): a splash ad: loadAd
 * reports success when the code fills; showAd puts its view in the container and plays it (shown,
 * then dismissed).
 */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.Inventory;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GMSplashAd {
    private final Activity activity;
    private final String code;
    private final List<String> loadInfos = new ArrayList<>();
    private GMSplashAdListener listener;
    private Inventory.Slot slot;
    private boolean shown;

    public GMSplashAd(Activity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores the adSlot argument with its time-out, so onAdLoadTimeout is never called
     * here, whereas the SDK applies the slot's settings to the load.
     */
    public void loadAd(GMAdSlotSplash adSlot, GMSplashAdLoadCallback callback) {
        Object answer = Inventory.request(code, "splash");
        if (answer instanceof AdError) {
            loadInfos.add(code + ": " + answer);
            Inventory.play(() -> callback.onSplashAdLoadFail((AdError) answer));
            return;
        }
        slot = (Inventory.Slot) answer;
        loadInfos.add(code + ": " + slot.network + " filled");
        Inventory.play(callback::onSplashAdLoadSuccess);
    }

    public void showAd(ViewGroup container) {
        if (slot == null || listener == null) {
            return;
        }
        if (container == null) {
            listener.onAdShowFail(new AdError(40040, "no container to show the splash in"));
            return;
        }
        container.removeAllViews();
        container.addView(Inventory.creative(activity, slot));
        Inventory.play(() -> {
            shown = true;
            listener.onAdShow();
        }, listener::onAdDismiss);
    }

    public GMAdEcpmInfo getShowEcpm() {
        return shown ? slot.ecpmInfo() : null;
    }

    public List<String> getAdLoadInfoList() {
        return loadInfos;
    }

    public List<GMAdEcpmInfo> getMultiBiddingEcpm() {
        return slot == null ? Collections.emptyList() : Collections.singletonList(slot.ecpmInfo());
    }

    public int getAdNetworkPlatformId() {
        return slot == null ? 0 : slot.networkId();
    }

    public String getAdNetworkRitId() {
        return slot == null ? null : slot.code;
    }

    public String getPreEcpm() {
        return slot == null ? null : String.valueOf(slot.ecpm);
    }
}
