package com.garnetec.core.dal.dto;

import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import javax.annotation.Nonnull;

/**
 * An item of a collection whose type the app does not know (feedback messages, conferences and
 * any other type): only the fields common to all items.
 */
public class Item extends RealmObject implements DataBaseItem<Item> {
    @PrimaryKey
    private String compoundKey;
    private String id;
    private String collectionName;
    private String externParams;
    private String createdAt;
    private String updatedAt;

    //region DI
    @Nonnull
    public String getCompoundKey() {
        return compoundKey;
    }

    public void generateCompoundKey() {
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(getId(), getCollectionName());
    }

    public String getId() {
        return id;
    }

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

    @Nonnull
    public Item getAsRealmObject() {
        return this;
    }
    //endregion
}
