/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): a splash ad: loadAd hands over
 * its view when the code fills, then it shows and its time runs out.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.Inventory;
import standin.AdInventory;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd {
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        Object answer = Inventory.request(params.getPositionId(), "splash");
        if (answer instanceof VivoAdError) {
            Inventory.play(() -> listener.onAdFailed((VivoAdError) answer));
            return;
        }
        View view = Inventory.creative(activity, (AdInventory.Slot) answer);
        Inventory.play(() -> listener.onAdReady(view), listener::onAdShow, listener::onAdTimeOver);
    }
}
