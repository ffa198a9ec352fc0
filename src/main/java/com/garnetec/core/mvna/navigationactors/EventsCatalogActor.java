/*
 * Lists events as a catalog. initParams reads the month-grouping option, which is on by default.
 * The query overrides keep events with a start time, limit them to top-level events unless
 * favorites or a search are shown, add search and group filtering, and order by start time.
 * preprocessLoadedItems preloads participant activity for all loaded events, then returns the base
 * preprocessing result without removing anything itself. getAllAreas lazily loads and caches area
 * reference items.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.eventmemberships.EventMembershipsManager;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

public class EventsCatalogActor extends BaseCatalogActor<EventCatalogItem> {

    private static final String TAG = EventsCatalogActor.class.getSimpleName();
    private static final String AREAS_FIELD_NAME = "areaId";

    public static final String JSON_GROUP_BY_MONTH_KEY = "isGroupByMonthsEnabled";

    private List<AreaCatalogItem> allAreas;
    /**
     * Month grouping is on unless the params key is present with a value other than "true", since
     * parseBoolean yields false for those.
     */
    private boolean groupByMonth = true;

    public EventsCatalogActor() {
        super(EventCatalogItem.class);
    }

    @Override
    protected boolean initParams() {
        final boolean warnings = super.initParams();
        setIsInfinityScrollEnabled(false);

        if (jsonDictionary.containsKey(JSON_GROUP_BY_MONTH_KEY))
        {
            try { setGroupByMonth(Boolean.parseBoolean(jsonDictionary.get(JSON_GROUP_BY_MONTH_KEY))); }
            catch (Exception ex) { GarnetecLogger.logError(TAG, ex); }
        }

        return warnings;
    }

    @Nonnull
    @Override
    protected WhereQuery setFilterCondition(WhereQuery globalCondition) {
        // top-level events only, unless favorites or search results are shown
        WhereQuery query = isFavoritesOnly() || (getSearchString() != null && !getSearchString().isEmpty())
                ? new WhereQuery().exists("beginAt")
                : new WhereQuery().notExists("parentId").exists("beginAt");
        // The base class field filters are added to the same query before it becomes the global
        // condition.
        getFieldFilterCondition(query);
        return globalCondition.setGlobalCondition(query);
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery query) {
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            return query
                    .search(new String[]{EventCatalogItem.TITLE_FIELD, EventCatalogItem.DESCRIPTION_FIELD}, getSearchWorldsArray())
                    .and(getGroupsFilterCondition());
        } else {
            return query.and(getGroupsFilterCondition());
        }
    }

    @Nonnull
    @Override
    protected OrderedQuery setOrderByCondition(WhereQuery query) {
        OrderedQuery orderedQuery = query
                .orderBy("beginAt")
                .thenBy("orderIndex")
                .thenBy("title");
        // During a search, a descending similarity ranking is added with title weighted 2 and
        // description 1; otherwise the order is start time, then orderIndex, then title.
        return getSearchString() != null && !getSearchString().isEmpty() ?
                orderedQuery.addSimilarityOperation("desc",
                        new String[]{EventCatalogItem.TITLE_FIELD, EventCatalogItem.DESCRIPTION_FIELD},
                        new Integer[]{2, 1}, getSearchString()) :
                orderedQuery;
    }

    @Override
    public List<EventCatalogItem> preprocessLoadedItems(List<EventCatalogItem> loadedItems) {
        List<String> itemIds = new LinkedList<>();
        // Ids are collected without duplicates from all loaded items, so participants are
        // requested once per distinct event.
        for (EventCatalogItem item : loadedItems) {
            if (!itemIds.contains(item.getId())) {
                itemIds.add(item.getId());
            }
        }
        final List<Integer> ids = EventMembershipsManager
                .getInstance().getParticipantsIdsList(getSchemaId(), itemIds);
        // Activity is fetched only when participants exist and the activity indicator is enabled.
        if (!ids.isEmpty() && UserProfileManager.getInstance().isActivityIndicatorEnabled()) {
            UserProfileManager.getInstance().getUsersActivity(ids);
        }

        itemIds.clear();
        ids.clear();

        // The lookup above runs on the raw loaded list, before the base class processes it.
        return super.preprocessLoadedItems(loadedItems);
    }

    public List<AreaCatalogItem> getAllAreas() {
        // Cached after the first successful load; a null reference collection leaves allAreas
        // null, so the next call retries.
        if (allAreas != null) return allAreas;
        final CollectionItems<AreaCatalogItem> allAreasCollection = CollectionManager.getRefCollectionItems(
                AreaCatalogItem.class,
                getSchemaId(),
                AREAS_FIELD_NAME);
        if (allAreasCollection != null) allAreas = allAreasCollection.getItems();
        return allAreas;
    }

    public void setGroupByMonth(boolean groupByMonth) {
        this.groupByMonth = groupByMonth;
    }

    public boolean getGroupByMonth() {
        return groupByMonth;
    }

}
