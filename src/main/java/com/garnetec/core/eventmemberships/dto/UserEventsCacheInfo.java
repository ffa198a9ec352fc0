package com.garnetec.core.eventmemberships.dto;

import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * The ids of the events of collection eventSchemaId that the user userId is a member of, cached
 * with the time they were received. The key is the user id, then the events collection; each
 * setter of those fields recomputes it.
 */
public class UserEventsCacheInfo extends RealmObject {
    /**
     * Field name of the primary key for Realm queries.
     */
    public static String PRIMARY_KEY = "compoundKey";

    @PrimaryKey
    private String compoundKey;
    private Integer userId;
    private String eventSchemaId;
    private Date cacheUpdatedAt;
    private RealmList<String> eventObjectIds;

    public UserEventsCacheInfo() {
        eventObjectIds = new RealmList<>();
    }

    private void generateCompoundKey() {
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(String.valueOf(userId), eventSchemaId);
    }

    public void setUserId(int userId) {
        this.userId = userId;
        generateCompoundKey();
    }

    public String getEventSchemaId() {
        return eventSchemaId;
    }

    public void setEventSchemaId(String eventSchemaId) {
        this.eventSchemaId = eventSchemaId;
        generateCompoundKey();
    }

    public Date getCacheUpdatedAt() {
        return cacheUpdatedAt;
    }

    public void setCacheUpdatedAt(Date cacheUpdatedAt) {
        this.cacheUpdatedAt = cacheUpdatedAt;
    }

    public RealmList<String> getEventObjectIds() {
        return eventObjectIds;
    }
}
