/*
 * Stand-in for the Tuia/FoxADX ad SDK (an ad service, renamed into this package, not rebuilt here): an interstitial
 * (tab-screen) ad: openActivity plays load success, exposure, close click and activity close on
 * the main looper.
 */
package com.bravavik.android.adx.view.tabscreen;

import com.bravavik.android.adx.base.FoxADXConstant;
import com.bravavik.android.view.bean.MessageData;

import standin.AdInventory;

public class FoxADXTabScreenAd {
    private final AdInventory.Slot slot;
    private LoadAdInteractionListener listener;
    private int winPrice;

    public interface LoadAdInteractionListener {
        void onAdActivityClose(String data);

        void onAdClick();

        void onAdCloseClick();

        void onAdExposure();

        void onAdLoadFailed();

        void onAdLoadSuccess();

        void onAdMessage(MessageData messageData);
    }

    FoxADXTabScreenAd(AdInventory.Slot slot) {
        this.slot = slot;
    }

    public int getECPM() {
        return slot.ecpm;
    }

    public void setLoadAdInteractionListener(LoadAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setWinPrice(String sdkName, int price, FoxADXConstant.CURRENCY currency) {
        this.winPrice = price;
    }

    public void openActivity() {
        LoadAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        AdInventory.play(l::onAdLoadSuccess, l::onAdExposure, l::onAdCloseClick, () -> l.onAdActivityClose("slot " + slot.code + " closed"));
    }
}
