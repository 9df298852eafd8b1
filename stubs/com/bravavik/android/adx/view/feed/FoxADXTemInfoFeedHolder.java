/*
 * Stand-in for the Tuia/FoxADX ad SDK (an ad service, renamed into this package, not rebuilt here): the loader of feed
 * (template) ads. A slot of the inventory fills (bid answer, the ads, then their cache); any other
 * gets the no-fill error 1001. Every callback comes on the main looper.
 */
package com.bravavik.android.adx.view.feed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bravavik.android.adx.base.FoxADXConstant;
import com.bravavik.android.adx.response.BidResponse;
import com.bravavik.android.adx.view.feed.interfaces.IFoxADXTemInfoFeedAd;

import java.util.ArrayList;
import java.util.List;

import standin.AdInventory;

/**
 * Each filled slot yields a list of one template feed ad. That ad's view callback queues load
 * success and then exposure, but only while a listener is set and destroy has not run; destroy
 * also drops the listener, so a later click reports nothing. The sound, autoplay, repeat, resize
 * and win price setters have empty bodies here, so they change nothing.
 */
public class FoxADXTemInfoFeedHolder {
    public interface LoadAdListener {
        void onAdGetSuccess(List<? extends IFoxADXTemInfoFeedAd> list);

        void servingSuccessResponse(BidResponse response);

        void onAdCacheSuccess(List<? extends IFoxADXTemInfoFeedAd> list);

        void onError(int code, String errorBody);
    }

    public void loadAd(Activity activity, int slotId, String userId, int bottomType, LoadAdListener listener) {
        AdInventory.play(() -> {
            AdInventory.Slot slot = AdInventory.find("com/bravavik/android/adx", String.valueOf(slotId));
            if (slot == null) {
                listener.onError(1001, "no ad fills slot " + slotId);
                return;
            }
            List<IFoxADXTemInfoFeedAd> list = new ArrayList<>();
            list.add(new FeedAd(activity, slot, bottomType));
            listener.servingSuccessResponse(new BidResponse(slotId, slot.ecpm));
            listener.onAdGetSuccess(list);
            listener.onAdCacheSuccess(list);
        });
    }

    private static final class FeedAd implements IFoxADXTemInfoFeedAd {
        private final AdInventory.Slot slot;
        private final TextView view;
        private LoadAdInteractionListener listener;
        private boolean destroyed;

        FeedAd(Activity activity, AdInventory.Slot slot, int bottomType) {
            this.slot = slot;
            this.view = new AdInventory.AdView(activity, "Tuia feed " + slot.code + " (bottom " + bottomType + ")", () -> AdInventory.play(() -> {
                if (listener != null && !destroyed) {
                    listener.onAdLoadSuccess();
                    listener.onAdExposure();
                }
            }));
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClick();
                }
            });
        }

        @Override
        public void setMargin(int left, int top, int right, int bottom) {
            view.setPadding(left, top, right, bottom);
        }

        @Override
        public void setVideoSoundEnable(boolean enable) {
        }

        @Override
        public void setTextSize(float size) {
            view.setTextSize(size);
        }

        @Override
        public void setAutoPlay(boolean autoPlay) {
        }

        @Override
        public void setRepeatMode(int mode) {
        }

        @Override
        public void setResizeMode(int mode) {
        }

        @Override
        public void setWinPrice(String sdkName, int price, FoxADXConstant.CURRENCY currency) {
        }

        @Override
        public int getECPM() {
            return slot.ecpm;
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void destroy() {
            destroyed = true;
            listener = null;
        }

        @Override
        public void setLoadAdInteractionListener(LoadAdInteractionListener listener) {
            this.listener = listener;
        }
    }
}
