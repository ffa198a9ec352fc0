package com.garnetec.core.eventmemberships.dto;

import com.garnetec.core.dal.dto.CompoundKeyItem;
import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import javax.annotation.Nonnull;

/**
 * A user's membership of an event (eventObjectId of collection eventSchemaId) with its status,
 * cached locally with the time it was received (cacheUpdatedAt).
 */
public class EventMemberships extends RealmObject implements CompoundKeyItem {
    /**
     * Field names for Realm queries.
     */
    public static String PRIMARY_KEY = "compoundKey";
    public static String USER_ID_KEY = "userId";
    public static String EVENT_SCHEMA_ID_KEY = "eventSchemaId";

    public enum StatusType {
        none,
        pending,
        confirmed,
        mandatory,
        denied
    }

    @PrimaryKey
    private String compoundKey;
    private String id;
    private Date createdAt;
    private Date updatedAt;
    private Boolean isDeleted;
    private Integer updatedBy;
    private Integer userId;
    private String eventObjectId;
    private String eventSchemaId;
    private String status;
    private String type;
    private Date cacheUpdatedAt;

    /**
     * The key is the user id, then the event id, then the events collection, so each user keeps
     * one membership per event.
     */
    @Override
    public void generateCompoundKey() {
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(String.valueOf(userId),
                DataBaseItemsUtils.getCompoundKeyValue(eventObjectId, eventSchemaId));
    }

    @Override
    public String getCompoundKey() {
        return compoundKey;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getEventObjectId() {
        return eventObjectId;
    }

    public void setEventObjectId(String eventObjectId) {
        this.eventObjectId = eventObjectId;
    }

    public String getEventSchemaId() {
        return eventSchemaId;
    }

    public void setEventSchemaId(String eventSchemaId) {
        this.eventSchemaId = eventSchemaId;
    }

    public Date getCacheUpdatedAt() {
        return cacheUpdatedAt;
    }

    public void setCacheUpdatedAt(Date cacheUpdatedAt) {
        this.cacheUpdatedAt = cacheUpdatedAt;
    }

    /**
     * The status named by status; a missing or unknown one counts as none.
     */
    @Nonnull
    public StatusType getStatusType() {
        for (StatusType type : StatusType.values()) {
            if (type.name().equals(status)) {
                return type;
            }
        }
        return StatusType.none;
    }
}
