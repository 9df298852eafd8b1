package com.bravavik.android.lazy;

import com.bravavik.android.functions.Function0;
import com.bravavik.android.g7.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class LazyKt {
    @NotNull
    public static final <T> Lazy<T> lazy(@NotNull Function0<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        return new SynchronizedLazyImpl<>(initializer, null, 2, null);
    }
}
