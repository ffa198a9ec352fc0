/*
 * Builds the queries for a catalog of user profiles. A global filter keeps only profiles whose
 * first and last names both exist and are non-empty. The where clause adds optional free-text
 * search and always adds the groups filter. Ordering takes the base ordering and, while a search
 * string is set, appends a similarity ranking. Once items are loaded, their user ids are gathered
 * so that activity status can be requested. The favorites flag is read during initParams from the
 * actor's schema id.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class ContactsCatalogActor extends BaseCatalogActor<UserProfileItem> {

    private static final String TAG = ContactsCatalogActor.class.getSimpleName();
    /**
     * Sort keys in order of precedence: orderIndex, then lastName, then firstName. getDefaultOrder
     * returns this string.
     */
    public static final String DEFAULT_ORDER = "[{\"orderIndex\":true}, {\"lastName\":true}, {\"firstName\":true}]";

    private boolean isFavoritesEnabled = false;

    public ContactsCatalogActor() {
        super(UserProfileItem.class);
    }

    @Override
    protected boolean initParams() {
        boolean result = super.initParams();
        // The favorites lookup uses getSchemaId() after super.initParams has run, and it does not
        // change the result that is returned.
        setFavoritesEnabled(FavoritesManager.getInstance().isEnabledForCollection(getSchemaId()));
        return result;
    }

    @Nonnull
    @Override
    protected WhereQuery setFilterCondition(WhereQuery whereQuery) {
        // exists drops records that lack the field, and notEquals "" drops records where it is
        // empty, so a profile needs both names filled to appear.
        WhereQuery filterCondition = new WhereQuery()
                .notEquals(UserProfileItem.FIRST_NAME_FIELD, "")
                .notEquals(UserProfileItem.LAST_NAME_FIELD, "")
                .exists(UserProfileItem.FIRST_NAME_FIELD)
                .exists(UserProfileItem.LAST_NAME_FIELD);
        // The return value is ignored, so field filters take effect only if they are added to
        // filterCondition itself.
        getFieldFilterCondition(filterCondition);
        return whereQuery.setGlobalCondition(filterCondition);
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery whereQuery) {
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            String[] searchFields = new String[]{UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD, UserProfileItem.POSITION_FIELD, UserProfileItem.COMPANY_FIELD};
            // A null or empty search string skips the search, but the groups filter is ANDed in on
            // both branches.
            return whereQuery.search(searchFields, getSearchWorldsArray()).and(getGroupsFilterCondition());
        } else
            return whereQuery.and(getGroupsFilterCondition());
    }

    @Nonnull
    @Override
    protected OrderedQuery setOrderByCondition(WhereQuery whereQuery) {
        OrderedQuery orderedQuery = super.setOrderByCondition(whereQuery);
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            String[] searchFields = new String[]{UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD, UserProfileItem.POSITION_FIELD, UserProfileItem.COMPANY_FIELD};
            // Priorities match searchFields by index: firstName 2, lastName 3, position 1, company
            // 1. The similarity step is appended after the base ordering from super.
            Integer[] priorities = new Integer[]{2, 3, 1, 1};
            return orderedQuery.addSimilarityOperation("desc", searchFields, priorities, getSearchString());
        }
        return orderedQuery;
    }

    @Override
    public List<UserProfileItem> preprocessLoadedItems(List<UserProfileItem> loadedItems) {
        return filterLoadedItems(loadedItems);
    }

    /**
     * Returns the same list it is given, unchanged. Items with a null user id are skipped, and
     * activity is requested only when the indicator is enabled and at least one id was found.
     */
    public static List<UserProfileItem> filterLoadedItems(List<UserProfileItem> items)
    {
        List<Integer> userIdList = new ArrayList<>();
        for (UserProfileItem userProfileItem : items) {
            if (userProfileItem.getUserId() != null) {
                userIdList.add(userProfileItem.getUserId());
            }
        }

        if (UserProfileManager.getInstance().isActivityIndicatorEnabled() && userIdList.size() > 0) {
            UserProfileManager.getInstance().getUsersActivity(userIdList);
            userIdList.clear();
        }

        return items;
    }

    public boolean isFavoritesEnabled() {
        return isFavoritesEnabled;
    }

    public void setFavoritesEnabled(boolean isFavoritesEnabled) {
        this.isFavoritesEnabled = isFavoritesEnabled;
    }

    public boolean isActivityIndicatorEnabled() {
        return UserProfileManager.getInstance().isActivityIndicatorEnabled();
    }

    @Override
    protected String getDefaultOrder() {
        return DEFAULT_ORDER;
    }
}
