package com.garnetec.core.dal.dto;

/**
 * Notified when the user's favourites change.
 */
public interface FavoritesUpdateListener {
    void onFavoritesUpdate();
}
