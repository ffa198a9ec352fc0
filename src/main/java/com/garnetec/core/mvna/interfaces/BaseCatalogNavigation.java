package com.garnetec.core.mvna.interfaces;

/**
 * A catalog actor that opens the screen of one of its items.
 */
public interface BaseCatalogNavigation<T> {
    void navigate(NavigationController navigationController, T item);
}
