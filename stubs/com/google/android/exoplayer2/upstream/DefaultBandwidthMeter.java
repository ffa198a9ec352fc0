// Stand-in for the old ExoPlayer API that VideoPlayerActorView uses (no version with that API is
// served here): the bandwidth estimate; the platform player measures itself.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
