/*
 * Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt here): an interstitial:
 * showInterstitialAd plays show, video start, video end and close on the main looper.
 */
package com.kwad.sdk.api;

import android.app.Activity;

public interface KsInterstitialAd {
    void setAdInteractionListener(AdInteractionListener listener);

    void showInterstitialAd(Activity activity, KsVideoPlayConfig config);

    interface AdInteractionListener {
        void onSkippedAd();

        void onPageDismiss();

        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);
    }
}
