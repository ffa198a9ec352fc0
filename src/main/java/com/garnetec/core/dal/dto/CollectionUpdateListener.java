package com.garnetec.core.dal.dto;

/**
 * Notified when the items of a collection are updated or first loaded.
 */
public interface CollectionUpdateListener {
    void onCollectionUpdate();
}
