/*
 * Adapts the vivo SDK's native express (feed) ad to the LayoutHost contract. loadAd builds an
 * express ad whose listener does the main work. onAdReady stores the VivoNativeExpressView in
 * expressView, wraps it in a VivoFeedAdRenderer for the load and interaction listeners, and
 * reports a bid win or loss against price. isReady, show, reportBidResult and removeFromParent all
 * act on that stored view, so they have effect only after the SDK reports a ready ad. The static
 * helpers let the renderer and the callbacks reach expressView and the bid and removal steps.
 */
package com.bravavik.android.vivo;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.ad2.AdDataKt;
import com.bravavik.android.adloader.LayoutHost;
import kotlin.jvm.internal.Intrinsics;
import com.bravavik.android.listener.NativeAdInteractionListener;
import com.bravavik.android.listener.NativeAdLoadListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VivoFeedAd implements LayoutHost {
    @NotNull
    public final String logTag = "FeedAd";
    /**
     * Supplies the code ID for each load and is passed back to the interaction listener when the
     * ad shows.
     */
    @NotNull
    public final AdData adData;
    @NotNull
    public final Activity activity;
    @Nullable
    public NativeAdInteractionListener adListener;
    @Nullable
    public NativeAdLoadListener feedLoadListener;
    /**
     * Set by onAdReady and read by every later step; it stays null until the SDK reports a ready
     * ad.
     */
    @Nullable
    public VivoNativeExpressView expressView;
    /**
     * The configured price that reportBidResult compares with the SDK's price for this ad.
     */
    public int price;
    /**
     * The express ad from the most recent loadAd; each call replaces the reference.
     */
    @Nullable
    public UnifiedVivoNativeExpressAd nativeAd;

    public VivoFeedAd(@NotNull AdData adData, @NotNull Activity context) {
        this.adData = adData;
        this.activity = context;
    }

    @Override
    public void setLayoutListener(@Nullable NativeAdLoadListener listener) {
        feedLoadListener = listener;
    }

    @Override
    public void setEventListener(@Nullable NativeAdInteractionListener listener) {
        adListener = listener;
    }

    @NotNull
    public Activity getContext() {
        return this.activity;
    }

    /**
     * True once onAdReady has stored a view.
     */
    @Override
    public boolean isReady() {
        return this.expressView != null;
    }

    @Override
    public void loadAd(@Nullable Map<String, ? extends Object> params, boolean forceLoad) {
        AdParams.Builder builder = new AdParams.Builder(getAdData().getCode());
        builder.setVideoPolicy(1);
        builder.setNativeExpressWidth(360);

        UnifiedVivoNativeExpressAd unifiedVivoNativeExpressAd = new UnifiedVivoNativeExpressAd(getContext(), builder.build(), new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdShow(@Nullable VivoNativeExpressView view) {
                // Tags the AdData with the vivo platform before the listener sees it, so onAdShow
                // receives the updated entity.
                AdDataKt.setAdInfo(getAdData(), "vivo", "", "0", "", "");
                NativeAdInteractionListener adListener2 = getAdListener();
                if (adListener2 != null) {
                    adListener2.onAdShow(getAdData());
                }
            }

            @Override
            public void onAdReady(@Nullable VivoNativeExpressView view) {
                VivoFeedAd.this.expressView = view;
                // The renderer wraps the view's root view. That is the view itself while it has no
                // parent, and null if the SDK passes no view.
                View rootView = null;
                if (view != null) {
                    rootView = view.getRootView();
                }
                VivoFeedAdRenderer renderer = new VivoFeedAdRenderer(VivoFeedAd.this, rootView);
                NativeAdLoadListener feedLoadListener2 = getFeedLoadListener();
                if (feedLoadListener2 != null) {
                    feedLoadListener2.onAdLoaded(renderer);
                }
                NativeAdInteractionListener adListener2 = getAdListener();
                if (adListener2 != null) {
                    adListener2.onAdRendered(renderer);
                }
                VivoFeedAd.notifyBidResult(VivoFeedAd.this);
                NativeAdInteractionListener adListener3 = getAdListener();
                if (adListener3 != null) {
                    adListener3.onRenderSuccess(0.0f, 0.0f);
                }
            }

            @Override
            public void onAdClick(@Nullable VivoNativeExpressView view) {
                NativeAdInteractionListener adListener2 = getAdListener();
                if (adListener2 != null) {
                    adListener2.onAdClick();
                }
            }

            @Override
            public void onAdClose(@Nullable VivoNativeExpressView view) {
                NativeAdInteractionListener adListener2 = getAdListener();
                if (adListener2 != null) {
                    adListener2.onAdClose();
                }
                // Once the listener has been told of the close, the stored view is destroyed.
                VivoNativeExpressView vivoNativeExpressView = expressView;
                if (vivoNativeExpressView != null) {
                    vivoNativeExpressView.destroy();
                }
            }

            @Override
            public void onAdFailed(@Nullable VivoAdError vivoAdError) {
                NativeAdLoadListener feedLoadListener2 = getFeedLoadListener();
                if (feedLoadListener2 != null) {
                    // A null error reaches the listener as a null message.
                    feedLoadListener2.onAdLoadFailed(vivoAdError == null ? null : vivoAdError.getMsg());
                }
            }
        });
        nativeAd = unifiedVivoNativeExpressAd;
        if (unifiedVivoNativeExpressAd != null) {
            unifiedVivoNativeExpressAd.loadAd();
        }
    }

    // Tells the SDK whether this ad won the bid against the configured price.
    public final void reportBidResult() {
        // Nothing is reported until onAdReady has stored a view.
        if (expressView != null) {
            VivoNativeExpressView vivoNativeExpressView = this.expressView;
            Log.d(this.logTag, Intrinsics.stringPlus("vivo ad price: ", Integer.valueOf(vivoNativeExpressView.getPrice())));
            VivoNativeExpressView vivoNativeExpressView2 = this.expressView;
            int winPrice;
            // When the ad's price meets or beats price, the win price is the lower of the ad's
            // price and price + 1. With price 100, an ad price of 150 gives 101 and an ad price of
            // 100 gives 100.
            if (vivoNativeExpressView2.getPrice() >= this.price) {
                VivoNativeExpressView vivoNativeExpressView3 = this.expressView;
                if (this.price + 1 > vivoNativeExpressView3.getPrice()) {
                    VivoNativeExpressView vivoNativeExpressView4 = this.expressView;
                    winPrice = vivoNativeExpressView4.getPrice();
                } else {
                    winPrice = this.price + 1;
                }
                VivoNativeExpressView vivoNativeExpressView5 = this.expressView;
                vivoNativeExpressView5.sendWinNotification(winPrice);
                return;
            }
            // Below price, a loss is reported with reason 1 and the configured price. For example,
            // an ad price of 80 against price 100 sends a loss of (1, 100).
            VivoNativeExpressView vivoNativeExpressView6 = this.expressView;
            vivoNativeExpressView6.sendLossNotification(1, this.price);
        }
    }

    @Override
    public void show() {
        VivoNativeExpressView vivoNativeExpressView = this.expressView;
        if (vivoNativeExpressView != null && vivoNativeExpressView != null) {
            vivoNativeExpressView.setMediaListener(new MediaListener() {
                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoError(@Nullable VivoAdError error) {
                    NativeAdInteractionListener adListener2 = getAdListener();
                    if (adListener2 != null) {
                        adListener2.onAdFailed(error == null ? null : error.getMsg());
                    }
                }

                @Override
                public void onVideoCompletion() {
                }

                @Override
                public void onVideoPlay() {
                }

                @Override
                public void onVideoCached() {
                }
            });
        }
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> map, int i2, int i3) {
        return LayoutHost.DefaultImpls.getSize(this, map, i2, i3);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> map, int i2, int i3) {
        return LayoutHost.DefaultImpls.getAcceptedSize(this, map, i2, i3);
    }

    @NotNull
    public AdData getAdData() {
        return this.adData;
    }

    @Nullable
    public NativeAdInteractionListener getAdListener() {
        return this.adListener;
    }

    @Nullable
    public NativeAdLoadListener getFeedLoadListener() {
        return this.feedLoadListener;
    }

    /**
     * Clears every child of the express view's parent, not only the express view. Does nothing
     * when there is no view or it has no parent.
     */
    public final void removeFromParent() {
        FrameLayout frameLayout = this.expressView;
        ViewGroup viewGroup = (ViewGroup) (frameLayout == null ? null : frameLayout.getParent());
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
    }

    /**
     * These static accessors are used by the listener and by VivoFeedAdRenderer to reach
     * expressView and the bid and removal steps.
     */
    public static final void setExpressView(VivoFeedAd vivoFeedAd, VivoNativeExpressView vivoNativeExpressView) {
        vivoFeedAd.expressView = vivoNativeExpressView;
    }

    public static final void notifyBidResult(VivoFeedAd vivoFeedAd) {
        vivoFeedAd.reportBidResult();
    }

    public static final void removeExpressView(VivoFeedAd vivoFeedAd) {
        vivoFeedAd.removeFromParent();
    }

    public static final VivoNativeExpressView getExpressView(VivoFeedAd vivoFeedAd) {
        return vivoFeedAd.expressView;
    }
}
