// Stand-in for the old ExoPlayer API that VideoPlayerActorView uses (no version with that API is
// served here): a media whose format cannot be read.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.io.IOException;

public final class UnrecognizedInputFormatException extends IOException {
    public final Uri uri;

    public UnrecognizedInputFormatException(String message, Uri uri) {
        super(message);
        this.uri = uri;
    }
}
