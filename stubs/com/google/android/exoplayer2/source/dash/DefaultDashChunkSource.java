// Stand-in for the old ExoPlayer API that VideoPlayerActorView uses (no version with that API is
// served here): how DASH chunks are loaded; the platform player loads them itself.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class DefaultDashChunkSource {
    private DefaultDashChunkSource() {
    }

    public static final class Factory {
        public Factory(DefaultDataSourceFactory dataSourceFactory) {
        }
    }
}
