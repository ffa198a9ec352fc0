/*
 * Shows one social feed post through BasePageActor, reading two optional params (whether to scroll
 * to a comment on open, and which comment). On each load it compares the post's update stamp with
 * the one last shown and runs the post-changed closure when they differ. It loads ratings when the
 * post's collection has rating settings, and opens the photo viewer for the post's attachments.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BasePageActor;

import javax.annotation.Nullable;

/**
 * Page of one social feed post with its attachments, likes and comments.
 */
public class SocialPostPageActor extends BasePageActor<SocialFeedPostItem> {

    public static final String JSON_SCROLL_TO_COMMENT_KEY = "scrollToCommentOnOpen";
    public static final String JSON_COMMENT_ID_KEY = "commentId";

    private boolean scrollToCommentOnOpen = false;
    private String commentId;
    /**
     * Null until isRatingEnabled first resolves it; after that the cached answer is reused.
     */
    private Boolean ratingEnabled;
    /**
     * Update stamp of the post last loaded; null before the first load, so that load fires
     * nothing.
     */
    private String shownUpdatedAt;
    private ExecuteOnViewClosure onPostChangedClosure;

    public SocialPostPageActor() {
        super(SocialFeedPostItem.class);
    }

    @Override
    protected boolean initParams() {
        // The base result decides success; a missing key leaves the default false or null.
        boolean result = super.initParams();
        if (jsonDictionary.containsKey(JSON_SCROLL_TO_COMMENT_KEY)) {
            // Only "true", in any case, gives true; for example "yes" gives false.
            scrollToCommentOnOpen = Boolean.parseBoolean(jsonDictionary.get(JSON_SCROLL_TO_COMMENT_KEY));
        }
        if (jsonDictionary.containsKey(JSON_COMMENT_ID_KEY)) {
            commentId = jsonDictionary.get(JSON_COMMENT_ID_KEY);
        }
        return result;
    }

    /**
     * A reload that brings a post with another update stamp than the one shown tells the opener
     * (the feed) that the post changed. The first load only records the stamp.
     */
    @Override
    protected void loadRelatedData() {
        SocialFeedPostItem item = getPageActorItem();
        String updatedAt = item != null ? item.getUpdatedAt() : null;
        // A post that is gone after having been shown counts as changed, because its null stamp
        // differs from the shown one. For example, shown "A" and reloaded "B" runs the closure and
        // records "B".
        if (shownUpdatedAt != null && !shownUpdatedAt.equals(updatedAt) && onPostChangedClosure != null) {
            onPostChangedClosure.execute();
        }
        shownUpdatedAt = updatedAt;
        if (item != null && isRatingEnabled()) {
            // Requests ratings for this single post's object id.
            RatingsManager.getInstance().loadRatings(getSchemaId(), new String[]{getObjectId()});
        }
    }

    public void navigateToAttachments(@Nullable SocialFeedPostItem postItem) {
        if (postItem != null) {
            // Opens nothing when the post has no photo attachment with a file id.
            PhotoViewerActor.presentAttachments(postItem.getAttachmentsList());
        }
    }

    /**
     * Resolved once: the collection has rating settings.
     */
    public boolean isRatingEnabled() {
        if (ratingEnabled == null) {
            ratingEnabled = RatingsManager.getInstance().getSettingsForCollection(getSchemaId()) != null;
        }
        return ratingEnabled;
    }

    public boolean getScrollToCommentOnOpen() {
        return scrollToCommentOnOpen;
    }

    @Nullable
    public String getCommentId() {
        return commentId;
    }

    public void setOnPostChangedClosure(@Nullable ExecuteOnViewClosure onPostChangedClosure) {
        this.onPostChangedClosure = onPostChangedClosure;
    }
}
