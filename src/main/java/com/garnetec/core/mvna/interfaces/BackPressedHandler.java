package com.garnetec.core.mvna.interfaces;

/**
 * A part that handles the back button; returns false when it consumed the press, true when back
 * may go on.
 */
public interface BackPressedHandler {
    boolean onBackPressed();
}
