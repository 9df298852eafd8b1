/*
 * Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): the loader behind
 * TTAdNative. A code of the inventory fills (stubs/com/bytedance/sdk/openadsdk/inventory.txt);
 * any other gets the no-fill error 20001. Every callback comes on the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import standin.AdInventory;

final class StandInAdNative implements TTAdNative {
    static final int NO_FILL = 20001;

    private final Context context;

    StandInAdNative(Context context) {
        this.context = context;
    }

    private static AdInventory.Slot find(AdSlot adSlot) {
        return AdInventory.find("com/bytedance/sdk/openadsdk", adSlot.codeId);
    }

    private static String noFill(AdSlot adSlot) {
        return "no ad fills code " + adSlot.codeId;
    }

    @Override
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        AdInventory.play(() -> {
            AdInventory.Slot slot = find(adSlot);
            if (slot == null) {
                listener.onError(NO_FILL, noFill(adSlot));
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.adCount; i++) {
                ads.add(new ExpressAd(slot, adSlot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /**
     * This stub ignores the timeout argument and never calls the listener's time-out callback,
     * whereas the SDK reports a time-out when the load takes longer.
     */
    @Override
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        AdInventory.play(() -> {
            AdInventory.Slot slot = find(adSlot);
            if (slot == null) {
                listener.onError(NO_FILL, noFill(adSlot));
                return;
            }
            listener.onSplashAdLoad(new SplashAd(slot));
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        AdInventory.Slot[] found = new AdInventory.Slot[1];
        RewardAd[] ad = new RewardAd[1];
        AdInventory.play(() -> {
            found[0] = find(adSlot);
            if (found[0] == null) {
                listener.onError(NO_FILL, noFill(adSlot));
                return;
            }
            ad[0] = new RewardAd(adSlot);
            listener.onRewardVideoAdLoad(ad[0]);
        }, () -> {
            if (found[0] != null) {
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad[0]);
            }
        });
    }

    private final class ExpressAd implements TTNativeExpressAd {
        private final AdInventory.Slot slot;
        private final AdSlot adSlot;
        private AdInteractionListener listener;
        private TextView view;

        ExpressAd(AdInventory.Slot slot, AdSlot adSlot) {
            this.slot = slot;
            this.adSlot = adSlot;
        }

        @Override
        public void setExpressInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void render() {
            AdInventory.play(() -> {
                view = new TextView(context);
                view.setText("Pangle interstitial " + slot.code);
                if (listener != null) {
                    listener.onRenderSuccess(view, adSlot.expressWidth, adSlot.expressHeight);
                }
            });
        }

        @Override
        public void showInteractionExpressAd(Activity activity) {
            if (view == null || listener == null) {
                return;
            }
            AdInventory.play(() -> listener.onAdShow(view, 2), listener::onAdDismiss);
        }
    }

    private final class SplashAd implements TTSplashAd {
        private final AdInventory.Slot slot;
        private AdInteractionListener listener;
        private View view;

        SplashAd(AdInventory.Slot slot) {
            this.slot = slot;
        }

        @Override
        public View getSplashView() {
            if (view == null) {
                TextView text = new AdInventory.AdView(context, "Pangle splash " + slot.code, () -> {
                    if (listener != null) {
                        AdInventory.play(() -> listener.onAdShow(view, 1), () -> { }, listener::onAdTimeOver);
                    }
                });
                text.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onAdClicked(v, 1);
                    }
                });
                view = text;
            }
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    private static final class RewardAd implements TTRewardVideoAd {
        private final AdSlot adSlot;
        private RewardAdInteractionListener listener;
        private RewardAdInteractionListener playAgainListener;
        private TTAppDownloadListener downloadListener;
        private boolean shown;

        RewardAd(AdSlot adSlot) {
            this.adSlot = adSlot;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * Here the play-again listener is only stored and never called, since this stub offers no
         * second play.
         */
        @Override
        public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
            this.playAgainListener = listener;
        }

        /**
         * Here the download listener is only stored and never called, whereas the SDK reports
         * app-download progress to it for download ads.
         */
        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
            this.downloadListener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            RewardAdInteractionListener l = listener;
            if (shown || l == null) {
                return;
            }
            shown = true;
            Bundle extra = new Bundle();
            extra.putString("userId", adSlot.userId);
            extra.putString("mediaExtra", adSlot.mediaExtra);
            AdInventory.play(l::onAdShow,
                    () -> {
                        l.onRewardVerify(true, 1, "reward", 0, "");
                        l.onRewardArrived(true, 0, extra);
                    },
                    l::onVideoComplete, l::onAdClose);
        }
    }
}
