/*
 * Holds the video URL, autoplay flag and title that a caller passes as JSON parameters, read into
 * fields after the base class fills jsonDictionary. Initialisation succeeds only when the url key
 * is present and reading raises no exception.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Plays videos.
 */
public class VideoPlayerActor extends BaseNavigationActor {
    private static final String TAG = VideoPlayerActor.class.getSimpleName();
    public static final String JSON_URL_KEY = "url";
    public static final String JSON_AUTO_PLAY_KEY = "autoPlay";

    public static final String JSON_TITLE_KEY = "title";

    private String url;
    private boolean autoPlay = false;
    private String title;

    @Override
    protected boolean initParams() {
        super.initParams();
        boolean initialized = false;
        try {
            // Only the url key decides success; autoPlay and title are optional.
            if (jsonDictionary.containsKey(JSON_URL_KEY)) {
                url = jsonDictionary.get(JSON_URL_KEY);
                initialized = true;
            }
            if (jsonDictionary.containsKey(JSON_AUTO_PLAY_KEY)) {
                // Boolean.parseBoolean yields true only for "true" in any case, so any other value
                // turns autoplay off.
                autoPlay = Boolean.parseBoolean(jsonDictionary.get(JSON_AUTO_PLAY_KEY));
            }
            if (jsonDictionary.containsKey(JSON_TITLE_KEY)) {
                title = jsonDictionary.get(JSON_TITLE_KEY);
            }
        } catch (Exception ex) {
            GarnetecLogger.logError(TAG, ex);
            // Any exception counts as failure, even if the url was already read.
            initialized = false;
        }
        return initialized;
    }

    @Nonnull
    public String getUrl() {
        return url;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

}
