package com.garnetec.core.dal.dto;

import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The user's favourite mark on the object objectId of collection collectionName. A mandatory
 * favourite is set by the server and cannot be removed by the user.
 */
public class FavoriteItem extends RealmObject implements CompoundKeyItem {
    /**
     * Field name of the primary key for Realm queries.
     */
    public static String PRIMARY_KEY = "compoundKey";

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

    /**
     * The key is the object's id with its collection name, so an object has one favourite.
     */
    public void generateCompoundKey() {
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(objectId, collectionName);
    }

    public String getCompoundKey() {
        return compoundKey;
    }

    public String getId() {
        return id;
    }

    public String getObjectId() {
        return objectId;
    }

    public boolean isMandatory() {
        return Boolean.parseBoolean(isMandatory);
    }
}
