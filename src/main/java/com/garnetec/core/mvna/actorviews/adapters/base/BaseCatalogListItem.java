package com.garnetec.core.mvna.actorviews.adapters.base;

import com.garnetec.core.mvna.actorviews.adapters.delegates.CommonCatalogAdapterDelegate;

/**
 * One row of a BaseCatalogRecyclerAdapter: the item and the delegate that shows it.
 */
public class BaseCatalogListItem {
    private final Object item;
    private final CommonCatalogAdapterDelegate delegate;

    BaseCatalogListItem(Object item, CommonCatalogAdapterDelegate delegate) {
        this.item = item;
        this.delegate = delegate;
    }

    public Object getItem() {
        return item;
    }

    CommonCatalogAdapterDelegate getDelegate() {
        return delegate;
    }
}
