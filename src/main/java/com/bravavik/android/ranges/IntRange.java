/*
 * Closed int range with step 1, built on IntProgression. A range whose first exceeds its last is
 * empty, and every empty range compares equal to every other and hashes to -1, which keeps equals
 * and hashCode consistent. A shared EMPTY range, 1..0, is returned by both empty() and the
 * companion's getEmpty.
 */
package com.bravavik.android.ranges;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntProgression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IntRange extends IntProgression {
    @NotNull
    public static final Companion companion = new Companion(null);
    @NotNull
    public static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final IntRange getEmpty() {
            return IntRange.empty();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public boolean equals(@Nullable Object other) {
        if (!(other instanceof IntRange)) {
            return false;
        }
        // Empty ranges are equal whatever their bounds, so 5..1 equals 1..0.
        if (isEmpty() && ((IntRange) other).isEmpty()) {
            return true;
        }
        if (getFirst() == ((IntRange) other).getFirst() && getLast() == ((IntRange) other).getLast()) {
            return true;
        }
        return false;
    }

    @NotNull
    public Integer getEndInclusive() {
        return getLast();
    }

    @NotNull
    public Integer getStart() {
        return getFirst();
    }

    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // For a non-empty range, 2..5 hashes to 2*31+5 = 67.
        return (getFirst() * 31) + getLast();
    }

    @Override // com.bravavik.android.ranges.IntProgression
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @NotNull
    public String toString() {
        // Empty ranges still print their bounds, for example 1..0.
        return getFirst() + ".." + getLast();
    }

    public static final IntRange empty() {
        return EMPTY;
    }
}
