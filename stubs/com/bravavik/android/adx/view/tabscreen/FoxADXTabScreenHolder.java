/*
 * Stand-in for the Tuia/FoxADX ad SDK (an ad service, renamed into this package, not rebuilt here): the loader of an
 * interstitial (tab-screen) ad. A slot of the inventory fills (bid answer, the ad, then its
 * cache); any other gets the no-fill error 1001. Every callback comes on the main looper.
 */
package com.bravavik.android.adx.view.tabscreen;

import com.bravavik.android.adx.base.FoxADXADBean;
import com.bravavik.android.adx.response.BidResponse;

import standin.AdInventory;

public class FoxADXTabScreenHolder {
    public interface LoadAdListener {
        void onAdCacheCancel(FoxADXADBean bean);

        void onAdCacheEnd(FoxADXADBean bean);

        void onAdCacheFail(FoxADXADBean bean);

        void onAdCacheSuccess(FoxADXADBean bean);

        void onAdGetSuccess(FoxADXTabScreenAd ad);

        void onError(int code, String errorBody);

        void servingSuccessResponse(BidResponse response);
    }

    public void loadAd(int slotId, String userId, LoadAdListener listener) {
        AdInventory.play(() -> {
            AdInventory.Slot slot = AdInventory.find("com/bravavik/android/adx", String.valueOf(slotId));
            if (slot == null) {
                listener.onError(1001, "no ad fills slot " + slotId);
                return;
            }
            listener.servingSuccessResponse(new BidResponse(slotId, slot.ecpm));
            listener.onAdGetSuccess(new FoxADXTabScreenAd(slot));
            listener.onAdCacheSuccess(new FoxADXADBean(slotId));
        });
    }
}
