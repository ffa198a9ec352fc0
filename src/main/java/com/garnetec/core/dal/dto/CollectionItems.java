package com.garnetec.core.dal.dto;

import java.util.List;

/**
 * Result of a collection query: the items found and whether loading from the server failed.
 * With a load error the items may still come from the local cache.
 */
public class CollectionItems<T> {
    private List<T> items;
    private boolean loadError;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public boolean isLoadError() {
        return loadError;
    }

    public void setLoadError(boolean loadError) {
        this.loadError = loadError;
    }
}
