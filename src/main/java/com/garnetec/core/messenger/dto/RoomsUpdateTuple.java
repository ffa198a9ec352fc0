package com.garnetec.core.messenger.dto;

import com.garnetec.core.dal.dto.MessengerRoomItem;

import java.util.LinkedList;
import java.util.List;

/**
 * The answer to a rooms update request: the rooms changed and the ids of the rooms deleted since
 * the last update, the server's mark for the next request, and the number of rooms the user may
 * join. A new tuple has empty, mutable lists.
 */
public class RoomsUpdateTuple {
    private List<MessengerRoomItem> updated = new LinkedList<>();
    private List<String> deleted = new LinkedList<>();
    private String updatedAt;
    private Integer availableCount;

    public List<MessengerRoomItem> getUpdated() {
        return updated;
    }

    public void setUpdated(List<MessengerRoomItem> updated) {
        this.updated = updated;
    }

    public List<String> getDeleted() {
        return deleted;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Integer getAvailableCount() {
        return availableCount;
    }

    public void setAvailableCount(Integer availableCount) {
        this.availableCount = availableCount;
    }
}
