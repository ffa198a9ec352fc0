package com.garnetec.core.dal.dto;

import com.garnetec.core.attachments.dto.FileAttachment;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A message of a messenger room, written by userId. localId is the sender's own id for a message
 * it has not got back from the server yet.
 */
public class MessageItem extends RealmObject {
    /**
     * Field name for Realm queries by room.
     */
    public static String REALM_ROOM_KEY_TITLE = "roomId";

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

    public String getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public RealmList<FileAttachment> getAttachments() {
        return attachments;
    }
}
