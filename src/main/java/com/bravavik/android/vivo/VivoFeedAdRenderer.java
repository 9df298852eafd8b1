/*
 * Renderer handed to the listeners once a feed ad is ready. release first clears the express
 * view's parent of all its children, then destroys the view stored in the VivoFeedAd.
 */
package com.bravavik.android.vivo;

import android.view.View;

import com.bravavik.android.adloader.BaseAdView;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

public final class VivoFeedAdRenderer extends BaseAdView {
    public final VivoFeedAd feedAd;

    public VivoFeedAdRenderer(VivoFeedAd feedAd, View view) {
        super(view);
        this.feedAd = feedAd;
    }

    @Override
    public void release() {
        VivoFeedAd.removeExpressView(this.feedAd);
        VivoNativeExpressView expressView = VivoFeedAd.getExpressView(this.feedAd);
        if (expressView != null) {
            expressView.destroy();
        }
    }
}
