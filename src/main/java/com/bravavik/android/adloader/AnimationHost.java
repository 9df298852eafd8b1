/*
 * Declares a host type that accepts an animation listener. Its nested helper builds view layout
 * params by forwarding the host, an optional map and a width and height unchanged to the inherited
 * DefaultImpls.
 */
package com.bravavik.android.adloader;

import android.view.ViewGroup;

import com.bravavik.android.listener.AnimationListener;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AnimationHost extends Ad
{
    void setAnimationListener(@Nullable AnimationListener listener);

    final class AnimationLayoutHelper
    {
        /**
         * Returns exactly what DefaultImpls.getAcceptedSize gives for these arguments; the map may
         * be null.
         */
        @NotNull
        public static ViewGroup.LayoutParams createLayoutParams(@NotNull AnimationHost animationHost,@Nullable Map<String,? extends Object> map,int width,int height)
        {
            return DefaultImpls.getAcceptedSize(animationHost,map,width,height);
        }

        @NotNull
        public static ViewGroup.LayoutParams createDefaultLayoutParams(@NotNull AnimationHost animationHost,@Nullable Map<String,? extends Object> map,int width,int height)
        {
            return DefaultImpls.getSize(animationHost,map,width,height);
        }
    }
}
