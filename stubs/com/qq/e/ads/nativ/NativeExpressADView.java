/*
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): a native express
 * ad's view. render() draws it and reports render success; on screen it reports its exposure;
 * a click reports the click and, for a download ad (pattern type 2) with a confirm listener set,
 * asks that listener before the download starts.
 */
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.compliance.ApkDownloadComplianceInterface;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.pi.AdData;

import standin.AdInventory;

public class NativeExpressADView extends FrameLayout implements ApkDownloadComplianceInterface {
    private final Activity activity;
    private final AdInventory.Slot slot;
    private final NativeExpressAD.NativeExpressADListener listener;
    private DownloadConfirmListener confirmListener;
    private boolean rendered;

    NativeExpressADView(Activity activity, AdInventory.Slot slot, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(activity);
        this.activity = activity;
        this.slot = slot;
        this.listener = listener;
        setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height == ADSize.AUTO_HEIGHT ? ViewGroup.LayoutParams.WRAP_CONTENT : size.height));
        setOnClickListener(v -> click());
    }

    public int getECPM() {
        return slot.ecpm;
    }

    public AdData getBoundData() {
        return () -> "download".equals(slot.kind) ? 2 : 1;
    }

    @Override
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * In this stub render only adds a text label and always succeeds, so onRenderFail is never
     * called.
     */
    public void render() {
        AdInventory.play(() -> {
            TextView text = new TextView(getContext());
            text.setText("GDT express " + slot.code);
            addView(text);
            rendered = true;
            listener.onRenderSuccess(this);
        });
    }

    public void destroy() {
        rendered = false;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rendered) {
            AdInventory.play(() -> listener.onADExposure(this));
        }
    }

    private void click() {
        listener.onADClicked(this);
        if (getBoundData().getAdPatternType() != 2) {
            return;
        }
        // This stub downloads nothing: the URL points to a local address, and confirming only logs
        // and reports leaving the app.
        String url = "http://127.0.0.1:18080/apk/" + slot.code + ".apk";
        DownloadConfirmCallBack start = new DownloadConfirmCallBack() {
            @Override
            public void onConfirm() {
                Log.i("GDT", "download starts: " + url);
                listener.onADLeftApplication(NativeExpressADView.this);
            }

            @Override
            public void onCancel() {
                Log.i("GDT", "download cancelled: " + url);
            }
        };
        if (confirmListener != null) {
            confirmListener.onDownloadConfirm(activity, 1, url, start);
        } else {
            start.onConfirm();
        }
    }
}
