/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): a feed ad: loadAd hands over its
 * rendered view when the code fills; it is shown once the view is on screen.
 */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.Inventory;
import standin.AdInventory;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        Object answer = Inventory.request(params.getPositionId(), "native");
        if (answer instanceof VivoAdError) {
            Inventory.play(() -> listener.onAdFailed((VivoAdError) answer));
            return;
        }
        VivoNativeExpressView view = new VivoNativeExpressView(activity, (AdInventory.Slot) answer);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Inventory.play(() -> listener.onAdShow(view));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        Inventory.play(() -> listener.onAdReady(view));
    }
}
