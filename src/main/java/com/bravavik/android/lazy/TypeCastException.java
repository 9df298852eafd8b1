/*
 * A ClassCastException subtype that only passes its message upward.
 */
package com.bravavik.android.lazy;

import org.jetbrains.annotations.Nullable;

public class TypeCastException extends ClassCastException {
    public TypeCastException(@Nullable String message) {
        super(message);
    }
}
