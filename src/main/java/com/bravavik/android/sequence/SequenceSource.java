/*
 * Minimal generic source of iterators, turned into an Iterable by SequenceAdapter.asIterable.
 */
package com.bravavik.android.sequence;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public interface SequenceSource<T> {
    @NotNull
    Iterator<T> iterator();
}
