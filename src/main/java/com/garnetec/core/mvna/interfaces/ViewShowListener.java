package com.garnetec.core.mvna.interfaces;

/**
 * Called when a view is shown; returns true to stay registered.
 */
public interface ViewShowListener {
    boolean onShow();
}
