package com.garnetec.core.utilities.comments.dto;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.garnetec.core.BR;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.LocalizationManager;

import java.util.Date;

/**
 * A comment on an object (objectId) of a collection (schemaId), stored in the backend's comments
 * collection. A reply names the first-level comment it answers in parentId; replies are not
 * answered again.
 */
public class Comment extends BaseObservable {
    private String id;
    private String schemaId;
    private String objectId;
    private String parentId;
    private String text;
    private Integer authorId;
    private String createdAt;
    private transient Like likes;
    private transient boolean expandOnBinding;

    public String getId() {
        return id;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getText() {
        return text;
    }

    public Integer getAuthorId() {
        return authorId;
    }

    public Date getCreatedAt() {
        return DateUtils.parseDate(createdAt);
    }

    public boolean isFirstLevel() {
        return parentId == null;
    }

    /**
     * The author's cached profile; null until it is loaded.
     */
    @Bindable
    public UserProfileItem getAuthorProfile() {
        return authorId == null ? null : UserProfileManager.getInstance().getUserProfileFromCache(authorId);
    }

    @Bindable
    public String getAuthorName() {
        UserProfileItem profile = getAuthorProfile();
        return profile != null ? profile.getNameText() : UserProfileManager.getInstance().getUnknownUserTitle();
    }

    /**
     * Tells the row that the author's profile has arrived.
     */
    public void notifyAuthorProfileChanged() {
        notifyPropertyChanged(BR.authorProfile);
        notifyPropertyChanged(BR.authorName);
    }

    @Bindable
    public Like getLikes() {
        return likes;
    }

    public void setLikes(Like likes) {
        this.likes = likes;
        notifyPropertyChanged(BR.likes);
        notifyPropertyChanged(BR.likeCountText);
    }

    /**
     * The number of likes, empty without any.
     */
    @Bindable
    public String getLikeCountText() {
        return likes != null && likes.getLikesCount() > 0 ? String.valueOf(likes.getLikesCount()) : "";
    }

    public String getResponseText() {
        return LocalizationManager.getClassLocalizedString(CommentsRecyclerView.class, "Reply");
    }

    public String getReadMoreText() {
        return LocalizationManager.getClassLocalizedString(CommentsRecyclerView.class, "ReadMore");
    }

    /**
     * Whether the row shows the whole text at once instead of the collapsed lines.
     */
    public boolean isExpandOnBinding() {
        return expandOnBinding;
    }

    public void setExpandOnBinding(boolean expandOnBinding) {
        this.expandOnBinding = expandOnBinding;
    }
}
