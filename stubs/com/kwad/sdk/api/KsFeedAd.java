/*
 * Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt here): a feed ad: its view
 * reports the show once on screen; a click reports the click.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsFeedAd {
    View getFeedView(Context context);

    void setVideoSoundEnable(boolean enable);

    int getECPM();

    void setAdInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogShow();
    }
}
