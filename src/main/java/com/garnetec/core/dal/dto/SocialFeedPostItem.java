/*
 * Realm record of a feed post that also feeds view code through derived getters. Raw fields come
 * from JSON, with attachments and groupIds arriving as arrays and stored as their JSON text.
 * getAttachmentsList turns the attachment text back into objects once and caches the list in a
 * field that Realm ignores. isOwner and getAuthorProfile resolve ownerId against
 * AuthenticationManager and UserProfileManager at call time. setId and setCollectionName each
 * rebuild the compoundKey primary key.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.mvna.navigationactors.SocialFeedActor;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.comments.dto.CommentingItem;
import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A post of the social feed: its author (ownerId, a user id), text and attachments.
 */
public class SocialFeedPostItem extends RealmObject implements DataBaseItem<SocialFeedPostItem>, CommentingItem {
    /**
     * Log tag used when attachment parsing fails.
     */
    private static final String TAG = SocialFeedPostItem.class.getSimpleName();
    /**
     * Name of the post text field as a string.
     */
    public static String TEXT_FIELD = "text";

    @PrimaryKey
    private String compoundKey;
    private String id;
    private String collectionName;
    private String externParams;
    private String createdAt;
    private String updatedAt;

    /**
     * Compared with the signed-in user's id and used to look up the author profile; null means the
     * post has no known owner.
     */
    private Integer ownerId;
    private String text;
    private String textNormalized;
    /**
     * The attached files as JSON array text.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    private String attachments;
    @JsonAdapter(ArrayStringDeserializer.class)
    @Index private String groupIds;
    /**
     * Boxed, so a value missing from the JSON stays null; getIsCommentsUnavailable reads null as
     * false.
     */
    private Boolean isCommentsUnavailable;

    @Ignore
    private transient List<FileAttachment> attachmentsList;

    //region DI
    @Nonnull
    public String getCompoundKey() {
        return compoundKey;
    }

    /**
     * Gson sets fields directly and skips the setters, so a post parsed from JSON gets its key
     * only when this is called.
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
    public SocialFeedPostItem getAsRealmObject() {
        return this;
    }
    //endregion

    public Integer getOwnerId() {
        return ownerId;
    }

    public String getText() {
        return text;
    }

    public String getGroupIds() {
        return groupIds;
    }

    public boolean getIsCommentsUnavailable() {
        // Both null and false give false.
        return isCommentsUnavailable != null && isCommentsUnavailable;
    }

    @Nullable
    public Date getCreatedAtDate() {
        // DateUtils parses the raw createdAt text on each call; the result may be null.
        return DateUtils.parseDate(createdAt);
    }

    /**
     * True when the post was written by the signed-in user.
     */
    public boolean isOwner() {
        // A null ownerId gives false without asking AuthenticationManager; otherwise
        // Integer.equals compares by value, not by reference.
        return ownerId != null && ownerId.equals(AuthenticationManager.getInstance().getUserId());
    }

    @Nullable
    public UserProfileItem getAuthorProfile() {
        // Null when ownerId is null; otherwise whatever the profile cache holds for that id.
        return ownerId == null ? null : UserProfileManager.getInstance().getUserProfileFromCache(ownerId);
    }

    /**
     * The label of the button that expands a long text.
     */
    public String getReadMoreText() {
        // Looks up the "ReadMore" string localized for SocialFeedActor, so every post shows the
        // same label.
        return LocalizationManager.getClassLocalizedString(SocialFeedActor.class, "ReadMore");
    }

    /**
     * The attachments parsed from their JSON text and kept; empty when there are none.
     */
    @Nonnull
    public List<FileAttachment> getAttachmentsList() {
        // Parses only on the first call. parseAttachments never returns null, so the cache stays
        // filled after that.
        if (attachmentsList == null) {
            attachmentsList = parseAttachments(attachments);
        }
        return attachmentsList;
    }

    public boolean getShowAttachments() {
        // True when at least one attachment parsed.
        return !getAttachmentsList().isEmpty();
    }

    /**
     * Parses attachments JSON text; text that is missing or fails to parse gives an empty list,
     * and the failure is logged.
     */
    @Nonnull
    static List<FileAttachment> parseAttachments(@Nullable String json) {
        List<FileAttachment> result = null;
        // Null or empty text skips Gson, so nothing is logged in those cases.
        if (json != null && !json.isEmpty()) {
            try {
                // The anonymous TypeToken subclass keeps the List<FileAttachment> element type, so
                // Gson builds FileAttachment objects rather than maps; a JSON array of two objects
                // gives a two-element list.
                result = new Gson().fromJson(json, new TypeToken<List<FileAttachment>>() {}.getType());
            } catch (Exception e) {
                // Any exception, including malformed JSON, is logged and leaves result null.
                GarnetecLogger.logError(TAG, e);
            }
        }
        // Covers both a failed parse and JSON text that Gson reads as null, such as "null".
        return result != null ? result : new ArrayList<FileAttachment>();
    }
}
