package com.garnetec.core.dal.dto;

/**
 * The server's update stamp of a single item.
 */
public class ItemUpdateInfo {
    private String updatedAt;

    public String getUpdatedAt() {
        return updatedAt;
    }
}
