/*
 * Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): a splash ad: its view
 * reports the show once on screen and the time-over a few steps later; a click reports the
 * click.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
