/*
 * Wraps an optional Android View for an ad; release does nothing here, so subclasses can override
 * it.
 */
package com.bravavik.android.adloader;

import android.view.View;

import org.jetbrains.annotations.Nullable;

public abstract class BaseAdView {
    @Nullable
    public View adView;

    public BaseAdView(@Nullable View view) {
        this.adView = view;
    }

    @Nullable
    public final View getAdView() {
        return this.adView;
    }

    public void release() {
    }
}
