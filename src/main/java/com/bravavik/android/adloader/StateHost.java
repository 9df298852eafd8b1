/*
 * Declares a host that has a visibility flag and takes state and host listeners. Its nested helper
 * builds layout params by forwarding the host, an optional map and the requested width and height
 * to DefaultImpls.getAcceptedSize or DefaultImpls.getSize.
 */
package com.bravavik.android.adloader;

import android.view.ViewGroup;

import com.bravavik.android.listener.HostListener;
import com.bravavik.android.listener.StateListener;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StateHost extends Ad
{
    void setStateListener(@Nullable StateListener listener);

    /**
     * Visibility is set through this call only; the shown code adds no getter.
     */
    void setVisible(boolean visible);

    void setHostListener(@Nullable HostListener listener);

    final class StateListenerHelper
    {
        @NotNull
        public static ViewGroup.LayoutParams createLayoutParams(@NotNull StateHost stateHost, @Nullable Map<String, ? extends Object> map, int width, int height)
        {
            return Ad.DefaultImpls.getAcceptedSize(stateHost, map, width,  height);
        }

        @NotNull
        public static ViewGroup.LayoutParams createDefaultLayoutParams(@NotNull StateHost stateHost, @Nullable Map<String, ? extends Object> map, int width, int height)
        {
            return Ad.DefaultImpls.getSize(stateHost, map, width,  height);
        }
    }
}
