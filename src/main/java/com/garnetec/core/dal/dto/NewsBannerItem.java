/*
 * Caches a news banner in Realm as an item of a collection, keyed by a compound of id and
 * collection name that setId and setCollectionName rebuild. Title, image file id and deep link are
 * stored for display. The show-listener closure is held only in memory: @Ignore keeps it out of
 * Realm and transient keeps it out of Gson, so it is null on every freshly loaded or parsed banner
 * until setAddViewShowListener sets it.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ViewShowListener;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.google.gson.annotations.JsonAdapter;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A banner shown above the news list; a tap opens its deep link. The view registers, through
 * addViewShowListener, a listener that is told when the banner is shown.
 */
public class NewsBannerItem extends RealmObject implements DataBaseItem<NewsBannerItem> {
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
    private String deepLink;
    private String imageFileId;
    /**
     * Boxed, so it may be null when the server leaves it out.
     */
    private Integer orderIndex;
    /**
     * Stored as JSON array text and indexed in Realm, which speeds up queries by group.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    @Index private String groupIds;

    /**
     * Per-instance view hook, never stored or serialized.
     */
    @Ignore
    private transient ExecuteWithParamOnViewClosure<ViewShowListener> addViewShowListener;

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
        // Recomputed in both setters, so the key matches whichever of id or collection name was
        // set last.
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
    public NewsBannerItem getAsRealmObject() {
        // The class is already the Realm object, so it returns itself.
        return this;
    }
    //endregion

    public String getTitle() {
        return title;
    }

    public String getImageFileId() {
        return imageFileId;
    }

    public String getDeepLink() {
        return deepLink;
    }

    @Nullable
    public ExecuteWithParamOnViewClosure<ViewShowListener> getAddViewShowListener() {
        // Null until a view sets it, including on every banner read from Realm or parsed by Gson.
        return addViewShowListener;
    }

    public void setAddViewShowListener(@Nullable ExecuteWithParamOnViewClosure<ViewShowListener> addViewShowListener) {
        this.addViewShowListener = addViewShowListener;
    }
}
