/*
 * Builds an event's page model on top of the generic page actor. The params add a
 * scroll-to-comments flag and a comment id. loadRelatedData fills the membership, area,
 * participants and child events, which the view reads through getters. Registration changes go
 * through changeMembership, which stores the new membership and runs the view's closures. The
 * static navigate methods build a params JSON and open a new instance through the actor factory.
 * The CSS, the session JSON and the rating flag are worked out on first use and kept in fields.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.eventmemberships.EventMembershipsManager;
import com.garnetec.core.eventmemberships.dto.EventMemberships;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BasePageActor;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonObject;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Event page: description, area, participants, child events, the user's registration and
 * comments.
 */
public class EventsPageActor extends BasePageActor<EventCatalogItem> {

    public static final String JSON_SCROLL_TO_COMMENT_KEY = "scrollToCommentOnOpen";
    public static final String JSON_COMMENT_ID_KEY = "commentId";

    /**
     * This is false when the param is missing. parseBoolean gives true only for "true" in any
     * letter case, so "yes" or "1" leave it false.
     */
    private boolean scrollToCommentOnOpen = false;
    private String commentId;
    private String configurationCss;
    private String sessionFromNativeJson;
    private Boolean ratingEnabled;

    /**
     * These four are filled by loadRelatedData and stay null until it has run, or for good when
     * the page item is null.
     */
    private EventMemberships userMembership;
    private AreaCatalogItem itemArea;
    private List<UserProfileItem> itemParticipants;
    private List<EventCatalogItem> eventChildItems;

    private ExecuteOnViewClosure onStatusChangedClosure;
    private ExecuteOnViewClosure onStateChangedClosure;
    private ExecuteOnViewClosure navigateToBottomClosure;

    public EventsPageActor() {
        super(EventCatalogItem.class);
    }

    @Override
    protected boolean initParams() {
        // The base result is returned unchanged, so the two optional params never make setup fail.
        boolean result = super.initParams();
        if (jsonDictionary.containsKey(JSON_SCROLL_TO_COMMENT_KEY)) {
            scrollToCommentOnOpen = Boolean.parseBoolean(jsonDictionary.get(JSON_SCROLL_TO_COMMENT_KEY));
        }
        if (jsonDictionary.containsKey(JSON_COMMENT_ID_KEY)) {
            commentId = jsonDictionary.get(JSON_COMMENT_ID_KEY);
        }
        return result;
    }

    /**
     * Runs on the loading thread: the user's membership, the area, the participants and the
     * visible child events (ordered by begin time, index and title) of the loaded event.
     */
    @Override
    protected void loadRelatedData() {
        EventCatalogItem item = getPageActorItem();
        // With no loaded item, none of the related fields are set and their getters keep returning
        // null.
        if (item == null) {
            return;
        }
        userMembership = EventMembershipsManager.getInstance().getUserEventMembership(getSchemaId(), getObjectId());
        itemArea = item.getArea();
        itemParticipants = EventMembershipsManager.getInstance().getParticipantsList(getSchemaId(), getObjectId());
        // Child events are those whose parentId is this object's id, limited by the same group
        // filter that catalogs use.
        WhereQuery childrenQuery = new WhereQuery().equals("parentId", getObjectId())
                .and(BaseCatalogActor.getGroupsFilterCondition());
        // Children sort by begin time, then orderIndex, then title. Two children starting at the
        // same time fall back to orderIndex, and equal indexes fall back to title.
        eventChildItems = CollectionManager.getItems(EventCatalogItem.class, getSchemaId(),
                childrenQuery.orderBy(EventCatalogItem.BEGIN_AT_FIELD).thenBy("orderIndex").thenBy(EventCatalogItem.TITLE_FIELD)).getItems();
        // Ratings for this single object are loaded only when the collection has rating settings.
        if (isRatingEnabled()) {
            RatingsManager.getInstance().loadRatings(getSchemaId(), new String[]{getObjectId()});
        }
    }

    /**
     * Registers the current user. Blocks until the backend answers, so it is called off the UI
     * thread. A failed request keeps the previous membership.
     */
    public void registerToEvent() {
        changeMembership(EventMembershipsManager.getInstance().registerToEvent(getSchemaId(), getObjectId()));
    }

    /**
     * Unregisters the current user, the same way as registerToEvent.
     */
    public void unregisterFromEvent() {
        changeMembership(EventMembershipsManager.getInstance().unregisterFromEvent(getSchemaId(), getObjectId()));
    }

    /**
     * The status closures run either way, so the view leaves its loading state.
     */
    private void changeMembership(@Nullable EventMemberships membership) {
        // A null membership, the failed-request case, keeps the old userMembership and skips the
        // state closure.
        if (membership != null) {
            userMembership = membership;
            if (onStateChangedClosure != null) {
                onStateChangedClosure.execute();
            }
        }
        if (onStatusChangedClosure != null) {
            onStatusChangedClosure.execute();
        }
    }

    /**
     * Scrolls the page down to the comments.
     */
    public void navigateToBottom() {
        if (navigateToBottomClosure != null) {
            navigateToBottomClosure.execute();
        }
    }

    /**
     * Opens the page without scrolling to the comments.
     */
    public static void navigate(@Nullable NavigationController navigationController, @Nullable EventCatalogItem item) {
        navigate(navigationController, item, false);
    }

    /**
     * Opens the event page on a background thread. Without a controller the page is presented
     * modally from the root actor. A null item is ignored.
     */
    public static void navigate(@Nullable final NavigationController navigationController, @Nullable final EventCatalogItem item, final boolean scrollToComment) {
        if (item == null) {
            return;
        }
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // The params carry the item's id and collection name. The scroll flag is added
                // only when set, so an absent key leaves the new page's flag false.
                final JsonObject configurationParamsJson = new JsonObject();
                configurationParamsJson.addProperty(JSON_OBJECT_ID_KEY, item.getId());
                configurationParamsJson.addProperty(JSON_SCHEMA_ID_KEY, item.getCollectionName());
                if (scrollToComment) {
                    configurationParamsJson.addProperty(JSON_SCROLL_TO_COMMENT_KEY, true);
                }
                // The page actor is made by its simple class name from a configuration that
                // carries the params string. The double-brace block is an anonymous
                // ActorConfiguration subclass.
                BaseNavigationActor actor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                    setName(EventsPageActor.class.getSimpleName());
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

    /**
     * Cached; fetched again while null or empty.
     */
    @Nullable
    public String getConfigurationCss() {
        // An empty result is not treated as cached, so it is fetched again on the next call.
        if (configurationCss == null || configurationCss.isEmpty()) {
            configurationCss = getCurrentCommonCSS();
        }
        return configurationCss;
    }

    @Nonnull
    public String getSessionFromNativeJson() {
        // The value is fetched only once the app configuration is initialized. A null or empty
        // value is fetched again on later calls.
        if ((sessionFromNativeJson == null || sessionFromNativeJson.isEmpty()) && AppConfigurationManager.isInitialized()) {
            sessionFromNativeJson = AppConfigurationManager.getInstance().getSessionFromNativeJson(this);
        }
        return sessionFromNativeJson;
    }

    public boolean isFavoritesEnabled() {
        // The favorites manager is asked on every call, unlike the rating flag, which is kept
        // after the first call.
        return FavoritesManager.getInstance().isEnabledForCollection(getSchemaId());
    }

    /**
     * Resolved once: the collection has rating settings.
     */
    public boolean isRatingEnabled() {
        // The Boolean field uses null to mean not yet resolved. The first answer is then kept for
        // this actor's whole life.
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

    @Nullable
    public EventMemberships getUserMembership() {
        return userMembership;
    }

    @Nullable
    public AreaCatalogItem getItemArea() {
        return itemArea;
    }

    @Nullable
    public List<UserProfileItem> getItemParticipants() {
        return itemParticipants;
    }

    @Nullable
    public List<EventCatalogItem> getEventChildItems() {
        return eventChildItems;
    }

    public void setOnStatusChangedClosure(@Nullable ExecuteOnViewClosure onStatusChangedClosure) {
        this.onStatusChangedClosure = onStatusChangedClosure;
    }

    /**
     * Run after the registration state changed, for the screen that opened this page.
     */
    public void setOnStateChangedClosure(@Nullable ExecuteOnViewClosure onStateChangedClosure) {
        this.onStateChangedClosure = onStateChangedClosure;
    }

    public void setNavigateToBottomClosure(@Nullable ExecuteOnViewClosure navigateToBottomClosure) {
        this.navigateToBottomClosure = navigateToBottomClosure;
    }
}
