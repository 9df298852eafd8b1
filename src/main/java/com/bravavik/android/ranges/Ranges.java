/*
 * Static int helpers that clamp a value to bounds and build descending or half-open ranges on top
 * of IntProgression and IntRange.
 */
package com.bravavik.android.ranges;

import kotlin.ranges.IntProgression;
import org.jetbrains.annotations.NotNull;

public class Ranges extends RangesBase {
    public static final int coerceIn(int i, int minimumValue, int maximumValue) {
        if (minimumValue <= maximumValue) {
            // coerceIn(12, 0, 10) gives 10, coerceIn(-3, 0, 10) gives 0, and coerceIn(4, 0, 10)
            // gives 4.
            return i < minimumValue ? minimumValue : i > maximumValue ? maximumValue : i;
        }
        // Bounds such as (5, 3) leave no valid value, so they throw rather than pick a side.
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + '.');
    }

    @NotNull
    public static final IntProgression downTo(int $this$downTo, int to) {
        // downTo(5, 2) gives 5, 4, 3, 2; when to is greater than the start, the progression is
        // empty.
        return IntProgression.Companion.fromClosedRange($this$downTo, to, -1);
    }

    @NotNull
    public static final IntRange until(int $this$until, int to) {
        // Computing to - 1 would overflow at Integer.MIN_VALUE, so that case returns the shared
        // empty range. Otherwise until(0, 3) gives 0..2, and until(3, 3) gives the empty 3..2.
        if (to <= Integer.MIN_VALUE) {
            return IntRange.companion.getEmpty();
        }
        return new IntRange($this$until, to - 1);
    }

    public static final int coerceAtLeast(int $this$coerceAtLeast, int minimumValue) {
        // coerceAtLeast(-2, 0) gives 0; coerceAtMost(12, 10) below gives 10.
        return $this$coerceAtLeast < minimumValue ? minimumValue : $this$coerceAtLeast;
    }

    public static final int coerceAtMost(int $this$coerceAtMost, int maximumValue) {
        return $this$coerceAtMost > maximumValue ? maximumValue : $this$coerceAtMost;
    }
}
