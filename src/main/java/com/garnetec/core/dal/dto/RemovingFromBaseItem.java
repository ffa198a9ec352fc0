/*
 * Realm record with the common item fields plus a title and its normalized copy. Like the other
 * items, it is keyed by a compoundKey that setId and setCollectionName each rebuild from the id
 * and collection name.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import javax.annotation.Nonnull;

/**
 * Returned in place of an item that the server has removed: the cached copy of that item is
 * deleted instead of being updated.
 */
public class RemovingFromBaseItem extends RealmObject implements DataBaseItem<RemovingFromBaseItem> {
    /**
     * Kept in step with id and collectionName only through the setters below.
     */
    @PrimaryKey
    private String compoundKey;
    private String id;
    private String collectionName;
    private String externParams;
    private String createdAt;
    private String updatedAt;

    private String title;
    private String titleNormalized;

    //region DI
    @Nonnull
    public String getCompoundKey() {
        return compoundKey;
    }

    /**
     * Built from whatever id and collection name are set at call time.
     */
    public void generateCompoundKey() {
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(getId(), getCollectionName());
    }

    public String getId() {
        return id;
    }

    /**
     * Each setter rebuilds the key, so a key made while the collection name was still unset is
     * overwritten by a later setCollectionName.
     */
    public void setId(String value) {
        id = value;
        generateCompoundKey();
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String value) {
        collectionName = value;
        generateCompoundKey();
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Returns this object itself; no copy is made.
     */
    @Nonnull
    public RemovingFromBaseItem getAsRealmObject() {
        return this;
    }
    //endregion
}
