/*
 * Wraps a feed ad view as a BaseAdView for the ad listeners.
 */
package com.bravavik.android.kuaishou;

import android.view.View;

import com.bravavik.android.adloader.BaseAdView;

public final class KsFeedAdViewHolder extends BaseAdView {
    public KsFeedAdViewHolder(View view) {
        super(view);
    }
}
