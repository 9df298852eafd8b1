/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): an interstitial: loadAd reports
 * it ready when the code fills; showAd plays it (shown, then closed).
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.Inventory;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoInterstitialAd {
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private boolean ready;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        Object answer = Inventory.request(params.getPositionId(), "interstitial");
        if (answer instanceof VivoAdError) {
            Inventory.play(() -> listener.onAdFailed((VivoAdError) answer));
            return;
        }
        Inventory.play(() -> {
            ready = true;
            listener.onAdReady();
        });
    }

    /** Plays a ready ad once; an ad that is not ready shows nothing. */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        Inventory.play(listener::onAdShow, listener::onAdClose);
    }
}
