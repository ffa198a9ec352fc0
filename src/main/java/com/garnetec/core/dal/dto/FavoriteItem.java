package com.garnetec.core.dal.dto;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The user's favourite mark on the object objectId of collection collectionName. A mandatory
 * favourite is set by the server and cannot be removed by the user.
 */
public class FavoriteItem extends RealmObject {
    @PrimaryKey
    private String compoundKey;
    private String id;
    private String collectionName;
    private String externParams;
    private String createdAt;
    private String updatedAt;
    private String objectId;
    /**
     * Stored as text, "true" or "false".
     */
    private String isMandatory;

    public boolean isMandatory() {
        return Boolean.parseBoolean(isMandatory);
    }
}
