/*
 * Builds a page for one area catalog item and loads two related lists for it: events tied to the
 * area within a date window, and the area's child areas. The inherited loading flow calls
 * loadRelatedData, which fills both cached lists that the getters then return. While loading
 * events, it gathers the participant ids of every matching event and, when the activity indicator
 * is on, requests those users' activity. navigateTo opens a child area by building a configuration
 * named after this class, whose params carry the child's id and collection.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.ReferencesManager;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.eventmemberships.EventMembershipsManager;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BasePageActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AreasPageActor extends BasePageActor<AreaCatalogItem> {

    public AreasPageActor() {
        super(AreaCatalogItem.class);
    }

    /**
     * Loads events first and child areas second; both read the current object and schema ids, so
     * they must run after those are set.
     */
    @Override
    protected void loadRelatedData() {
        loadEventItems();
        loadAreaChildItems();
    }

    private String configurationCss;

    @Nullable
    public String getConfigurationCss() {
        // Lazily cached. An empty string counts as unset, so it triggers a fresh lookup on every
        // call until a non-empty value is stored.
        if (configurationCss == null || configurationCss.isEmpty()) {
            configurationCss = getCurrentCommonCSS();
        }
        return configurationCss;
    }

    private String sessionFromNativeJson;

    @Nonnull
    public String getSessionFromNativeJson() {
        // The lookup happens only once the configuration manager is initialized. Before that, the
        // stored value is returned unchanged.
        if ((sessionFromNativeJson == null || sessionFromNativeJson.isEmpty())
                && AppConfigurationManager.isInitialized()) {
            sessionFromNativeJson = AppConfigurationManager
                    .getInstance()
                    .getSessionFromNativeJson(this);
        }
        return sessionFromNativeJson;
    }

    public boolean isFavoritesEnabled() {
        return FavoritesManager.getInstance().isEnabledForCollection(getSchemaId());
    }

    private List<EventCatalogItem> eventItems;

    private void loadEventItems() {
        List<String> collectionIds = ReferencesManager.getCollectionIdsWithRef(
                getSchemaId(),
                EventCatalogItem.class);
        // Midnight GMT today is the lower bound for upcoming events.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Date todayDate = c.getTime();
        // Moves back seven days from midnight to set the lookback bound, e.g. day 10 becomes day
        // 3. The calendar is lenient by default, so a result below 1 rolls into the previous year.
        c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) - 7);
        Date startDate = c.getTime();

        // Non-cancelled events of this area that begin today or later, end within the last week,
        // or have no end and began within the last week
        OrderedQuery eventItemsQuery = new WhereQuery()
                .setGlobalCondition((
                        new WhereQuery().equals(EventCatalogItem.AREA_ID_FIELD, getObjectId())
                                .notEquals("isCanceled", true))
                ).exists(EventCatalogItem.BEGIN_AT_FIELD).greaterThanOrEqual(EventCatalogItem.BEGIN_AT_FIELD, todayDate)
                .and(BaseCatalogActor.getGroupsFilterCondition()).or().exists(EventCatalogItem.END_AT_FIELD)
                .greaterThanOrEqual(EventCatalogItem.END_AT_FIELD, startDate)
                .and(BaseCatalogActor.getGroupsFilterCondition()).or().exists(EventCatalogItem.BEGIN_AT_FIELD)
                .notExists(EventCatalogItem.END_AT_FIELD)
                .and(BaseCatalogActor.getGroupsFilterCondition()).greaterThanOrEqual(EventCatalogItem.BEGIN_AT_FIELD, startDate)
                .orderBy(EventCatalogItem.BEGIN_AT_FIELD).thenBy("orderIndex").thenBy(EventCatalogItem.TITLE_FIELD);

        // Stays null when no collection references events or no collection returns items, so
        // callers of getEventItems must handle null as well as an empty list.
        List<EventCatalogItem> result = null;
        if (collectionIds != null) {
            List<Integer> eventsParticipantsIds = new LinkedList<>();
            // Each referencing collection is queried separately with the same query. Its
            // participant ids are requested using that collection's id and its own event ids.
            for (String eId : collectionIds) {
                CollectionItems<EventCatalogItem> ccc = CollectionManager
                        .getItems(EventCatalogItem.class, eId, eventItemsQuery);

                if (ccc.getItems() != null) {
                    if (result == null) result = new LinkedList<>();
                    List<String> eventsIds = new LinkedList<>();
                    // Keeps each event id once, in first-seen order, before asking for
                    // participants.
                    for (EventCatalogItem eci : ccc.getItems())
                        if (!eventsIds.contains(eci.getId()))
                            eventsIds.add(eci.getId());
                    List<Integer> curParticipantsIds = EventMembershipsManager
                            .getInstance()
                            .getParticipantsIdsList(eId, eventsIds);
                    eventsIds.clear();
                    eventsParticipantsIds.addAll(curParticipantsIds);

                    result.addAll(ccc.getItems());
                }
            }
            // Activity is requested only when there is at least one participant and the indicator
            // is enabled. The returned value is not used here.
            if (!eventsParticipantsIds.isEmpty()
                    && UserProfileManager.getInstance().isActivityIndicatorEnabled())
                UserProfileManager.getInstance().getUsersActivity(eventsParticipantsIds);
            eventsParticipantsIds.clear();
        }

        if (result != null && !result.isEmpty()) {
            // Latest begin date first, then by order index, then by title
            Collections.sort(result, new Comparator<EventCatalogItem>() {
                @Override
                public int compare(EventCatalogItem lhs, EventCatalogItem rhs) {

                    if (lhs.getBeginAt() != null && (rhs.getBeginAt() == null || lhs.getBeginAt().getTime() > rhs.getBeginAt().getTime()))
                        return -1;
                    else if (rhs.getBeginAt() != null && (lhs.getBeginAt() == null || lhs.getBeginAt().getTime() < rhs.getBeginAt().getTime()))
                        return 1;

                    if (rhs.getOrderIndex() == null && lhs.getOrderIndex() != null || lhs.getOrderIndex() != null && rhs.getOrderIndex() != null && lhs.getOrderIndex() < rhs.getOrderIndex())
                        return -1;
                    if (lhs.getOrderIndex() == null && rhs.getOrderIndex() != null || rhs.getOrderIndex() != null && lhs.getOrderIndex() != null && lhs.getOrderIndex() > rhs.getOrderIndex())
                        return 1;

                    return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
                }
            });
        }
        // Replaces any previous list, including with null, each time related data loads.
        eventItems = result;
    }

    @Nullable
    public List<EventCatalogItem> getEventItems() {
        return eventItems;
    }

    private List<AreaCatalogItem> areaChildItems;

    private void loadAreaChildItems() {
        // Children are areas in the same schema collection whose parentId equals this area's
        // object id. They are ordered by orderIndex, then title.
        OrderedQuery areaChildItemsQuery = new WhereQuery()
                .equals("parentId", getObjectId())
                .orderBy("orderIndex")
                .thenBy(AreaCatalogItem.TITLE_FIELD);
        CollectionItems<AreaCatalogItem> collectionItems = CollectionManager
                .getItems(AreaCatalogItem.class, getSchemaId(), areaChildItemsQuery);
        // Stored as returned by the collection manager, which may be null.
        areaChildItems = collectionItems.getItems();
    }

    @Nullable
    public List<AreaCatalogItem> getAreaChildItems() {
        return areaChildItems;
    }

    /**
     * Builds a new page for the given child area rather than reusing this actor.
     */
    public void navigateTo(AreaCatalogItem ac) {
        final JsonObject configurationParamsJson = new JsonObject();
        // The objectId and schemaId keys carry the child's id and the name of its collection.
        configurationParamsJson.addProperty("objectId", ac.getId());
        configurationParamsJson.addProperty("schemaId", ac.getCollectionName());
        // An anonymous subclass with an instance initializer sets the name and the params before
        // the configuration is used. The name is this class's simple name.
        ActorConfiguration configuration = new ActorConfiguration() {
            {
                setName(AreasPageActor.class.getSimpleName());
                setParamsString(configurationParamsJson.toString());
            }
        };
        BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(configuration);
        // Hands the created actor to the navigation controller, which performs the transition.
        getNavigationController().navigateTo(navigationActor);
    }
}
