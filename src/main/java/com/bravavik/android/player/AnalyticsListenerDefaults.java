/*
 * Supplies a do-nothing body for each AnalyticsListener callback, as a static method that takes
 * the listener as its first argument and carries a $default$ prefix. A listener that forwards an
 * event here drops it: no method reads its arguments, touches the listener or returns anything. An
 * implementation therefore only needs to override the events it cares about, and anything left to
 * these defaults is silently ignored.
 */
package com.bravavik.android.player;

import android.view.Surface;

import com.bravavik.android.base.exoplayer2.ExoPlaybackException;
import com.bravavik.android.base.exoplayer2.Format;
import com.bravavik.android.base.exoplayer2.PlaybackParameters;
import com.bravavik.android.base.exoplayer2.analytics.AnalyticsListener;
import com.bravavik.android.base.exoplayer2.audio.AudioAttributes;
import com.bravavik.android.base.exoplayer2.decoder.DecoderCounters;
import com.bravavik.android.base.exoplayer2.metadata.Metadata;
import com.bravavik.android.base.exoplayer2.source.MediaSourceEventListener;
import com.bravavik.android.base.exoplayer2.source.TrackGroupArray;
import com.bravavik.android.base.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;

public final class AnalyticsListenerDefaults {
    /**
     * Ignores both the event time and the int argument. Override this in the listener to react to
     * timeline changes.
     */
    public static void $default$onTimelineChanged(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, int i) {
    }

    public static void $default$onMediaPeriodCreated(AnalyticsListener _this, AnalyticsListener.EventTime eventTime) {
    }

    public static void $default$onMediaPeriodReleased(AnalyticsListener _this, AnalyticsListener.EventTime eventTime) {
    }

    /**
     * The four load callbacks here (started, completed, canceled and error) all receive the same
     * LoadEventInfo and MediaLoadData pair, and all discard it.
     */
    public static void $default$onLoadStarted(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

    public static void $default$onLoadCompleted(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

    public static void $default$onLoadCanceled(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

    /**
     * Neither rethrows nor records the IOException, so a listener that keeps this default never
     * learns of load failures. The boolean is ignored too.
     */
    public static void $default$onLoadError(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData, IOException iOException, boolean z) {
    }

    public static void $default$onLoadingChanged(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, boolean z) {
    }

    public static void $default$onSeekStarted(AnalyticsListener _this, AnalyticsListener.EventTime eventTime) {
    }

    public static void $default$onSeekProcessed(AnalyticsListener _this, AnalyticsListener.EventTime eventTime) {
    }

    public static void $default$onPlaybackParametersChanged(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
    }

    /**
     * Drops the ExoPlaybackException. Playback error handling must be done in an override, since
     * nothing escapes from here.
     */
    public static void $default$onPlayerError(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, ExoPlaybackException exoPlaybackException) {
    }

    public static void $default$onTracksChanged(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
    }

    public static void $default$onReadingStarted(AnalyticsListener _this, AnalyticsListener.EventTime eventTime) {
    }

    public static void $default$onDownstreamFormatChanged(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

    public static void $default$onUpstreamDiscarded(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

    /**
     * The DRM hooks from here down to onDrmSessionReleased take only the event time. The exception
     * is onDrmSessionManagerError, which also receives an Exception that it never rethrows.
     */
    public static void $default$onDrmSessionAcquired(AnalyticsListener _this, AnalyticsListener.EventTime eventTime) {
    }

    public static void $default$onDrmKeysLoaded(AnalyticsListener _this, AnalyticsListener.EventTime eventTime) {
    }

    public static void $default$onDrmSessionManagerError(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, Exception exc) {
    }

    public static void $default$onDrmKeysRestored(AnalyticsListener _this, AnalyticsListener.EventTime eventTime) {
    }

    public static void $default$onDrmKeysRemoved(AnalyticsListener _this, AnalyticsListener.EventTime eventTime) {
    }

    public static void $default$onDrmSessionReleased(AnalyticsListener _this, AnalyticsListener.EventTime eventTime) {
    }

    /**
     * Both the boolean and the int arguments are ignored, so state transitions are not tracked by
     * default.
     */
    public static void $default$onPlayerStateChanged(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, boolean z, int i) {
    }

    public static void $default$onRepeatModeChanged(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, int i) {
    }

    public static void $default$onShuffleModeChanged(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, boolean z) {
    }

    public static void $default$onPositionDiscontinuity(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, int i) {
    }

    /**
     * Discards the int and both long arguments. The class has no fields, so no bandwidth figure is
     * kept anywhere.
     */
    public static void $default$onBandwidthEstimate(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, int i, long j, long j2) {
    }

    public static void $default$onSurfaceSizeChanged(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, int i, int i2) {
    }

    public static void $default$onMetadata(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, Metadata metadata) {
    }

    /**
     * onDecoderEnabled and onDecoderDisabled both receive DecoderCounters and ignore them along
     * with the int, leaving counter handling to overrides.
     */
    public static void $default$onDecoderEnabled(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, int i, DecoderCounters decoderCounters) {
    }

    /**
     * The String and long arguments are ignored, so decoder initialization leaves no trace unless
     * the listener overrides this.
     */
    public static void $default$onDecoderInitialized(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, int i, String str, long j) {
    }

    public static void $default$onDecoderInputFormatChanged(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, int i, Format format) {
    }

    public static void $default$onDecoderDisabled(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, int i, DecoderCounters decoderCounters) {
    }

    public static void $default$onAudioSessionId(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, int i) {
    }

    public static void $default$onAudioAttributesChanged(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes) {
    }

    /**
     * The float argument is dropped along with the event time.
     */
    public static void $default$onVolumeChanged(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, float f) {
    }

    /**
     * As with the other callbacks, the int and the two long values are swallowed without logging.
     */
    public static void $default$onAudioUnderrun(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, int i, long j, long j2) {
    }

    public static void $default$onDroppedVideoFrames(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, int i, long j) {
    }

    /**
     * All four size values, the three ints and the float, are dropped. An override is needed to
     * use any of them.
     */
    public static void $default$onVideoSizeChanged(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, int i, int i2, int i3, float f) {
    }

    /**
     * Receives the Surface but neither reads nor holds it, so this default keeps no reference to
     * it.
     */
    public static void $default$onRenderedFirstFrame(AnalyticsListener _this, AnalyticsListener.EventTime eventTime, Surface surface) {
    }
}
