/*
 * Realm record of one catalog photo: the common item fields (id, collection name, timestamps) plus
 * title and subtitle with normalized copies, image file id, publish time, order index, and tag and
 * group ids kept as JSON text. The primary key compoundKey is rebuilt from id and collection name
 * whenever either setter runs, so setting both, in either order, leaves it matching the final
 * pair.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.google.gson.annotations.JsonAdapter;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import javax.annotation.Nonnull;

/**
 * A photo of a photo catalog, shown by its image file.
 */
public class PhotoCatalogItem extends RealmObject implements DataBaseItem<PhotoCatalogItem> {
    /**
     * Derived from id and collectionName by generateCompoundKey; nothing else here assigns it.
     */
    @PrimaryKey
    private String compoundKey;
    private String id;
    private String collectionName;
    private String externParams;
    private String createdAt;
    private String updatedAt;

    private String parentId;
    private String title;
    private String titleNormalized;
    private String subtitle;
    private String subtitleNormalized;
    private String imageFileId;
    private String publishedAt;
    private Integer orderIndex;
    /**
     * Tag ids arrive as a JSON array and are stored as that array's JSON text.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    private String tagsIds;
    @JsonAdapter(ArrayStringDeserializer.class)
    @Index private String groupIds;

    //region DI
    @Nonnull
    public String getCompoundKey() {
        return compoundKey;
    }

    /**
     * Reads the current id and collection name, so after only one setter the other value is passed
     * as null. Gson fills fields by reflection without calling setters, so an item built from JSON
     * needs this called before it is stored.
     */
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

    /**
     * Returns this object, which is already a RealmObject.
     */
    @Nonnull
    public PhotoCatalogItem getAsRealmObject() {
        return this;
    }
    //endregion
}
