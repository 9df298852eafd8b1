/*
 * Immutable two-value holder with value equality: equals compares first and second null-safely,
 * hashCode mixes both, and toString prints (first, second).
 */
package com.bravavik.android.lazy;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Pair2<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair2(A a, B b) {
        this.first = a;
        this.second = b;
    }

    public final A getFirst() {
        return this.first;
    }

    public final B getSecond() {
        return this.second;
    }

    @Override
    @NotNull
    public String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }

    /**
     * component1 and component2 return the same fields as getFirst and getSecond.
     */
    public final A component1() {
        return this.first;
    }

    public final B component2() {
        return this.second;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // Only Pair2 instances can be equal, and only their element values are compared.
        if (!(obj instanceof Pair2)) {
            return false;
        }
        Pair2 pair2 = (Pair2) obj;
        if (!Intrinsics.areEqual(this.first, pair2.first)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.second, pair2.second)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Object obj = this.first;
        int i = 0;
        // Null elements hash as 0; element hashes 3 and 5 give 3 * 31 + 5 = 98.
        int hashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = this.second;
        if (obj2 != null) {
            i = obj2.hashCode();
        }
        return hashCode + i;
    }
}
