/*
 * Caches an HTML page, its title and markup, in Realm as an item of a collection, keyed like the
 * other collection items by a compound of id and collection name that setId and setCollectionName
 * rebuild.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import javax.annotation.Nonnull;

/**
 * A page of HTML content with a title.
 */
public class HtmlPageItem extends RealmObject implements DataBaseItem<HtmlPageItem> {
    /**
     * Primary key, written only by generateCompoundKey, so it changes whenever id or collection
     * name is set.
     */
    @PrimaryKey
    private String compoundKey;
    private String id;
    private String collectionName;
    private String externParams;
    private String createdAt;
    private String updatedAt;

    private String title;
    /**
     * The page markup as received, returned unchanged by getHtml.
     */
    private String html;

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
        // Recomputed in both setters so the key matches whichever value was set last.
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
    public HtmlPageItem getAsRealmObject() {
        // The class is already the Realm object, so it returns itself.
        return this;
    }
    //endregion

    public String getTitle() {
        return title;
    }

    public String getHtml() {
        return html;
    }
}
