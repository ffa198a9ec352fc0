/*
 * Realm record of a filter tag: title, colour text, order index, parent id and group ids as JSON
 * text, all exposed through read-only getters for the tag filter list. Its compoundKey primary key
 * is rebuilt from id and collection name each time either one is set.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.controls.TagFilter;
import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.google.gson.annotations.JsonAdapter;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import javax.annotation.Nonnull;

/**
 * A tag of a tag collection, used to filter catalogs. A tag with a parentId belongs to the group
 * formed by its parent tag.
 */
public class TagItem extends RealmObject implements DataBaseItem<TagItem>, TagFilter.RecyclerTagItem {
    /**
     * Derived from id and collectionName by generateCompoundKey; no setter takes it directly.
     */
    @PrimaryKey
    private String compoundKey;
    private String id;
    private String collectionName;
    private String externParams;
    private String createdAt;
    private String updatedAt;

    private String title;
    private String color;
    /**
     * Boxed, so a tag without an order index returns null from getOrderIndex.
     */
    private Integer orderIndex;
    /**
     * Id of the parent tag; null when the tag has no parent.
     */
    private String parentId;
    /**
     * Group ids arrive as a JSON array and are kept as indexed JSON text.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    @Index private String groupIds;

    //region DI
    @Nonnull
    public String getCompoundKey() {
        return compoundKey;
    }

    /**
     * Both setters call this, so the key follows the latest id and collection name. Gson fills
     * fields without the setters, so a tag parsed from JSON needs an explicit call.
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

    @Nonnull
    public TagItem getAsRealmObject() {
        // Returns this object itself.
        return this;
    }
    //endregion

    public String getTitle() {
        return title;
    }

    /**
     * The tag's colour as text, e.g. "#FF8800".
     */
    public String getColor() {
        return color;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public String getParentId() {
        return parentId;
    }
}
