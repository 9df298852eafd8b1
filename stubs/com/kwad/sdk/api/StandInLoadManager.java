/*
 * Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt here): the loader behind
 * KsLoadManager. A position id of the inventory fills (stubs/com/kwad/sdk/api/inventory.txt);
 * any other gets the no-fill error 40003. Every callback comes on the main looper.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import standin.AdInventory;

final class StandInLoadManager implements KsLoadManager {
    static final int NO_FILL = 40003;

    private static AdInventory.Slot find(KsScene scene) {
        return AdInventory.find("com/kwad/sdk/api", String.valueOf(scene.posId));
    }

    private static String noFill(KsScene scene) {
        return "no ad fills position " + scene.posId;
    }

    /**
     * Unlike the real SDK, which requests ads over the network, this stub answers from the local
     * inventory and builds scene.adNum identical ads from one slot.
     */
    @Override
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        AdInventory.play(() -> {
            AdInventory.Slot slot = find(scene);
            if (slot == null) {
                listener.onError(NO_FILL, noFill(scene));
                return;
            }
            List<KsFeedAd> list = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                list.add(new FeedAd(slot));
            }
            listener.onFeedAdLoad(list);
        });
    }

    @Override
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        AdInventory.play(() -> {
            AdInventory.Slot slot = find(scene);
            if (slot == null) {
                listener.onError(NO_FILL, noFill(scene));
                return;
            }
            List<KsInterstitialAd> list = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                list.add(new InterstitialAd());
            }
            listener.onRequestResult(list.size());
            listener.onInterstitialAdLoad(list);
        });
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        AdInventory.play(() -> {
            AdInventory.Slot slot = find(scene);
            if (slot == null) {
                listener.onError(NO_FILL, noFill(scene));
                return;
            }
            List<KsRewardVideoAd> list = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                list.add(new RewardVideoAd(slot));
            }
            listener.onRewardVideoResult(list);
            listener.onRewardVideoAdLoad(list);
        });
    }

    @Override
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        AdInventory.play(() -> {
            AdInventory.Slot slot = find(scene);
            if (slot == null) {
                listener.onError(NO_FILL, noFill(scene));
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new SplashScreenAd(slot));
        });
    }

    private static final class FeedAd implements KsFeedAd {
        private final AdInventory.Slot slot;
        private AdInteractionListener listener;
        private boolean soundEnabled;

        FeedAd(AdInventory.Slot slot) {
            this.slot = slot;
        }

        @Override
        public View getFeedView(Context context) {
            TextView view = new AdInventory.AdView(context, "Kuaishou feed " + slot.code, () -> AdInventory.play(() -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            }));
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            return view;
        }

        /**
         * The flag is only stored here; this stub plays no video, so it changes nothing, whereas
         * the real SDK mutes or unmutes the feed video.
         */
        @Override
        public void setVideoSoundEnable(boolean enable) {
            this.soundEnabled = enable;
        }

        @Override
        public int getECPM() {
            return slot.ecpm;
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    private static final class InterstitialAd implements KsInterstitialAd {
        private AdInteractionListener listener;
        private boolean shown;

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * Unlike the real SDK, this stub opens no screen: it only plays the callbacks, once per
         * ad.
         */
        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            AdInteractionListener l = listener;
            if (shown || l == null) {
                return;
            }
            shown = true;
            AdInventory.play(l::onAdShow, l::onVideoPlayStart, l::onVideoPlayEnd, () -> {
                l.onAdClosed();
                l.onPageDismiss();
            });
        }
    }

    private static final class RewardVideoAd implements KsRewardVideoAd {
        private final AdInventory.Slot slot;
        private RewardAdInteractionListener listener;
        private boolean shown;

        RewardVideoAd(AdInventory.Slot slot) {
            this.slot = slot;
        }

        @Override
        public boolean isAdEnable() {
            return !shown;
        }

        @Override
        public int getECPM() {
            return slot.ecpm;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * This stub reports onRewardVerify right after the start, with no video played, whereas
         * the real SDK grants the reward only after enough of the video is watched.
         */
        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            RewardAdInteractionListener l = listener;
            if (shown || l == null) {
                return;
            }
            shown = true;
            AdInventory.play(l::onVideoPlayStart, l::onRewardVerify, l::onVideoPlayEnd, l::onPageDismiss);
        }
    }

    private static final class SplashScreenAd implements KsSplashScreenAd {
        private final AdInventory.Slot slot;

        SplashScreenAd(AdInventory.Slot slot) {
            this.slot = slot;
        }

        @Override
        public View getView(Context context, SplashScreenAdInteractionListener listener) {
            TextView view = new AdInventory.AdView(context, "Kuaishou splash " + slot.code,
                    () -> AdInventory.play(listener::onAdShowStart, () -> { }, listener::onAdShowEnd));
            view.setOnClickListener(v -> listener.onAdClicked());
            return view;
        }
    }
}
