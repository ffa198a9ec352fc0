// Stand-in for the old ExoPlayer API that VideoPlayerActorView uses (no version with that API is
// served here): a DASH media to play (as far as the platform player reads it).
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.IOException;

public final class DashMediaSource extends MediaSource {

    private final AdaptiveMediaSourceEventListener eventListener;

    public DashMediaSource(Uri manifestUri, DefaultDataSourceFactory manifestDataSourceFactory, DefaultDashChunkSource.Factory chunkSourceFactory,
                           int minLoadableRetryCount, long livePresentationDelayMs, Handler eventHandler, AdaptiveMediaSourceEventListener eventListener) {
        super(manifestUri, manifestDataSourceFactory, eventHandler);
        this.eventListener = eventListener;
    }

    @Override
    protected void onLoadError(IOException error) {
        eventListener.onLoadError(new DataSpec(getUri()), C.TYPE_DASH, C.TYPE_OTHER, null, 0, null, 0, 0, android.os.SystemClock.elapsedRealtime(), 0, 0, error, false);
    }
}
