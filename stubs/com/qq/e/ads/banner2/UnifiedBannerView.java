/*
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): a banner view. loadAD
 * fills it when its code is in the inventory (else the no-fill error); once on screen it reports
 * its exposure, a click reports the click.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import standin.AdInventory;

public class UnifiedBannerView extends FrameLayout {
    private final String code;
    private final UnifiedBannerADListener listener;
    private AdInventory.Slot slot;

    public UnifiedBannerView(Activity activity, String code, UnifiedBannerADListener listener) {
        super(activity);
        this.code = code;
        this.listener = listener;
        setOnClickListener(v -> {
            if (slot != null) {
                listener.onADClicked();
            }
        });
    }

    public void loadAD() {
        AdInventory.play(() -> {
            slot = AdInventory.find("com/qq/e", code);
            if (slot == null) {
                listener.onNoAD(AdError.noFill(code));
                return;
            }
            TextView text = new TextView(getContext());
            text.setText("GDT banner " + code);
            addView(text);
            listener.onADReceive();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (slot != null) {
            AdInventory.play(listener::onADExposure);
        }
    }
}
