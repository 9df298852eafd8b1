/*
 * Chooses one NotchProvider for the device by DeviceRomUtil checks and hands out a single instance
 * per provider class. getProvider tests isHuawei, isMeizu, isOppo, isVivo and isVendorE in that
 * order and falls back to NoNotch. Each getter looks up instanceCache by class name, creates the
 * provider on a miss and stores it, so later calls return the same object. getDefaultProvider
 * follows the same pattern for AndroidPNotch, which getProvider never selects.
 */
package com.bravavik.android.screen;

import com.bravavik.android.device.DeviceRomUtil;
import com.bravavik.android.notch.AndroidPNotch;
import com.bravavik.android.notch.HuaweiNotch;
import com.bravavik.android.notch.MeizuNotch;
import com.bravavik.android.notch.NoNotch;
import com.bravavik.android.notch.NotchProviderVendorE;
import com.bravavik.android.notch.OppoNotch;
import com.bravavik.android.notch.VivoNotch;

import java.util.HashMap;
import java.util.Map;

public class NotchProviderFactory {

    /**
     * Cache keys are the fully qualified class names, which differ for each provider.
     */
    public static final String huaweiName = HuaweiNotch.class.getName();
    public static final String meizuName = MeizuNotch.class.getName();
    public static final String oppoName = OppoNotch.class.getName();
    public static final String vivoName = VivoNotch.class.getName();
    public static final String vendorEName = NotchProviderVendorE.class.getName();
    public static final String noNotchName = NoNotch.class.getName();
    public static final String androidPName = AndroidPNotch.class.getName();

    // Providers are created once and cached by class name
    public static Map instanceCache = new HashMap();

    /**
     * The first matching check wins, so a device that passes more than one check gets the earliest
     * provider in this chain.
     */
    public static NotchProvider getProvider() {
        NotchProvider notchInfo;
        if (DeviceRomUtil.isHuawei()) {
            notchInfo = getHuaweiProvider();
        } else if (DeviceRomUtil.isMeizu()) {
            notchInfo = getMeizuProvider();
        } else if (DeviceRomUtil.isOppo()) {
            notchInfo = getOppoProvider();
        } else if (DeviceRomUtil.isVivo()) {
            notchInfo = getVivoProvider();
        } else if (DeviceRomUtil.isVendorE()) {
            notchInfo = getVendorEProvider();
        } else {
            // The fallback repeats the lookup-or-create pattern inline instead of going through a
            // getter.
            if (instanceCache.containsKey(noNotchName)) {
                return (NotchProvider) instanceCache.get(noNotchName);
            }
            notchInfo = new NoNotch();
            instanceCache.put(noNotchName, notchInfo);
        }
        return notchInfo;
    }

    /**
     * Not tied to the ROM checks; getProvider never returns this provider.
     */
    public static NotchProvider getDefaultProvider() {
        if (!instanceCache.containsKey(androidPName)) {
            NotchProvider notchProvider = new AndroidPNotch();
            instanceCache.put(androidPName, notchProvider);
            return notchProvider;
        } else {
            return (NotchProvider) instanceCache.get(androidPName);
        }
    }

    /**
     * Lookup-or-create: a hit returns the stored instance, and a miss constructs HuaweiNotch and
     * stores it, so the same object comes back on every later call.
     */
    public static NotchProvider getHuaweiProvider() {
        if (instanceCache.containsKey(huaweiName)) {
            return (NotchProvider) instanceCache.get(huaweiName);
        }
        NotchProvider notchProvider = new HuaweiNotch();
        instanceCache.put(huaweiName, notchProvider);
        return notchProvider;
    }

    public static NotchProvider getMeizuProvider() {
        if (instanceCache.containsKey(meizuName)) {
            return (NotchProvider) instanceCache.get(meizuName);
        }
        NotchProvider notchProvider = new MeizuNotch();
        instanceCache.put(meizuName, notchProvider);
        return notchProvider;
    }

    public static NotchProvider getOppoProvider() {
        if (instanceCache.containsKey(oppoName)) {
            return (NotchProvider) instanceCache.get(oppoName);
        }
        NotchProvider notchProvider = new OppoNotch();
        instanceCache.put(oppoName, notchProvider);
        return notchProvider;
    }

    public static NotchProvider getVivoProvider() {
        if (instanceCache.containsKey(vivoName)) {
            return (NotchProvider) instanceCache.get(vivoName);
        }
        NotchProvider notchProvider = new VivoNotch();
        instanceCache.put(vivoName, notchProvider);
        return notchProvider;
    }

    /**
     * Same pattern keyed by vendorEName; getProvider reaches it only when the four earlier checks
     * all fail.
     */
    public static NotchProvider getVendorEProvider() {
        if (instanceCache.containsKey(vendorEName)) {
            return (NotchProvider) instanceCache.get(vendorEName);
        }
        NotchProvider notchProvider = new NotchProviderVendorE();
        instanceCache.put(vendorEName, notchProvider);
        return notchProvider;
    }
}
