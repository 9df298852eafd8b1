/*
 * Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt here): the ad loader and its
 * load callbacks.
 */
package com.kwad.sdk.api;

import java.util.List;

/**
 * Declares only feed, interstitial, rewarded-video and splash loads; the SDK's KsLoadManager also
 * has others, such as loadFullScreenVideoAd and loadNativeAd.
 */
public interface KsLoadManager {
    void loadConfigFeedAd(KsScene scene, FeedAdListener listener);

    void loadInterstitialAd(KsScene scene, InterstitialAdListener listener);

    void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener);

    void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener);

    interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<? extends KsInterstitialAd> list);

        void onRequestResult(int adNumber);
    }

    interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> list);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
