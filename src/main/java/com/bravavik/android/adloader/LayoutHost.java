/*
 * Declares a host that takes a layout listener and a separate event listener. Its nested helper
 * creates layout params by passing the host, an optional map and a width and height unchanged to
 * DefaultImpls.getAcceptedSize or DefaultImpls.getSize.
 */
package com.bravavik.android.adloader;

import android.view.ViewGroup;

import com.bravavik.android.listener.NativeAdInteractionListener;
import com.bravavik.android.listener.NativeAdLoadListener;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LayoutHost extends Ad
{
    /**
     * Layout notifications use the native-ad load listener type; interaction events use
     * setEventListener instead.
     */
    void setLayoutListener(@Nullable NativeAdLoadListener layoutListener);

    void setEventListener(@Nullable NativeAdInteractionListener listener);

    final class LayoutListenerHelper
    {
        @NotNull
        public static ViewGroup.LayoutParams createLayoutParams(@NotNull LayoutHost layoutHost, @Nullable Map<String, ? extends Object> map, int width, int height)
        {
            return Ad.DefaultImpls.getAcceptedSize(layoutHost, map, width,  height);
        }

        @NotNull
        public static ViewGroup.LayoutParams createDefaultLayoutParams(@NotNull LayoutHost layoutHost, @Nullable Map<String, ? extends Object> map, int width, int height)
        {
            return Ad.DefaultImpls.getSize(layoutHost, map, width,  height);
        }
    }
}
