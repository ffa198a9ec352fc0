package com.garnetec.core.mvna.interfaces;

/**
 * A part that handles the back button; returns true when it consumed the press.
 */
public interface BackPressedHandler {
    boolean onBackPressed();
}
