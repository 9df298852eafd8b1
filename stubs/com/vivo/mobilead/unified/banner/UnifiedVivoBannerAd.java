/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): a banner: loadAd hands over its
 * view when the code fills; it is shown once the view is on screen.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.Inventory;
import standin.AdInventory;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private View view;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        Object answer = Inventory.request(params.getPositionId(), "banner");
        if (answer instanceof VivoAdError) {
            Inventory.play(() -> listener.onAdFailed((VivoAdError) answer));
            return;
        }
        view = Inventory.creative(activity, (AdInventory.Slot) answer);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Inventory.play(listener::onAdShow);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        Inventory.play(() -> listener.onAdReady(view));
    }

    public void destroy() {
        view = null;
    }
}
