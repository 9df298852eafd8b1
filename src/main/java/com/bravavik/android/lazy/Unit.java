/*
 * Single-instance marker type whose toString returns the text kotlin.Unit.
 */
package com.bravavik.android.lazy;

import org.jetbrains.annotations.NotNull;

public final class Unit {
    @NotNull
    public static final Unit INSTANCE = new Unit();

    @Override
    @NotNull
    public String toString() {
        return "kotlin.Unit";
    }
}
