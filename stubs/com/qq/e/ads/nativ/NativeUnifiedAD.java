/*
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): a self-rendered
 * native ad request. loadData(count) hands count ad data for a code of the inventory, else the
 * no-fill error.
 */
package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.AdInventory;

public class NativeUnifiedAD {
    private final String code;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Activity activity, String code, NativeADUnifiedListener listener) {
        this.code = code;
        this.listener = listener;
    }

    public void loadData(int count) {
        AdInventory.play(() -> {
            AdInventory.Slot slot = AdInventory.find("com/qq/e", code);
            if (slot == null) {
                listener.onNoAD(AdError.noFill(code));
                return;
            }
            List<NativeUnifiedADData> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                list.add(new NativeUnifiedADData() {
                });
            }
            listener.onADLoaded(list);
        });
    }
}
