// Stand-in for the old ExoPlayer API that VideoPlayerActorView uses (no version with that API is
// served here): a failure of playback itself.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
