/*
 * Stand-in for the Tuia/FoxADX ad SDK (an ad service, renamed into this package, not rebuilt here): a banner ad and its
 * view.
 */
package com.bravavik.android.adx.view.banner;

import android.view.View;

import com.bravavik.android.adx.base.FoxADXConstant;
import com.bravavik.android.view.bean.MessageData;

import standin.AdInventory;

/**
 * Pairs an inventory slot with its view: getECPM reads the slot's ecpm, and the listener goes to
 * the view, which fires the callbacks.
 */
public class FoxADXBannerAd {
    private final AdInventory.Slot slot;
    private final FoxADXBannerView view;
    private int winPrice;

    public interface LoadAdInteractionListener {
        void onAdExposure();

        void onAdClick();

        void onAdActivityClose(String data);

        void onAdCloseClick();

        void onAdMessage(MessageData messageData);

        void onAdLoadSuccess();

        void onAdLoadFailed();
    }

    FoxADXBannerAd(AdInventory.Slot slot, FoxADXBannerView view) {
        this.slot = slot;
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public int getECPM() {
        return slot.ecpm;
    }

    public void setWinPrice(String sdkName, int price, FoxADXConstant.CURRENCY currency) {
        this.winPrice = price;
    }

    public void setLoadAdInteractionListener(LoadAdInteractionListener listener) {
        view.listener = listener;
    }
}
