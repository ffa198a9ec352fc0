package com.garnetec.core.dal.dto;

import java.util.List;

/**
 * Result of loading a collection from the server: the items received, or null when nothing was
 * received, and whether the request failed on the network.
 */
public class CollectionUpdateInfo {
    private List<DataBaseItem> updated;
    private boolean networkError;

    public List<DataBaseItem> getUpdated() {
        return updated;
    }

    public void setUpdated(List<DataBaseItem> updated) {
        this.updated = updated;
    }

    public boolean isNetworkError() {
        return networkError;
    }

    public void setNetworkError(boolean networkError) {
        this.networkError = networkError;
    }
}
