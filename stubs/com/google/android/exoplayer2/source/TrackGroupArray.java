// Stand-in for the old ExoPlayer API that VideoPlayerActorView uses (no version with that API is
// served here): a type of the listener methods; this player reports no tracks.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
