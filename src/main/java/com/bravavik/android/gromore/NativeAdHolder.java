/*
 * Pairs a loaded native ad with its express view for the app, and destroys that ad when the holder
 * is released.
 */
package com.bravavik.android.gromore;

import android.view.View;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bravavik.android.adloader.BaseAdView;

public final class NativeAdHolder extends BaseAdView {

    public final GMNativeAd nativeAd;

    public NativeAdHolder(GMNativeAd nativeAd, View nativeView){
        super(nativeView);
        this.nativeAd = nativeAd;
    }

    @Override
    public void release() {
        //释放所有资源
        nativeAd.destroy();
    }
}
