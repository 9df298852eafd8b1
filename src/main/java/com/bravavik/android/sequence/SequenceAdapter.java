/*
 * Wraps a SequenceSource as an Iterable. Each iterator() call forwards to the source, so the
 * wrapper holds no elements and the source is read only when iteration starts.
 */
package com.bravavik.android.sequence;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public class SequenceAdapter extends LeafEntity {
    @NotNull
    public static final <T> Iterable<T> asIterable(@NotNull final SequenceSource<? extends T> sequenceSource) {
        return new Iterable<T>() {
            @Override
            @NotNull
            public Iterator<T> iterator() {
                return (Iterator<T>) sequenceSource.iterator();
            }
        };
    }
}
