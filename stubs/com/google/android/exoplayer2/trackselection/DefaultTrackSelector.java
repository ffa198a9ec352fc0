// Stand-in for the old ExoPlayer API that VideoPlayerActorView uses (no version with that API is
// served here): the track selector; the platform player chooses tracks itself.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
