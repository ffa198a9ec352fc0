/*
 * Page model for one Gemba post. Like the events page, it reads a scroll-to-comment flag and a
 * comment id from the params. After the base class has loaded the post, it preloads the author's
 * profile and, when the collection has rating settings, the post's ratings. The rating flag is
 * worked out once and kept.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.GembaFeedPostItem;
import com.garnetec.core.mvna.navigationactors.base.BasePageActor;

import javax.annotation.Nullable;

/**
 * Page of one Gemba walk post with its attachments, likes and comments.
 */
public class GembaPostPageActor extends BasePageActor<GembaFeedPostItem> {

    public static final String JSON_SCROLL_TO_COMMENT_KEY = "scrollToCommentOnOpen";
    public static final String JSON_COMMENT_ID_KEY = "commentId";

    private boolean scrollToCommentOnOpen = false;
    private String commentId;
    private Boolean ratingEnabled;

    public GembaPostPageActor() {
        super(GembaFeedPostItem.class);
    }

    @Override
    protected boolean initParams() {
        boolean result = super.initParams();
        // Missing keys keep the defaults: no scrolling, and a null comment id.
        if (jsonDictionary.containsKey(JSON_SCROLL_TO_COMMENT_KEY)) {
            scrollToCommentOnOpen = Boolean.parseBoolean(jsonDictionary.get(JSON_SCROLL_TO_COMMENT_KEY));
        }
        if (jsonDictionary.containsKey(JSON_COMMENT_ID_KEY)) {
            commentId = jsonDictionary.get(JSON_COMMENT_ID_KEY);
        }
        return result;
    }

    @Override
    protected void loadRelatedData() {
        // Both preloads need the loaded item. Ratings are looked up by this page's object id.
        if (getPageActorItem() != null) {
            UserProfileManager.getInstance().getUserProfiles(new Integer[]{getPageActorItem().getOwnerId()});
        }
        if (getPageActorItem() != null && isRatingEnabled()) {
            RatingsManager.getInstance().loadRatings(getSchemaId(), new String[]{getObjectId()});
        }
    }

    public void navigateToAttachments(@Nullable GembaFeedPostItem postItem) {
        if (postItem != null) {
            PhotoViewerActor.presentAttachments(postItem.getAttachmentsList());
        }
    }

    /**
     * Resolved once: the collection has rating settings.
     */
    public boolean isRatingEnabled() {
        // Null means not resolved yet; after the first call the answer is kept.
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
}
