/*
 * Stand-in for the Tuia/FoxADX ad SDK (an ad service, renamed into this package, not rebuilt here): the loader of a
 * banner. A slot of the inventory fills (bid answer, the ad, then its cache); any other gets the
 * no-fill error 1001. Every callback comes on the main looper.
 */
package com.bravavik.android.adx.view.banner;

import android.app.Activity;

import com.bravavik.android.adx.base.FoxADXADBean;
import com.bravavik.android.adx.response.BidResponse;
import com.bravavik.android.view.base.FoxSize;

import standin.AdInventory;

public class FoxADXBannerHolder {
    public interface LoadAdListener {
        void onAdGetSuccess(FoxADXBannerAd ad);

        void servingSuccessResponse(BidResponse response);

        void onAdCacheSuccess(FoxADXADBean bean);

        void onError(int code, String errorBody);
    }

    public void loadAd(Activity activity, int slotId, FoxSize size, LoadAdListener listener) {
        AdInventory.play(() -> {
            AdInventory.Slot slot = AdInventory.find("com/bravavik/android/adx", String.valueOf(slotId));
            if (slot == null) {
                listener.onError(1001, "no ad fills slot " + slotId);
                return;
            }
            listener.servingSuccessResponse(new BidResponse(slotId, slot.ecpm));
            listener.onAdGetSuccess(new FoxADXBannerAd(slot, new FoxADXBannerView(activity, slot.code)));
            listener.onAdCacheSuccess(new FoxADXADBean(slotId));
        });
    }
}
