/*
 * Stand-in for the Tuia/FoxADX ad SDK (an ad service, renamed into this package, not rebuilt here): the loader of a
 * rewarded video. A slot of the inventory fills (bid answer, the ad, then its cache); any other
 * gets the no-fill error 1001. Every callback comes on the main looper.
 */
package com.bravavik.android.adx.view.rewardvideo;

import com.bravavik.android.adx.base.FoxADXADBean;
import com.bravavik.android.adx.response.BidResponse;

import standin.AdInventory;

public class FoxADXRewardVideoHolder {
    public interface LoadAdListener {
        void onAdCacheCancel(String id);

        void onAdCacheEnd(String id);

        void onAdCacheFail(String id);

        void onAdCacheSuccess(FoxADXADBean bean);

        void onAdGetSuccess(FoxADXRewardVideoAd ad);

        void onError(int code, String errorBody);

        void servingSuccessResponse(BidResponse response);
    }

    public void loadAd(int slotId, String userId, LoadAdListener listener) {
        FoxADXADBean bean = new FoxADXADBean(slotId);
        AdInventory.Slot[] found = new AdInventory.Slot[1];
        AdInventory.play(() -> {
            found[0] = AdInventory.find("com/bravavik/android/adx", String.valueOf(slotId));
            if (found[0] == null) {
                listener.onError(1001, "no ad fills slot " + slotId);
                return;
            }
            listener.servingSuccessResponse(new BidResponse(slotId, found[0].ecpm));
            listener.onAdGetSuccess(new FoxADXRewardVideoAd(found[0], bean));
        }, () -> {
            if (found[0] != null) {
                listener.onAdCacheSuccess(bean);
            }
        });
    }
}
