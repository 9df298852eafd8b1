/*
 * Defines the common contract for an ad adapter: load from a parameter map, report whether it is
 * ready, and show it. Size lookups read Integer entries from the same map. getAcceptedSize prefers
 * an accepted_width/accepted_height pair, falls back to getSize's width/height keys, and then to
 * the caller's defaults. The DefaultImpls static helpers hold this shared logic, so the interface
 * defaults and subinterfaces such as ListenableAd delegate to one place. The $default variants
 * fill omitted arguments from a bit mask before calling the instance method.
 */
package com.bravavik.android.adloader;

import android.view.ViewGroup;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Ad {

    final class DefaultImpls {
        // Bit 2 of the mask selects the default value of reload
        public static void loadAd$default(Ad ad, Map map, boolean reload, int mask, Object superCall) {
            // A non-null superCall marks a super call with default arguments, which these helpers
            // refuse by throwing.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadAd");
            } else if ((mask & 2) != 0) {
                reload = false;
            }
            ad.loadAd(map, reload);
        }

        @NotNull
        public static ViewGroup.LayoutParams getSize(@NotNull Ad ad, @Nullable Map<String, ? extends Object> map, int defaultWidth, int defaultHeight) {
            Integer widthValue;
            Intrinsics.checkNotNullParameter(ad, "this");
            // A null map yields the defaults for both dimensions. A value under "width" or
            // "height" that is not an Integer makes the cast throw ClassCastException.
            if (map == null) {
                widthValue = null;
            } else {
                widthValue = (Integer) map.get("width");
            }
            int width = widthValue == null ? defaultWidth : widthValue.intValue();
            Integer heightValue = map == null ? null : (Integer) map.get("height");
            int height = heightValue == null ? defaultHeight : heightValue.intValue();
            // Example: map {width=300} with defaults -1 and -2 gives LayoutParams(300, -2).
            return new ViewGroup.LayoutParams(width, height);
        }

        @NotNull
        public static ViewGroup.LayoutParams getAcceptedSize(@NotNull Ad ad, @Nullable Map<String, ? extends Object> map, int defaultWidth, int defaultHeight) {
            Intrinsics.checkNotNullParameter(ad, "this");
            Integer acceptedWidth = map == null ? null : (Integer) map.get("accepted_width");
            Integer acceptedHeight = map == null ? null : (Integer) map.get("accepted_height");
            // Both accepted values must be present. With only one, e.g. {accepted_width=300,
            // width=200}, the call falls back to getSize and returns width 200 with the default
            // height.
            return (acceptedWidth == null || acceptedHeight == null) ? ad.getSize(map, defaultWidth, defaultHeight) : new ViewGroup.LayoutParams(acceptedWidth.intValue(), acceptedHeight.intValue());
        }

        // Bits 2 and 4 of the mask select the default width and height
        public static ViewGroup.LayoutParams getSize$default(Ad ad, Map map, int width, int height, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSize");
            } else if ((mask & 2) != 0) {
                // -1 and -2 are ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT, so an
                // omitted width fills the parent and an omitted height wraps its content.
                width = -1;
            }
            if ((mask & 4) != 0) {
                height = -2;
            }
            return ad.getSize(map, width, height);
        }

        /**
         * Uses the same mask bits and defaults as getSize$default, then goes through the instance
         * getAcceptedSize so an override still applies.
         */
        public static ViewGroup.LayoutParams getAcceptedSize$default(Ad ad, Map map, int width, int height, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAcceptedSize");
            } else if ((mask & 2) != 0) {
                width = -1;
            }
            if ((mask & 4) != 0) {
                height = -2;
            }
            return ad.getAcceptedSize(map, width, height);
        }
    }

    // Each adapter implements the load under one of these two names; the other forwards to it.
    default void loadAd(@Nullable Map<String, ? extends Object> map, boolean reload) {
        loadAd2(map, reload);
    }

    default void loadAd2(@Nullable Map<String, ? extends Object> map, boolean reload) {
        loadAd(map, reload);
    }

    @NotNull
    default ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> map, int defaultWidth, int defaultHeight) {
        return DefaultImpls.getSize(this, map, defaultWidth, defaultHeight);
    }

    @NotNull
    default ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> map, int defaultWidth, int defaultHeight) {
        return DefaultImpls.getAcceptedSize(this, map, defaultWidth, defaultHeight);
    }

    /**
     * AdLoader checks this before reusing the cached ad; a cached ad that is not ready is passed
     * over and a fresh load runs.
     */
    boolean isReady();

    void show();
}
