/*
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): a native express ad
 * request. loadAD(count) hands count views for a code of the inventory, else the no-fill error.
 */
package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.AdInventory;

public class NativeExpressAD {
    private final Activity activity;
    private final ADSize size;
    private final String code;
    private final NativeExpressADListener listener;
    private VideoOption videoOption;

    public interface NativeExpressADListener {
        void onADExposure(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLoaded(List<NativeExpressADView> views);

        void onNoAD(AdError adError);
    }

    public NativeExpressAD(Activity activity, ADSize size, String code, NativeExpressADListener listener) {
        this.activity = activity;
        this.size = size;
        this.code = code;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    /**
     * In this stub the fill comes from the local inventory rather than the network, and the
     * videoOption set above is never applied to the views.
     */
    public void loadAD(int count) {
        AdInventory.play(() -> {
            AdInventory.Slot slot = AdInventory.find("com/qq/e", code);
            if (slot == null) {
                listener.onNoAD(AdError.noFill(code));
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                views.add(new NativeExpressADView(activity, slot, size, listener));
            }
            listener.onADLoaded(views);
        });
    }
}
