/*
 * Drives a catalog of Gemba walk posts. initParams switches on infinite scroll and pull-to-refresh
 * before the base setup. The query hooks add search, group filtering and search ordering.
 * preprocessLoadedItems preloads ratings, comment counts and author profiles for each loaded page.
 * Navigation methods open a post page, its attachments or a modal editor, and creating or deleting
 * a post reloads the catalog. The view gives a closure that shows a post's context menu.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.GembaFeedPostItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.google.gson.JsonObject;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Feed of Gemba walk posts, newest first, with infinite scroll, pull-to-refresh and search.
 */
public class GembaFeedActor extends BaseCatalogActor<GembaFeedPostItem> {

    /**
     * This JSON order list is what getDefaultOrder hands to the base catalog.
     */
    private static final String DEFAULT_ORDER = "[{\"createdAt\":false}]";
    /**
     * The order here matters: the weights in setOrderByCondition match these positions by index,
     * so title is the first.
     */
    private static final String[] SEARCH_FIELDS = {"title", "area", "task", "report"};

    private Boolean ratingEnabled;
    private ExecuteWithParamOnViewClosure<GembaFeedPostItem> showContextMenuClosure;

    public GembaFeedActor() {
        super(GembaFeedPostItem.class);
    }

    @Override
    protected boolean initParams() {
        // Both flags are set before the base setup runs, whether or not that setup succeeds.
        setIsInfinityScrollEnabled(true);
        setPullToRefreshEnabled(true);
        return super.initParams();
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery query) {
        // A null or empty search string leaves the query unsearched, and the group filter is added
        // either way.
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            // The words from getSearchWorldsArray are searched for in all four fields.
            query = query.search(SEARCH_FIELDS, getSearchWorldsArray());
        }
        return query.and(getGroupsFilterCondition());
    }

    @Nonnull
    @Override
    protected OrderedQuery setOrderByCondition(WhereQuery query) {
        OrderedQuery orderedQuery = super.setOrderByCondition(query);
        // The similarity sort, in descending order, is added only while a search string is
        // present.
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            // A title match weighs twice a match in the other fields.
            orderedQuery = orderedQuery.addSimilarityOperation("desc", SEARCH_FIELDS, new Integer[]{2, 1, 1, 1}, getSearchString());
        }
        return orderedQuery;
    }

    /**
     * Runs on the loading thread: preloads ratings, comment counts and the authors' profiles for
     * the page.
     */
    @Override
    public List<GembaFeedPostItem> preprocessLoadedItems(List<GembaFeedPostItem> items) {
        // Item ids are collected for the ratings and comments calls, while owner ids are
        // de-duplicated. Five posts by two authors, for example, fetch just two profiles.
        List<String> itemsIds = new LinkedList<>();
        List<Integer> ownersIds = new LinkedList<>();
        for (GembaFeedPostItem item : items) {
            itemsIds.add(item.getId());
            if (!ownersIds.contains(item.getOwnerId())) {
                ownersIds.add(item.getOwnerId());
            }
        }
        String[] ids = itemsIds.toArray(new String[0]);
        if (isRatingEnabled()) {
            RatingsManager.getInstance().loadRatings(getSchemaId(), ids);
        }
        // Comment counts are preloaded only when comments are enabled for this collection with no
        // particular item given.
        if (CommentsManager.getInstance().isEnabledForCollectionAndItem(getSchemaId(), null)) {
            CommentsManager.getInstance().preloadCommentsCount(getSchemaId(), ids);
        }
        // The returned profiles are discarded; the call is made only to preload them.
        UserProfileManager.getInstance().getUserProfiles(ownersIds.toArray(new Integer[0]));
        // The list is returned unchanged, so no item is filtered out here.
        return items;
    }

    public void navigateToAttachments(@Nullable GembaFeedPostItem postItem) {
        if (postItem != null) {
            PhotoViewerActor.presentAttachments(postItem.getAttachmentsList());
        }
    }

    public void navigateTo(@Nullable GembaFeedPostItem postItem) {
        navigateTo(postItem, false);
    }

    /**
     * Opens the post page on a background thread; scrollComment opens it at the comments. A null
     * post is ignored.
     */
    public void navigateTo(@Nullable final GembaFeedPostItem postItem, final boolean scrollComment) {
        if (postItem == null) {
            return;
        }
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final JsonObject configurationParamsJson = new JsonObject();
                configurationParamsJson.addProperty(GembaPostPageActor.JSON_OBJECT_ID_KEY, postItem.getId());
                configurationParamsJson.addProperty(GembaPostPageActor.JSON_SCHEMA_ID_KEY, postItem.getCollectionName());
                if (scrollComment) {
                    configurationParamsJson.addProperty(GembaPostPageActor.JSON_SCROLL_TO_COMMENT_KEY, true);
                }
                BaseNavigationActor targetActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                    setName(GembaPostPageActor.class.getSimpleName());
                    setParamsString(configurationParamsJson.toString());
                }});
                // This pushes onto the feed's own controller with no modal fallback, unlike
                // EventsPageActor.navigate, so a controller must already be set.
                getNavigationController().navigateTo(targetActor);
            }
        });
    }

    /**
     * Shows the new post editor modally from the root actor; a saved post reloads the feed,
     * bypassing the cache.
     */
    public void newGembaPost() {
        final JsonObject configurationParamsJson = new JsonObject();
        configurationParamsJson.addProperty(NewGembaPostActor.JSON_SCHEMA_ID_KEY, getSchemaId());
        // The cast holds as long as the factory makes the class whose name is given here.
        NewGembaPostActor targetActor = (NewGembaPostActor) NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName(NewGembaPostActor.class.getSimpleName());
            setParamsString(configurationParamsJson.toString());
        }});
        targetActor.setOnPostSavedClosure(new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                reloadCollectionData(true);
            }
        });
        GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(targetActor);
    }

    /**
     * Does nothing until the view has set the closure.
     */
    public void openContextMenu(GembaFeedPostItem postItem) {
        if (showContextMenuClosure != null) {
            showContextMenuClosure.execute(postItem);
        }
    }

    /**
     * Deletes the post with the same request as social posts; once deleted, the feed reloads past
     * the cache.
     */
    public void deletePost(@Nonnull GembaFeedPostItem postItem) {
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(GarnetecServiceClient.deleteCollectionObjectRequest(postItem.getCollectionName(), postItem.getId()), new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                // A failed delete is ignored: no error is shown and the feed stays as it is.
                if (result.getSuccess()) {
                    reloadCollectionData(true);
                }
            }
        });
    }

    public void setShowContextMenuClosure(@Nullable ExecuteWithParamOnViewClosure<GembaFeedPostItem> closure) {
        this.showContextMenuClosure = closure;
    }

    /**
     * Resolved once: the collection has rating settings.
     */
    public boolean isRatingEnabled() {
        // Null means not resolved yet; the first answer is kept for this actor's life.
        if (ratingEnabled == null) {
            ratingEnabled = RatingsManager.getInstance().getSettingsForCollection(getSchemaId()) != null;
        }
        return ratingEnabled;
    }

    @Override
    protected String getDefaultOrder() {
        return DEFAULT_ORDER;
    }
}
