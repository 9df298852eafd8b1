/*
 * Holds an already computed value, so getValue returns it directly; SynchronizedLazyImpl
 * serializes as one of these.
 */
package com.bravavik.android.lazy;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class InitializedLazy<T> implements Lazy<T>, Serializable {
    public final T value;

    public InitializedLazy(T t) {
        this.value = t;
    }

    @Override
    public T getValue() {
        return this.value;
    }

    @Override
    @NotNull
    public String toString() {
        return String.valueOf(getValue());
    }
}
