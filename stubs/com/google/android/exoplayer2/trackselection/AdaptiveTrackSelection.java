// Stand-in for the old ExoPlayer API that VideoPlayerActorView uses (no version with that API is
// served here): the adaptive track choice; the platform player chooses itself.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory {
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
