// Stand-in for the old ExoPlayer API that VideoPlayerActorView uses (no version with that API is
// served here): the content types of media URIs.
package com.google.android.exoplayer2;

public final class C {
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private C() {
    }
}
