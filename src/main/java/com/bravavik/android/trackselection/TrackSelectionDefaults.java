/*
 * Holds TrackSelection's default method bodies as static methods that take the instance as their
 * first argument.
 */
package com.bravavik.android.trackselection;

import com.bravavik.android.base.exoplayer2.source.chunk.MediaChunkIterator;
import com.bravavik.android.base.exoplayer2.trackselection.TrackSelection;

import java.util.List;

// Default method bodies of TrackSelection.
public final class TrackSelectionDefaults {
    @Deprecated
    public static void $default$updateSelectedTrack(TrackSelection trackSelection, long playbackPositionUs, long bufferedDurationUs, long availableDurationUs) {
        // Always throws, so when an implementation overrides neither overload, a call through the
        // six-argument default ends here.
        throw new UnsupportedOperationException();
    }

    public static void $default$updateSelectedTrack(TrackSelection trackSelection, long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List queue, MediaChunkIterator[] mediaChunkIterators) {
        // Drops the queue and chunk iterators and forwards only the three timing values to the
        // older overload.
        trackSelection.updateSelectedTrack(playbackPositionUs, bufferedDurationUs, availableDurationUs);
    }
}
