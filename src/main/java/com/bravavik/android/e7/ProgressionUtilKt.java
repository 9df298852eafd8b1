/*
 * Finds where an integer progression really stops, given its start, end bound and step, using a
 * remainder helper that never goes negative for a positive divisor.
 */
package com.bravavik.android.e7;

import kotlin.PublishedApi;

public final class ProgressionUtilKt {
    public static final int differenceModulo(int i, int i2, int i3) {
        return mod(mod(i, i3) - mod(i2, i3), i3);
    }

    @PublishedApi
    public static final int getProgressionLastElement(int i, int i2, int i3) {
        int differenceModulo;
        if (i3 > 0) {
            if (i < i2) {
                // Positive step: start 0, end 10, step 3 gives differenceModulo(10, 0, 3) = 1, so
                // the last element is 9.
                differenceModulo = i2 - differenceModulo(i2, i, i3);
                i2 = differenceModulo;
            }
        } else if (i3 < 0) {
            if (i > i2) {
                differenceModulo = i2;
                i2 = differenceModulo + differenceModulo(i, i2, -i3);
            }
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
        return i2;
    }

    public static final int mod(int i, int i2) {
        int i3 = i % i2;
        return i3 >= 0 ? i3 : i3 + i2;
    }
}
