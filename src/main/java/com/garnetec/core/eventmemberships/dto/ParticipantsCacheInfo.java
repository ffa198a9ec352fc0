package com.garnetec.core.eventmemberships.dto;

import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.List;

/**
 * The participants of an event as the user userId was given them, cached with the time they were
 * received. The key is the user id, then the event id, then the events collection; each setter
 * of those fields recomputes it.
 */
public class ParticipantsCacheInfo extends RealmObject {
    /**
     * Field names for Realm queries.
     */
    public static String PRIMARY_KEY = "compoundKey";
    public static String EVENT_SCHEMAID_KEY = "eventSchemaId";

    @PrimaryKey
    private String compoundKey;
    private Integer userId;
    private String eventObjectId;
    private String eventSchemaId;
    private Date cacheUpdatedAt;
    private RealmList<UserProfileItem> participants;

    private void generateCompoundKey() {
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(String.valueOf(userId),
                DataBaseItemsUtils.getCompoundKeyValue(eventObjectId, eventSchemaId));
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
        generateCompoundKey();
    }

    public String getEventObjectId() {
        return eventObjectId;
    }

    public void setEventObjectId(String eventObjectId) {
        this.eventObjectId = eventObjectId;
        generateCompoundKey();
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

    public RealmList<UserProfileItem> getParticipants() {
        return participants;
    }

    /**
     * Keys each participant first: parsed profiles have no key, and stored ones sharing the
     * missing key would replace each other.
     */
    public void setParticipants(List<UserProfileItem> participants) {
        this.participants = new RealmList<>();
        for (UserProfileItem participant : participants) {
            participant.generateCompoundKey();
        }
        this.participants.addAll(participants);
    }
}
