// Stand-in for the old ExoPlayer API that VideoPlayerActorView uses (no version with that API is
// served here): the container formats to read; the platform player reads its own.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
