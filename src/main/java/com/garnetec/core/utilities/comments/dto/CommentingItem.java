package com.garnetec.core.utilities.comments.dto;

/**
 * An item that can be commented on, unless comments are turned off for it.
 */
public interface CommentingItem {
    boolean getIsCommentsUnavailable();
}
