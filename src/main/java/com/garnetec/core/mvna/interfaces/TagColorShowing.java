package com.garnetec.core.mvna.interfaces;

/**
 * An item shown with the colour of its tags.
 */
public interface TagColorShowing {
    Integer getTagColor();
}
