package com.garnetec.core.dal.dto;

import com.garnetec.core.utilities.GarnetecLogger;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import javax.annotation.Nullable;

/**
 * A messenger room: a direct chat of two users (userId is the other member), a private or public
 * group, or a channel, owned by ownerId.
 */
public class MessengerRoomItem extends RealmObject {
    private static final String TAG = MessengerRoomItem.class.getSimpleName();
    /**
     * Field name of the primary key for Realm queries.
     */
    public static String REALM_KEY_TITLE = "id";

    public enum MessengerRoomType {
        direct,
        privateGroup,
        publicGroup,
        channel
    }

    @PrimaryKey
    private String id;
    private String title;
    private String subtitle;
    private String type;
    private String groupId;
    private Integer ownerId;
    private Integer userId;
    private Boolean isMember;
    private Boolean notifications;
    private Boolean hidden;
    private Integer membersCount;
    private Integer unreadCount;
    private String createdAt;
    private String updatedAt;
    private LastMessageItem lastMessage;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * 0 when the room has no owner.
     */
    public int getOwnerId() {
        return ownerId != null ? ownerId : 0;
    }

    public Integer getUserId() {
        return userId;
    }

    public boolean isMember() {
        return isMember != null && isMember;
    }

    public boolean isNotifications() {
        return notifications != null && notifications;
    }

    public LastMessageItem getLastMessage() {
        return lastMessage;
    }

    /**
     * The room type named by type; null when it is missing or unknown, which is logged.
     */
    @Nullable
    public MessengerRoomType getMessengerRoomType() {
        if (type == null) {
            return null;
        }
        try {
            return MessengerRoomType.valueOf(type);
        } catch (IllegalArgumentException e) {
            GarnetecLogger.logError(TAG, e);
            return null;
        }
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
