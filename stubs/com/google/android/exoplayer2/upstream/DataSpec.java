// Stand-in for the old ExoPlayer API that VideoPlayerActorView uses (no version with that API is
// served here): the description of a load: the URI loaded.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
