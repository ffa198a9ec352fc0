package com.garnetec.core.utilities.comments.dto;

/**
 * The likes of a comment as the backend's ratings answer them: how many, and whether the user is
 * among them.
 */
public class Like {
    private int likesCount;
    private boolean liked;

    public int getLikesCount() {
        return likesCount;
    }

    public boolean isLiked() {
        return liked;
    }
}
