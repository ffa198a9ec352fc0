// Stand-in for the old ExoPlayer API that VideoPlayerActorView uses (no version with that API is
// served here): how media is loaded: here, the user agent sent.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
