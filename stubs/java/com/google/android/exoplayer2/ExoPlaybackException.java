// Stand-in for ExoPlayer's ExoPlaybackException (com.google.android.exoplayer2): an error during playback.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
