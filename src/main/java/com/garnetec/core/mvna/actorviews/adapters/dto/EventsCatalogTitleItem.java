package com.garnetec.core.mvna.actorviews.adapters.dto;

/**
 * A title row that heads a group of events in an events list.
 */
public class EventsCatalogTitleItem implements EventsCatalogRecyclerViewItem {
    private final String title;

    public EventsCatalogTitleItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
