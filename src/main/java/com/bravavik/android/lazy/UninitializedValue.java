/*
 * Sentinel whose single instance marks a lazy value not yet computed.
 */
package com.bravavik.android.lazy;

import org.jetbrains.annotations.NotNull;

public final class UninitializedValue {
    @NotNull
    public static final UninitializedValue INSTANCE = new UninitializedValue();
}
