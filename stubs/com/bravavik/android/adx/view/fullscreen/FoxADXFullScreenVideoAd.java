/*
 * Stand-in for the Tuia/FoxADX ad SDK (an ad service, renamed into this package, not rebuilt here): a full-screen video
 * ad: openActivity plays load success, exposure, close click and activity close on the main
 * looper.
 */
package com.bravavik.android.adx.view.fullscreen;

import com.bravavik.android.adx.base.FoxADXConstant;
import com.bravavik.android.view.bean.MessageData;

import standin.AdInventory;

public class FoxADXFullScreenVideoAd {
    private final AdInventory.Slot slot;
    private LoadVideoAdInteractionListener listener;
    private int winPrice;

    public interface LoadVideoAdInteractionListener {
        void onAdActivityClose(String data);

        void onAdClick();

        void onAdCloseClick();

        void onAdExposure();

        void onAdJumpClick();

        void onAdLoadFailed();

        void onAdLoadSuccess();

        void onAdMessage(MessageData messageData);

        void onAdTimeOut();
    }

    FoxADXFullScreenVideoAd(AdInventory.Slot slot) {
        this.slot = slot;
    }

    public int getECPM() {
        return slot.ecpm;
    }

    public void setLoadVideoAdInteractionListener(LoadVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setWinPrice(String sdkName, int price, FoxADXConstant.CURRENCY currency) {
        this.winPrice = price;
    }

    public void openActivity() {
        LoadVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        AdInventory.play(l::onAdLoadSuccess, l::onAdExposure, l::onAdCloseClick, () -> l.onAdActivityClose("slot " + slot.code + " closed"));
    }
}
