/*
 * Builds a year-filtered calendar list of events. initParams reads the grouping, current-user-only
 * and year options from the actor's JSON parameters, then picks a starting year. The three query
 * overrides keep dated, top-level, non-canceled events, add text search and group filtering, and
 * order by start time. preprocessLoadedItems then drops hidden or non-member events and events
 * outside the selected year, and preloads participant activity, ratings and comment counts for the
 * events it keeps. The year filter is applied only to loaded items, so setFilteredYear has to run
 * before items are processed for a new year to take effect.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.eventmemberships.EventMembershipsManager;
import com.garnetec.core.eventmemberships.dto.EventMemberships;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class EventsCalendarActor extends BaseCatalogActor<EventCatalogItem> {

    private static final String TAG = EventsCalendarActor.class.getSimpleName();
    private static final String AREAS_FIELD_NAME = "areaId";

    public static final String JSON_YEARS_KEY = "years";
    public static final String JSON_GROUP_BY_MONTH_KEY = "isGroupByMonthsEnabled";
    private static final String JSON_WITH_CURRENT_USER_ONLY_KEY = "isWithCurrentUserOnly";

    private List<AreaCatalogItem> allAreas;
    private boolean groupByMonth = false;
    private boolean withCurrentUserOnly = false;
    private List<String> availableYears = new LinkedList<>();
    /**
     * Year string compared with each event's start and end year; null disables the year filter,
     * but initParams always replaces null with a default through setFilteredYear.
     */
    private String filteredYear;
    /**
     * Boxed so that null means the rating settings have not been looked up yet; isRatingEnabled
     * fills it on first use.
     */
    private Boolean ratingEnabled;
    /**
     * Four-digit years, judged in GMT because the constructor sets that zone;
     * preprocessLoadedItems and setFilteredYear both use it, so filter and event years share one
     * format.
     */
    private SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy", Locale.US);

    public EventsCalendarActor() {
        super(EventCatalogItem.class);
        yearFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    protected boolean initParams() {
        boolean warnings = super.initParams();
        setIsInfinityScrollEnabled(false);

        if (jsonDictionary.containsKey(JSON_GROUP_BY_MONTH_KEY))
        {
            // Boolean.parseBoolean returns false for anything other than "true" in any case, so a
            // malformed value turns the option off rather than throwing.
            try { setGroupByMonth(Boolean.parseBoolean(jsonDictionary.get(JSON_GROUP_BY_MONTH_KEY))); }
            catch (Exception ex) { GarnetecLogger.logError(TAG, ex); }
        }

        if (jsonDictionary.containsKey(JSON_WITH_CURRENT_USER_ONLY_KEY))
        {
            try { setWithCurrentUserOnly(Boolean.parseBoolean(jsonDictionary.get(JSON_WITH_CURRENT_USER_ONLY_KEY))); }
            catch (Exception ex) { GarnetecLogger.logError(TAG, ex); }
        }

        if (jsonDictionary.containsKey(JSON_YEARS_KEY)) {
            try {
                // The value must be a JSON array of year strings; a parse failure is logged and
                // keeps the previous list, which starts empty, while a JSON null can leave the
                // list null.
                setAvailableYears(new Gson().<List<String>>fromJson(jsonDictionary.get(JSON_YEARS_KEY), new TypeToken<List<String>>(){}.getType()));
            } catch (Exception ex) {
                GarnetecLogger.logError(TAG, ex);
            }

            // Year tags are enabled only when at least one year was configured.
            if (getAvailableYears() != null && !getAvailableYears().isEmpty()) {
                setTagsEnabled(true);
            }
        }

        // Runs after the years list is read, because the default year chosen for null depends on
        // that list.
        setFilteredYear(null);

        return warnings;
    }

    @Nonnull
    @Override
    protected WhereQuery setFilterCondition(WhereQuery globalCondition) {
        // getFieldFilterCondition adds the base class field filters onto this same query before it
        // becomes the global condition.
        WhereQuery query = new WhereQuery()
                .exists("beginAt")
                .notExists("parentId")
                .notEquals("isCanceled", true);
        getFieldFilterCondition(query);
        return globalCondition.setGlobalCondition(query);
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery query) {
        // With a search string, title and description are matched against the search words and
        // combined with the group filter; otherwise only the group filter applies.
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
        // description 1; otherwise the order stays start time, then orderIndex, then title.
        return getSearchString() != null && !getSearchString().isEmpty() ?
                orderedQuery.addSimilarityOperation("desc",
                        new String[]{EventCatalogItem.TITLE_FIELD, EventCatalogItem.DESCRIPTION_FIELD},
                        new Integer[]{2, 1}, getSearchString())
                : orderedQuery;
    }

    @Override
    public List<EventCatalogItem> preprocessLoadedItems(List<EventCatalogItem> loadedItems) {
        List<String> itemIds = new LinkedList<>();
        // Base preprocessing runs first, and ids are collected without duplicates so memberships
        // are requested once per distinct event.
        final List<EventCatalogItem> items = super.preprocessLoadedItems(loadedItems);
        final List<EventCatalogItem> filteredItems = new LinkedList<>();
        for (EventCatalogItem item : items) {
            if (!itemIds.contains(item.getId())) {
                itemIds.add(item.getId());
            }
        }
        // One membership lookup covers all loaded events; itemIds is then cleared and reused to
        // hold only the ids of events that are kept.
        final List<EventMemberships> userEventsMemberships = EventMembershipsManager.getInstance().getUserEventsMemberships(getSchemaId(), itemIds);
        itemIds.clear();
        for (final EventCatalogItem item : items) {
            // hidden events and the "current user only" mode show only events the user is a member of
            if ((item.getRegistrationType() == EventCatalogItem.RegistrationType.hidden || getWithCurrentUserOnly())
                    && !IterableUtils.matchesAny(userEventsMemberships, new Predicate<EventMemberships>() {
                @Override
                public boolean evaluate(EventMemberships m) {
                    // A membership matches only when its schema and object ids are both set and
                    // equal the item's collection name and id.
                    return m.getEventSchemaId() != null && m.getEventObjectId() != null
                            && m.getEventSchemaId().equals(item.getCollectionName()) && m.getEventObjectId().equals(item.getId());
                }
            })) {
                continue;
            }

            // filtering.
            if (filteredYear != null) {
                // An event is kept if its start year or its end year equals the filter. An event
                // running from December of the previous year into January of the filter year is
                // kept, while one running from the previous year to the next year is dropped. A
                // missing end date yields an empty string, which never matches.
                String beginAt = yearFormatter.format(item.getBeginAt());
                String endAt = item.getEndAt() != null ? yearFormatter.format(item.getEndAt()) : "";
                if (!filteredYear.equals(beginAt) && !filteredYear.equals(endAt)) continue;
            }

            filteredItems.add(item);
            if (!itemIds.contains(item.getId())) {
                itemIds.add(item.getId());
            }
        }
        // Participants are looked up only for kept events, and their activity is fetched only when
        // there are some and the activity indicator is enabled.
        final List<Integer> participants = EventMembershipsManager.getInstance().getParticipantsIdsList(getSchemaId(), itemIds);
        if (!participants.isEmpty() && UserProfileManager.getInstance().isActivityIndicatorEnabled()) {
            UserProfileManager.getInstance().getUsersActivity(participants);
        }
        // Ratings and comment counts are preloaded for the same kept ids, each only when enabled
        // for this schema.
        if (isRatingEnabled()) {
            RatingsManager.getInstance().loadRatings(getSchemaId(), itemIds.toArray(new String[itemIds.size()]));
        }
        if (CommentsManager.getInstance().isEnabledForCollectionAndItem(getSchemaId(), null)) {
            CommentsManager.getInstance().preloadCommentsCount(getSchemaId(), itemIds.toArray(new String[itemIds.size()]));
        }

        // Only the working lists are cleared; filteredItems is a separate list and is returned
        // intact.
        itemIds.clear();
        participants.clear();

        return filteredItems;
    }

    /**
     * Opens the event page without scrolling to comments.
     */
    public void navigateToItem(final EventCatalogItem item) {
        navigateToItem(item, false);
    }
    public void navigateToItem(final EventCatalogItem item, final boolean scrollToComment) {
        // On a background thread, this builds the page parameters (objectId, schemaId and, when
        // requested, scrollToCommentOnOpen) and creates the actor by name through
        // NavigationActorUtils. It casts the result to EventsPageActor, registers a closure that
        // refreshes the item's status on another background thread after each state change, and
        // then navigates.
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final JsonObject configurationParamsJson = new JsonObject();
                configurationParamsJson.addProperty("objectId", item.getId());
                configurationParamsJson.addProperty("schemaId", item.getCollectionName());
                if (scrollToComment) {
                    configurationParamsJson.addProperty("scrollToCommentOnOpen", true);
                }
                final BaseNavigationActor actor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                    setName(EventsPageActor.class.getSimpleName());
                    setParamsString(configurationParamsJson.toString());
                }});
                ((EventsPageActor) actor).setOnStateChangedClosure(new ExecuteOnViewClosure() {
                    @Override
                    public void execute() {
                        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                            @Override
                            public void run() {
                                item.updateStatus();
                            }
                        });
                    }
                });
                getNavigationController().navigateTo(actor);
            }
        });
    }

    public List<AreaCatalogItem> getAllAreas() {
        // Lazily loaded and cached; if the reference collection is null, allAreas stays null and
        // the next call tries again.
        if (allAreas != null) return allAreas;
        final CollectionItems<AreaCatalogItem> allAreasCollection = CollectionManager.getRefCollectionItems(
                AreaCatalogItem.class,
                getSchemaId(),
                AREAS_FIELD_NAME);
        if (allAreasCollection != null) allAreas = allAreasCollection.getItems();
        return allAreas;
    }

    public boolean isRatingEnabled() {
        // The first call checks whether rating settings exist for this schema; that answer is
        // cached for the actor's lifetime.
        if (ratingEnabled == null) {
            ratingEnabled = RatingsManager.getInstance().getSettingsForCollection(getSchemaId()) != null;
        }
        return ratingEnabled;
    }

    public void setGroupByMonth(boolean groupByMonth) {
        this.groupByMonth = groupByMonth;
    }

    public boolean getGroupByMonth() {
        return groupByMonth;
    }

    public void setWithCurrentUserOnly(boolean withCurrentUserOnly) {
        this.withCurrentUserOnly = withCurrentUserOnly;
    }

    public boolean getWithCurrentUserOnly() {
        return withCurrentUserOnly;
    }

    public void setAvailableYears(List<String> availableYears) {
        this.availableYears = availableYears;
    }

    public List<String> getAvailableYears() {
        return availableYears;
    }

    public String getFilteredYear() {
        return filteredYear;
    }

    public void setFilteredYear(@Nullable String filteredYear) {
        // Defaults to the current GMT year when no years are configured or the list contains it;
        // otherwise it takes the last list entry, so with years [A, B] and a current year not
        // listed, the filter becomes B.
        if (filteredYear == null) {
            String currentYear = yearFormatter.format(new Date());
            if (getAvailableYears() == null || getAvailableYears().isEmpty()
                    || getAvailableYears().contains(currentYear)) {
                this.filteredYear = currentYear;
            } else {
                this.filteredYear = getAvailableYears().get(getAvailableYears().size() - 1);
            }
        } else {
            this.filteredYear = filteredYear;
        }
    }
}
