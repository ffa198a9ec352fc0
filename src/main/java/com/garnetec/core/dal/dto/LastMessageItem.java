package com.garnetec.core.dal.dto;

import com.garnetec.core.attachments.dto.FileAttachment;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The last message of a messenger room, kept with the room. It has the fields of MessageItem but
 * is a class of its own, so that deleting a room's messages leaves it in place.
 */
public class LastMessageItem extends RealmObject {
    @PrimaryKey
    private String id;
    private Integer type;
    private int userId;
    private String roomId;
    private String localId;
    private String message;
    private String createdAt;
    private String updatedAt;
    private Boolean isSeen;
    private RealmList<FileAttachment> attachments;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserID(int userId) {
        this.userId = userId;
    }

    public void setRoomID(String roomId) {
        this.roomId = roomId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setSeen(boolean seen) {
        isSeen = seen;
    }

    public void setAttachments(RealmList<FileAttachment> attachments) {
        this.attachments = attachments;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
