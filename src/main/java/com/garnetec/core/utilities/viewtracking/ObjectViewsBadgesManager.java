package com.garnetec.core.utilities.viewtracking;

import android.content.Context;

import com.garnetec.core.ioc.GarnetecIoC;

import javax.annotation.Nonnull;

/**
 * The badges of collections with objects the user has not seen: a collection's badge counts the
 * objects newer than the time its list was last shown, which is kept across starts.
 */
public class ObjectViewsBadgesManager {

    private static final String PREFERENCES_NAME = "object_views_badges";

    private static ObjectViewsBadgesManager instance;

    public static synchronized ObjectViewsBadgesManager getInstance() {
        if (instance == null) {
            instance = new ObjectViewsBadgesManager();
        }
        return instance;
    }

    /**
     * Clears the collection's badge: its list is shown now.
     */
    public void removeBadgesCount(@Nonnull String collectionName) {
        GarnetecIoC.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putLong(collectionName, System.currentTimeMillis()).apply();
    }
}
