package com.bravavik.android.notch;

/**
 * Provider for the fifth ROM family DeviceRomUtil.isVendorE() recognises. No vendor API is known
 * for it, so it reads the platform's own cut-out, as AndroidPNotch does.
 */
public class NotchProviderVendorE extends AndroidPNotch {
}
