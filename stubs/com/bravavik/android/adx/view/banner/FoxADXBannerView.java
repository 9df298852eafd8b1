/*
 * Stand-in for the Tuia/FoxADX ad SDK (an ad service, renamed into this package, not rebuilt here): a banner's view; once
 * on screen it reports its exposure, a click reports the click.
 */
package com.bravavik.android.adx.view.banner;

import android.content.Context;
import android.widget.TextView;

import standin.AdInventory;

public class FoxADXBannerView extends TextView {
    FoxADXBannerAd.LoadAdInteractionListener listener;

    FoxADXBannerView(Context context, String code) {
        super(context);
        setText("Tuia banner " + code);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdInventory.play(() -> {
            if (listener != null) {
                listener.onAdExposure();
            }
        });
    }
}
