/*
 * Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt here): a splash ad: its view
 * reports the show start once on screen and the show end a few steps later; a click reports the
 * click.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsSplashScreenAd {
    View getView(Context context, SplashScreenAdInteractionListener listener);

    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onDownloadTipsDialogCancel();

        void onSkippedAd();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogShow();

        void onAdShowStart();

        void onAdShowEnd();

        void onAdShowError(int code, String msg);
    }
}
