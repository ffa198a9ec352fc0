package com.garnetec.core.mvna.navigationactors;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

/**
 * Plays a YouTube video. It takes the same parameters as VideoPlayerActor and plays the video
 * whose id is found in the url.
 */
public class YouTubeVideoPlayerActor extends VideoPlayerActor {

    /**
     * Matches youtube.com/watch?v=ID, youtube.com/embed/ID, youtube.com/v/ID and youtu.be/ID (with
     * or without scheme and www); group 1 is the 11-character video id.
     */
    private static final Pattern YOUTUBE_URL_PATTERN = Pattern.compile(
            "^(?:https?://)?(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/)|youtu\\.be/)([A-Za-z0-9_-]{11}).*$",
            Pattern.CASE_INSENSITIVE);

    /**
     * Fails when the url holds no video id.
     */
    @Override
    protected boolean initParams() {
        return super.initParams() && getVideoId() != null;
    }

    public static boolean isYouTubeVideo(@Nullable String url) {
        return url != null && YOUTUBE_URL_PATTERN.matcher(url.trim()).matches();
    }

    /**
     * The video id of the url, or null when it is not a YouTube url.
     */
    @Nullable
    public String getVideoId() {
        if (getUrl() == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_URL_PATTERN.matcher(getUrl().trim());
        return matcher.matches() ? matcher.group(1) : null;
    }
}
