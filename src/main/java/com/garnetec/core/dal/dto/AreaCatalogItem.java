/*
 * A Realm-stored area record that carries the common item fields plus a title, description, parent
 * id, address, coordinates and an order index. Its primary key, compoundKey, is built from the id
 * and the collection name, and each setter of either one recomputes it, so the key follows the
 * latest pair.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import javax.annotation.Nonnull;

/**
 * An area (hall, room, place) of an areas catalog, where events take place.
 */
public class AreaCatalogItem extends RealmObject implements DataBaseItem<AreaCatalogItem> {
    /**
     * Holds the name of the title field declared below.
     */
    public static String TITLE_FIELD = "title";

    @PrimaryKey
    private String compoundKey;
    private String id;
    private String collectionName;
    private String externParams;
    private String createdAt;
    private String updatedAt;

    private String title;
    private String description;
    private String parentId;
    private String address;
    private String coordinates;
    private Integer orderIndex;

    //region DI
    @Nonnull
    public String getCompoundKey() {
        return compoundKey;
    }

    public void generateCompoundKey() {
        // Both setters call this, so whichever order the id and the collection name are set in,
        // the key ends up built from both current values.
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
    public AreaCatalogItem getAsRealmObject() {
        // The class is itself a RealmObject, so it is returned as it is, with no conversion before
        // storing.
        return this;
    }
    //endregion

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }
}
