package com.garnetec.core.dal.dto;

/**
 * Id and update stamp of one collection item as the server lists them.
 */
public class UpdateInfo {
    private String id;
    private String updatedAt;

    public String getId() {
        return id;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
