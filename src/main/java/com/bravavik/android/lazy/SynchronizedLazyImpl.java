/*
 * Computes a value on the first getValue by running the initializer under a lock, then hands the
 * cached value to later callers. _value holds the UninitializedValue sentinel until then, so a
 * null result still counts as computed.
 */
package com.bravavik.android.lazy;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SynchronizedLazyImpl<T> implements Lazy<T>, Serializable {
    @Nullable
    public volatile Object _value;
    @Nullable
    public Function0<? extends T> initializer;
    @NotNull
    public final Object lock;

    // Default-argument constructor: bit 2 of the mask drops the given lock so the instance locks on itself.
    public SynchronizedLazyImpl(Function0 initializer, Object obj, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(initializer, (i & 2) != 0 ? null : obj);
    }

    /**
     * Serializes as an InitializedLazy, computing the value first if needed.
     */
    private final Object writeReplace() {
        return new InitializedLazy<>(getValue());
    }

    public boolean isInitialized() {
        return this._value != UninitializedValue.INSTANCE;
    }

    public SynchronizedLazyImpl(@NotNull Function0<? extends T> initializer, @Nullable Object obj) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this._value = UninitializedValue.INSTANCE;
        // A null lock makes the instance synchronize on itself.
        this.lock = obj == null ? this : obj;
    }

    @Override
    public T getValue() {
        Object obj;
        T t;
        // Once set, the value is returned without taking the lock.
        Object obj2 = this._value;
        if (obj2 != UninitializedValue.INSTANCE) {
            return (T) obj2;
        }
        synchronized (this.lock) {
            // Read again under the lock, since another thread may have finished initializing in
            // between.
            obj = this._value;
            if (obj == UninitializedValue.INSTANCE) {
                Function0<? extends T> function = this.initializer;
                Intrinsics.checkNotNull(function);
                t = (T) function.invoke();
                this._value = t;
                // The initializer is dropped because _value no longer holds the sentinel.
                this.initializer = null;
            } else {
                t = (T) obj;
                return t;
            }
        }
        return t;
    }

    @Override
    @NotNull
    public String toString() {
        // isInitialized is checked first, so printing never runs the initializer.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
