/*
 * Caches one gemba feed post in Realm as an item of a collection, keyed by a compound of its id
 * and collection name that setId and setCollectionName rebuild on each change. Besides the stored
 * fields, it derives values for the feed view. These are the walk date formatted as text, whether
 * the signed-in user owns the post, the author's profile from the profile cache, and an attachment
 * list parsed on first use and kept in memory. The showAll flag is an observable made in the
 * constructor and changed through changeShowAll, so a bound view follows it.
 */
package com.garnetec.core.dal.dto;

import androidx.databinding.ObservableField;

import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.comments.dto.CommentingItem;
import com.google.gson.annotations.JsonAdapter;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A post of the gemba feed: a walk report with its area, date, task and report texts, written
 * by ownerId. showAll tells the list whether the task and report are shown in full.
 */
public class GembaFeedPostItem extends RealmObject implements DataBaseItem<GembaFeedPostItem>, CommentingItem {
    /**
     * Day.month.year pattern read by getDateString, which builds a new formatter with the device
     * locale on each call.
     */
    @Ignore
    private static final String DATE_STRING_FORMAT = "dd.MM.yyyy";

    /**
     * Primary key, written only by generateCompoundKey; it reflects both id and collection name
     * once both setters have run.
     */
    @PrimaryKey
    private String compoundKey;
    private String id;
    private String collectionName;
    private String externParams;
    private String createdAt;
    private String updatedAt;

    private Integer ownerId;
    private String title;
    private String titleNormalized;
    private String area;
    private String areaNormalized;
    private Date date;
    private String task;
    private String report;
    /**
     * Held as a single string through ArrayStringDeserializer; getAttachmentsList parses it on
     * first use.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    private String attachments;
    /**
     * Indexed in Realm, which speeds up queries that filter posts by group.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    @Index private String groupIds;
    /**
     * Boxed, so it can be null when the server leaves it out; the getter reads null as false.
     */
    private Boolean isCommentsUnavailable;

    @Ignore
    private transient List<FileAttachment> attachmentsList;
    /**
     * In-memory display state only, neither stored nor serialized, so it resets whenever a post is
     * created again.
     */
    @Ignore
    public transient ObservableField<Boolean> showAll;

    /**
     * Realm and Gson build posts through this no-argument constructor, so each instance gets its
     * own observable, starting with task and report not shown in full.
     */
    public GembaFeedPostItem() {
        showAll = new ObservableField<>(false);
    }

    //region DI
    @Nonnull
    public String getCompoundKey() {
        return compoundKey;
    }

    public void generateCompoundKey() {
        // Reads through the getters, so the key uses the current id and collection name.
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(getId(), getCollectionName());
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        // The key is rebuilt here and again in setCollectionName, so the order of the two calls
        // does not matter.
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
    public GembaFeedPostItem getAsRealmObject() {
        // The class is already the Realm object, so no conversion is needed.
        return this;
    }
    //endregion

    public Integer getOwnerId() {
        return ownerId;
    }

    public String getTitle() {
        return title;
    }

    public String getArea() {
        return area;
    }

    public String getTask() {
        return task;
    }

    public String getReport() {
        return report;
    }

    public String getGroupIds() {
        return groupIds;
    }

    public boolean getIsCommentsUnavailable() {
        // A null value counts as comments being available.
        return isCommentsUnavailable != null && isCommentsUnavailable;
    }

    @Nullable
    public Date getCreatedAtDate() {
        // Parses the stored text on each call; the result is nullable.
        return DateUtils.parseDate(createdAt);
    }

    /**
     * The walk date as day.month.year, e.g. "05.03.2024"; "" when there is none.
     */
    @Nonnull
    public String getDateString() {
        return date == null ? "" : new SimpleDateFormat(DATE_STRING_FORMAT, Locale.getDefault()).format(date);
    }

    public boolean isOwner() {
        // equals compares the values of the boxed ids rather than their references; a post without
        // an owner is never the user's own.
        return ownerId != null && ownerId.equals(AuthenticationManager.getInstance().getUserId());
    }

    @Nullable
    public UserProfileItem getAuthorProfile() {
        // Null without an owner; otherwise whatever the profile cache holds for that id.
        return ownerId == null ? null : UserProfileManager.getInstance().getUserProfileFromCache(ownerId);
    }

    @Nonnull
    public List<FileAttachment> getAttachmentsList() {
        // Parsed only once per instance; later calls return the same list, even if the attachments
        // text changes afterwards.
        if (attachmentsList == null) {
            attachmentsList = SocialFeedPostItem.parseAttachments(attachments);
        }
        return attachmentsList;
    }

    public boolean getShowAttachments() {
        // True when at least one attachment was parsed.
        return !getAttachmentsList().isEmpty();
    }

    public void changeShowAll(boolean value) {
        // Setting the observable notifies bound views when the value changes.
        showAll.set(value);
    }
}
