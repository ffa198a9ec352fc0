/*
 * Caches a news article in Realm as an item of a collection, keyed by a compound of id and
 * collection name that setId and setCollectionName rebuild. Most getters return stored fields.
 * publishedAt is parsed into a Date on each call, and tags, groups and attachments are stored as
 * JSON array text. getTagTitles decodes the tag ids and loads the matching tags through
 * CollectionManager's reference lookup. It then joins their titles and keeps the result in a field
 * that Realm and Gson skip.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.comments.dto.CommentingItem;
import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A news article of a news catalog.
 */
public class NewsCatalogItem extends RealmObject implements DataBaseItem<NewsCatalogItem>, CommentingItem {
    /**
     * Primary key, written only by generateCompoundKey from id and collection name.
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
    private String subtitle;
    private String subtitleNormalized;
    private String description;
    private String descriptionNormalized;
    private String imageFileId;
    /**
     * Kept as text; getPublishedAtDate parses it on each call and may return null.
     */
    private String publishedAt;
    private Integer orderIndex;
    /**
     * JSON array text of tag ids, decoded by getTagTitles.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    private String tagsIds;
    @JsonAdapter(ArrayStringDeserializer.class)
    @Index private String groupIds;
    @JsonAdapter(ArrayStringDeserializer.class)
    private String attachments;
    /**
     * Boxed, so it may be null; the getter reads null as comments being available.
     */
    private Boolean isCommentsUnavailable;

    /**
     * Joined tag titles cached per instance; not stored and not serialized, so it starts null on
     * every loaded or parsed article.
     */
    @Ignore
    private transient String tagTitles;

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
        // Recomputed in both setters so the key matches whichever value was set last.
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
    public NewsCatalogItem getAsRealmObject() {
        // The class is already the Realm object, so it returns itself.
        return this;
    }
    //endregion

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageFileId() {
        return imageFileId;
    }

    public String getDescription() {
        return description;
    }

    public String getGroupIds() {
        return groupIds;
    }

    @Nullable
    public Date getPublishedAtDate() {
        return DateUtils.parseDate(publishedAt);
    }

    public boolean getIsCommentsUnavailable() {
        return isCommentsUnavailable != null && isCommentsUnavailable;
    }

    /**
     * The titles of the item's tags joined by ", ", e.g. "Sport, Culture"; null when it has no
     * tags. The tags are looked up through the "tagsIds" reference of the item's collection, and
     * the text is kept once found.
     */
    @Nullable
    public String getTagTitles() {
        // Computes only while nothing is cached. Only a non-empty join is cached, so an article
        // whose tags are not found is looked up again on each call.
        if (tagTitles == null && tagsIds != null && !tagsIds.isEmpty()) {
            // A new Gson decodes the text as a JSON array of strings; text that is not such an
            // array makes Gson throw.
            String[] ids = new Gson().fromJson(tagsIds, String[].class);
            if (ids == null || ids.length == 0) {
                return null;
            }
            // Tags come through the collection's "tagsIds" reference, filtered to the decoded ids.
            CollectionItems<TagItem> tags = CollectionManager.getRefCollectionItems(TagItem.class,
                    getCollectionName(), "tagsIds", new WhereQuery().in("id", ids));
            // A null result or no matching tags leaves the cache null, so the method returns null.
            if (tags != null && tags.getItems() != null && !tags.getItems().isEmpty()) {
                StringBuilder builder = new StringBuilder();
                for (TagItem tag : tags.getItems()) {
                    // The separator goes only between titles, so a single tag gives just its
                    // title.
                    if (builder.length() > 0) {
                        builder.append(", ");
                    }
                    builder.append(tag.getTitle());
                }
                tagTitles = builder.toString();
            }
        }
        // Either the cached join or null.
        return tagTitles;
    }
}
