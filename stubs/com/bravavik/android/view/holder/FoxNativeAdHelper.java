/*
 * Stand-in for the Tuia/FoxADX ad SDK (an ad service, renamed into this package, not rebuilt here): hands out a fresh
 * loader (holder) for each kind of ad.
 */
package com.bravavik.android.view.holder;

import com.bravavik.android.adx.view.banner.FoxADXBannerHolder;
import com.bravavik.android.adx.view.feed.FoxADXTemInfoFeedHolder;
import com.bravavik.android.adx.view.fullscreen.FoxADXFullScreenVideoHolder;
import com.bravavik.android.adx.view.rewardvideo.FoxADXRewardVideoHolder;
import com.bravavik.android.adx.view.tabscreen.FoxADXTabScreenHolder;

public final class FoxNativeAdHelper {
    private FoxNativeAdHelper() {
    }

    public static FoxADXFullScreenVideoHolder getADXFullScreenHolder() {
        return new FoxADXFullScreenVideoHolder();
    }

    public static FoxADXTabScreenHolder getADXTabScreenVideoHolder() {
        return new FoxADXTabScreenHolder();
    }

    public static FoxADXRewardVideoHolder getADXRewardVideoHolder() {
        return new FoxADXRewardVideoHolder();
    }

    public static FoxADXBannerHolder getADXBannerHolder() {
        return new FoxADXBannerHolder();
    }

    public static FoxADXTemInfoFeedHolder getFoxADXTemInfoFeedHolder() {
        return new FoxADXTemInfoFeedHolder();
    }
}
