// Stand-in for the old ExoPlayer API that VideoPlayerActorView uses (no version with that API is
// served here): a media to play: its URI, how to load it and whom to tell about load errors.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.IOException;

public abstract class MediaSource {
    private final Uri uri;
    private final DefaultDataSourceFactory dataSourceFactory;
    private Handler eventHandler;

    protected MediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory, Handler eventHandler) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
    }

    public Uri getUri() {
        return uri;
    }

    public DefaultDataSourceFactory getDataSourceFactory() {
        return dataSourceFactory;
    }

    /**
     * Tells the source's listener of the error on its handler's thread; nothing after release.
     */
    public void reportLoadError(final IOException error) {
        Handler handler = eventHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onLoadError(error);
                }
            });
        }
    }

    protected abstract void onLoadError(IOException error);

    public void releaseSource() {
        eventHandler = null;
    }
}
