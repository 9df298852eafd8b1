/*
 * Ties a loaded feed ad to its view for the loader's base view, so releasing the view destroys the
 * ad; a null ad makes release do nothing.
 */
package com.bravavik.android.adapter2;

import android.view.View;

import com.bravavik.android.adloader.BaseAdView;
import com.bravavik.android.adx.view.feed.interfaces.IFoxADXTemInfoFeedAd;

public final class TuiaFeedAdHolder extends BaseAdView {

    private final IFoxADXTemInfoFeedAd feedAd;

    public TuiaFeedAdHolder(IFoxADXTemInfoFeedAd feedAd, View view) {
        super(view);
        this.feedAd = feedAd;
    }

    @Override
    public void release() {
        if (feedAd != null) {
            feedAd.destroy();
        }
    }
}
