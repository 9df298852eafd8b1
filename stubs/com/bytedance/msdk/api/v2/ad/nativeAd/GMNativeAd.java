/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): one feed ad: render()
 * lays out its view and reports the size; it is shown once the view is on screen.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.Inventory;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

public class GMNativeAd {
    private final Inventory.Slot slot;
    private final FrameLayout expressView;
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislikeCallback;
    private boolean shown;

    GMNativeAd(Activity activity, Inventory.Slot slot) {
        this.slot = slot;
        this.expressView = new FrameLayout(activity);
        expressView.addView(Inventory.creative(activity, slot));
        expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Inventory.play(() -> {
                    shown = true;
                    if (listener != null) {
                        listener.onAdShow();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getExpressView() {
        return expressView;
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    /**
     * Here the callback is only stored and this stub never calls it, whereas the SDK reports the
     * user's dislike choice to it; the activity argument is ignored.
     */
    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        this.dislikeCallback = callback;
    }

    public void render() {
        Inventory.play(() -> {
            if (listener != null) {
                listener.onRenderSuccess(expressView.getResources().getDisplayMetrics().widthPixels, 0f);
            }
        });
    }

    public GMAdEcpmInfo getShowEcpm() {
        return shown ? slot.ecpmInfo() : null;
    }

    public int getAdNetworkPlatformId() {
        return slot.networkId();
    }

    public String getAdNetworkRitId() {
        return slot.code;
    }

    public String getPreEcpm() {
        return String.valueOf(slot.ecpm);
    }

    public void destroy() {
        expressView.removeAllViews();
        listener = null;
        dislikeCallback = null;
    }
}
