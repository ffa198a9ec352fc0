package com.garnetec.core.mvna.interfaces;

/**
 * An actor that can tell its newest item, so a link to it can show that something is unread.
 */
public interface NewItemReturner {
    Object getNewItem();
}
