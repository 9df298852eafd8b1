/*
 * Pairs two values into a Pair2, first then second.
 */
package com.bravavik.android.lazy;

import org.jetbrains.annotations.NotNull;

public final class TuplesKt {
    @NotNull
    public static final <A, B> Pair2<A, B> to(A first, B second) {
        return new Pair2<>(first, second);
    }
}
