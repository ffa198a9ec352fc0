package com.garnetec.core.mvna.actorviews.adapters.dto;

/**
 * A row of an events list: an event or a date title.
 */
public interface EventsCatalogRecyclerViewItem {
}
