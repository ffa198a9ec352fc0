/*
 * Realm record of a catalog video: the common item fields, title and subtitle with normalized
 * copies, stream url, image file id, publish time, order index, and tag and group ids as JSON
 * text. Getters expose what the list shows, and getPublishedAtDate parses the publish text on each
 * call. setId and setCollectionName rebuild the compoundKey primary key from those two values.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.DateUtils;
import com.google.gson.annotations.JsonAdapter;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A video of a video catalog: its stream url and the image shown in the list.
 */
public class VideoCatalogItem extends RealmObject implements DataBaseItem<VideoCatalogItem> {
    /**
     * Field names of title and subtitle as strings, matching the declarations below.
     */
    public static String TITLE_FIELD = "title";
    public static String SUBTITLE_FIELD = "subtitle";

    @PrimaryKey
    private String compoundKey;
    private String id;
    private String collectionName;
    private String externParams;
    private String createdAt;
    private String updatedAt;

    private String title;
    /**
     * Normalized copies are stored next to title and subtitle, but no getters expose them here.
     */
    private String titleNormalized;
    private String subtitle;
    private String subtitleNormalized;
    private String url;
    private String imageFileId;
    private String publishedAt;
    private Integer orderIndex;
    /**
     * Tag and group ids arrive as JSON arrays and are stored as their JSON text; groupIds is
     * indexed.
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

    public void generateCompoundKey() {
        // Uses the current id and collection name. Gson skips the setters, so an item parsed from
        // JSON needs an explicit call.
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
    public VideoCatalogItem getAsRealmObject() {
        // Returns this object itself.
        return this;
    }
    //endregion

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public String getImageFileId() {
        return imageFileId;
    }

    @Nullable
    public Date getPublishedAtDate() {
        // DateUtils parses publishedAt anew on each call, with no caching; the result may be null.
        return DateUtils.parseDate(publishedAt);
    }
}
