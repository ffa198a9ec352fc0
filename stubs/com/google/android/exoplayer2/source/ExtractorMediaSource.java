// Stand-in for the old ExoPlayer API that VideoPlayerActorView uses (no version with that API is
// served here): a progressive media (one file) to play.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.IOException;

public final class ExtractorMediaSource extends MediaSource {

    public interface EventListener {
        void onLoadError(IOException error);
    }

    private final EventListener eventListener;

    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
                                int minLoadableRetryCount, Handler eventHandler, EventListener eventListener, String customCacheKey) {
        super(uri, dataSourceFactory, eventHandler);
        this.eventListener = eventListener;
    }

    @Override
    protected void onLoadError(IOException error) {
        eventListener.onLoadError(error);
    }
}
