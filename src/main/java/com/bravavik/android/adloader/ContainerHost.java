/*
 * Declares a host that can be attached to a parent view group and take position and size
 * listeners. Its nested helper builds layout params by passing the host, an optional map and the
 * width and height straight to the inherited DefaultImpls.
 */
package com.bravavik.android.adloader;

import android.view.ViewGroup;

import com.bravavik.android.listener.AdLoadCallback;
import com.bravavik.android.listener.PositionListener;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ContainerHost extends Ad
{
    void attachTo(@Nullable ViewGroup parent);

    void setPositionListener(@Nullable PositionListener listener);

    /**
     * The size listener is typed as an AdLoadCallback, not a dedicated size type; null is
     * accepted.
     */
    void setSizeListener(@Nullable AdLoadCallback listener);

    final class HostLayoutHelper
    {
        @NotNull
        public static ViewGroup.LayoutParams createLayoutParams(@NotNull ContainerHost containerHost,@Nullable Map<String,? extends Object> map,int width,int height)
        {
            return DefaultImpls.getAcceptedSize(containerHost,map,width,height);
        }

        @NotNull
        public static ViewGroup.LayoutParams createDefaultLayoutParams(@NotNull ContainerHost containerHost,@Nullable Map<String,? extends Object> map,int width,int height)
        {
            return DefaultImpls.getSize(containerHost,map,width,height);
        }
    }
}
