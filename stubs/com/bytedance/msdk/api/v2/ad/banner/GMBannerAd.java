/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): a banner: loadAd makes
 * its view when the code fills; it is shown once the view is on screen.
 */
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.Inventory;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fills only from Inventory's local list and ignores the slot settings. It reports a show once its
 * text view attaches to a window, whereas the real SDK loads from its mediation server and renders
 * the network's creative.
 */
public class GMBannerAd {
    private final Activity activity;
    private final String code;
    private final List<String> loadInfos = new ArrayList<>();
    private GMBannerAdListener listener;
    private Inventory.Slot slot;
    private View view;

    public GMBannerAd(Activity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotBanner adSlot, GMBannerAdLoadCallback callback) {
        Object answer = Inventory.request(code, "banner");
        if (answer instanceof AdError) {
            loadInfos.add(code + ": " + answer);
            Inventory.play(() -> callback.onAdFailedToLoad((AdError) answer));
            return;
        }
        slot = (Inventory.Slot) answer;
        loadInfos.add(code + ": " + slot.network + " filled");
        view = Inventory.creative(activity, slot);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Inventory.play(() -> {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        Inventory.play(callback::onAdLoaded);
    }

    public View getBannerView() {
        return view;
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

    public void destroy() {
        view = null;
        listener = null;
    }
}
