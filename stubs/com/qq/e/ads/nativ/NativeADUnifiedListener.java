/*
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): the outcome of a
 * self-rendered native ad request.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onNoAD(AdError adError);

    void onADLoaded(List<NativeUnifiedADData> list);
}
