/*
 * Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt here): a rewarded video:
 * showRewardVideoAd plays video start (the show), reward verify, video end and page dismiss (the
 * close) on the main looper. It is enabled once loaded and until shown.
 */
package com.kwad.sdk.api;

import android.app.Activity;

public interface KsRewardVideoAd {
    boolean isAdEnable();

    int getECPM();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);

    interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }
}
