/*
 * Page actor for one news item. On top of the base page params it reads two more: whether to
 * scroll to the comments on open, and which comment to show. The static navigate methods build the
 * params JSON from the item's id and collection. On a background thread they create the actor
 * through NavigationActorUtils by class name, then push it on the given controller or present it
 * modally from the root actor.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BasePageActor;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonObject;

import javax.annotation.Nullable;

/**
 * Page of one news item with its comments.
 */
public class NewsPageActor extends BasePageActor<NewsCatalogItem> {

    /**
     * Param key; navigate writes it only when scrolling is requested.
     */
    public static final String JSON_SCROLL_TO_COMMENT_KEY = "scrollToCommentOnOpen";
    public static final String JSON_COMMENT_ID_KEY = "commentId";

    /**
     * Stays false when the param is absent.
     */
    private boolean scrollToCommentOnOpen = false;
    private String commentId;

    public NewsPageActor() {
        super(NewsCatalogItem.class);
    }

    @Override
    protected boolean initParams() {
        boolean result = super.initParams();
        if (jsonDictionary.containsKey(JSON_SCROLL_TO_COMMENT_KEY)) {
            // Boolean.parseBoolean yields true only for "true" in any letter case; any other text
            // gives false.
            scrollToCommentOnOpen = Boolean.parseBoolean(jsonDictionary.get(JSON_SCROLL_TO_COMMENT_KEY));
        }
        if (jsonDictionary.containsKey(JSON_COMMENT_ID_KEY)) {
            commentId = jsonDictionary.get(JSON_COMMENT_ID_KEY);
        }
        return result;
    }

    public static void navigate(@Nullable NavigationController navigationController, @Nullable NewsCatalogItem item) {
        // Opens the page without scrolling to the comments.
        navigate(navigationController, item, false);
    }

    /**
     * Opens the news page on a background thread; scrollToComment opens it at the comments.
     * Without a controller the page is presented modally from the root actor. A null item is
     * ignored.
     */
    public static void navigate(@Nullable final NavigationController navigationController, @Nullable final NewsCatalogItem item, final boolean scrollToComment) {
        // Returns before any thread is submitted.
        if (item == null) {
            return;
        }
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final JsonObject configurationParamsJson = new JsonObject();
                // The object and schema id keys come from the base page actor, so initParams there
                // can find the item.
                configurationParamsJson.addProperty(JSON_OBJECT_ID_KEY, item.getId());
                configurationParamsJson.addProperty(JSON_SCHEMA_ID_KEY, item.getCollectionName());
                // Added only when true, so an absent key keeps the page's default of false.
                if (scrollToComment) {
                    configurationParamsJson.addProperty(JSON_SCROLL_TO_COMMENT_KEY, true);
                }
                // The actor is looked up by this class's simple name, with the built params as its
                // params string.
                BaseNavigationActor actor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                    setName(NewsPageActor.class.getSimpleName());
                    setParamsString(configurationParamsJson.toString());
                }});
                if (navigationController != null) {
                    navigationController.navigateTo(actor);
                } else {
                    GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(actor);
                }
            }
        });
    }

    public boolean getScrollToCommentOnOpen() {
        return scrollToCommentOnOpen;
    }

    @Nullable
    public String getCommentId() {
        return commentId;
    }
}
