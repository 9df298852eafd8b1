/*
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): a self-rendered
 * native ad's data (the app only hands it on).
 */
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
}
