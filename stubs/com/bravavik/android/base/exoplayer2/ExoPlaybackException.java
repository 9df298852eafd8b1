/* Stand-in for a type of the media player library renamed into the app's package (outside code, not on Maven Central under this name): only what the desugared default bodies in player/ and trackselection/ name. */
package com.bravavik.android.base.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
