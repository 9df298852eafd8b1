/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): the loader of feed
 * ads: a filled code answers the ads asked for.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.Inventory;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd {
    private final Activity activity;
    private final String code;
    private final List<String> loadInfos = new ArrayList<>();

    public GMUnifiedNativeAd(Activity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        Object answer = Inventory.request(code, "native");
        if (answer instanceof AdError) {
            loadInfos.add(code + ": " + answer);
            Inventory.play(() -> callback.onAdLoadedFail((AdError) answer));
            return;
        }
        Inventory.Slot filled = (Inventory.Slot) answer;
        loadInfos.add(code + ": " + filled.network + " filled");
        List<GMNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.adCount); i++) {
            ads.add(new GMNativeAd(activity, filled));
        }
        Inventory.play(() -> callback.onAdLoaded(ads));
    }

    public List<String> getAdLoadInfoList() {
        return loadInfos;
    }
}
