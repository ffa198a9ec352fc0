/*
 * Shows one general catalog item as a page, along with its child items. initParams parses the
 * order JSON into a list of FieldOrder entries. When a page item exists, loadRelatedData stores
 * its user profiles, asking for user activity when that is enabled. It then loads the children
 * whose parentId equals this page's objectId, filtered by the current user's groups and sorted by
 * the parsed order. navigate opens a deep link, or else pushes another instance of this class with
 * the same order string, so the sort is kept while drilling down. The CSS and the session JSON are
 * fetched lazily and cached.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.interfaces.BaseCatalogNavigation;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BasePageActor;
import com.garnetec.core.queries.ConditionValue;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GeneralCatalogPageActor extends BasePageActor<GeneralCatalogItem>
        implements BaseCatalogNavigation<GeneralCatalogItem> {
    public static final String JSON_ORDER_KEY = "order";
    private final static String TAG = GeneralCatalogPageActor.class.getSimpleName();
    private String configurationCss;
    private String sessionFromNativeJson;
    /**
     * This page's order, or null without one. navigate forwards it so the next page uses the same
     * order.
     */
    private String orderString;
    private static final String DEFAULT_ORDER = "[{\"orderIndex\":true}, {\"title\":true}]";
    /**
     * Sort keys in priority order; setOrder fills them during initParams and setOrderByCondition
     * applies them in list order.
     */
    private ArrayList<BaseCatalogActor.FieldOrder> order = new ArrayList<>();
    /**
     * Null until loadGeneralCatalogChildItems runs, and it stays null when the page item's
     * children view type is hidden.
     */
    private List<GeneralCatalogItem> generalCatalogChildItems;
    private List <UserProfileItem> userProfiles;

    public GeneralCatalogPageActor() {
        super(GeneralCatalogItem.class);
    }

    @Override
    protected boolean initParams() {
        boolean result = super.initParams();
        if(jsonDictionary.containsKey(JSON_ORDER_KEY)) {
            try {
                // orderString is assigned before it is parsed, so it holds the configured text
                // that navigate forwards.
                orderString = jsonDictionary.get(JSON_ORDER_KEY);
                setOrder(orderString);
            } catch (Exception exception) {
                GarnetecLogger.logError(TAG, exception);
                setOrder(DEFAULT_ORDER);
            }
        }else{
            setOrder(DEFAULT_ORDER);
        }
        return result;
    }

    @Override
    protected void loadRelatedData() {
        // Without a page item, neither the profiles nor the children are loaded, and their getters
        // return null.
        if (getPageActorItem() == null){
            return;
        }
        setUserProfiles(getPageActorItem().getUserProfiles());
        loadGeneralCatalogChildItems();
    }

    @Nullable
    public String getConfigurationCss() {
        // A null or empty value is fetched again from getCurrentCommonCSS on each call, and a
        // non-empty one is reused.
        if (configurationCss == null || configurationCss.isEmpty())
            configurationCss = getCurrentCommonCSS();
        return configurationCss;
    }

    @Nonnull
    public String getSessionFromNativeJson() {
        // Fetched only once AppConfigurationManager is initialized; before that the field is
        // returned as it stands.
        if ((sessionFromNativeJson == null || sessionFromNativeJson.isEmpty()) && AppConfigurationManager.isInitialized()) {
            sessionFromNativeJson = AppConfigurationManager.getInstance().getSessionFromNativeJson(this);
        }
        return sessionFromNativeJson;
    }

    public boolean isFavoritesEnabled() {
        // Favorites are enabled per collection, and the collection is named by this page's
        // schemaId.
        return FavoritesManager.getInstance().isEnabledForCollection(getSchemaId());
    }

    public void loadGeneralCatalogChildItems() {
        // Hidden children are never queried.
        if (getPageActorItem().getChildrenViewType() == GeneralCatalogItem.ChildrenViewTypes.hidden)
            return;
        Class<GeneralCatalogItem> clazz = GeneralCatalogItem.class;
        // Children are the items whose parentId is this page's objectId, ANDed with the group
        // filter and then sorted by the parsed order.
        OrderedQuery orderedQuery =
                setOrderByCondition(
                        new WhereQuery().equals("parentId",getObjectId())
                                .and(getGroupsFilterCondition()));
        generalCatalogChildItems =  CollectionManager.getItems(clazz,
                getSchemaId(),
                orderedQuery).getItems();
    }

    @Nonnull
    public WhereQuery getGroupsFilterCondition(){
        WhereQuery whereQuery = new WhereQuery();
        UserProfileItem currentUserProfile = UserProfileManager.getInstance().getCurrentUserProfile();
        // Example: a user in groups [3, 7] sees items whose groupIds contain 3 or 7, lack
        // groupIds, or have an empty array. A user without groups sees only the last two kinds.
        if (currentUserProfile != null && currentUserProfile.getGroupIdsList() != null && !currentUserProfile.getGroupIdsList().isEmpty()) {
            whereQuery
                    .containsAny("groupIds",currentUserProfile.getGroupIdsList().toArray())
                    .or()
                    .notExists("groupIds")
                    .or()
                    .equals("groupIds", ConditionValue.EMPTY_ARRAY);
        } else {
            whereQuery
                    .notExists("groupIds")
                    .or()
                    .equals("groupIds", ConditionValue.EMPTY_ARRAY);
        }
        return whereQuery;
    }

    @Nullable
    public List<GeneralCatalogItem> getGeneralCatalogChildItems() {
        return generalCatalogChildItems;
    }

    @Override
    public void navigate(NavigationController parent, GeneralCatalogItem item) {
        if (item.getDeeplink() != null && !item.getDeeplink().isEmpty()) {
            UrlResolver.openUrl(item.getDeeplink());
        } else {
            JsonObject configurationParamsJson = new JsonObject();
            configurationParamsJson.addProperty("objectId", item.getId());
            configurationParamsJson.addProperty("schemaId", item.getCollectionName());
            // Passes on this page's configured order, or the default when none was configured.
            configurationParamsJson.addProperty(JSON_ORDER_KEY, orderString != null ? orderString : DEFAULT_ORDER);
            ActorConfiguration actorConfiguration = new ActorConfiguration() {
                {
                    // Naming this class makes the next page the same kind of actor, which reads
                    // these same keys.
                    setName(GeneralCatalogPageActor.class.getSimpleName());
                    setParamsString(configurationParamsJson.toString());
                }
            };
            parent.navigateTo(NavigationActorUtils.getNavigationActor(actorConfiguration));
        }
    }

    @Nonnull
    private OrderedQuery setOrderByCondition(WhereQuery whereQuery) {
        OrderedQuery orderedQuery = new OrderedQuery(whereQuery);
        // With the default order this gives orderIndex ascending, with title ascending breaking
        // ties.
        for (BaseCatalogActor.FieldOrder fieldOrder: order) {
            if (fieldOrder.getAscending())
                orderedQuery = orderedQuery.thenBy(fieldOrder.getFieldName());
            else
                orderedQuery = orderedQuery.thenByDescending(fieldOrder.getFieldName());
        }
        return orderedQuery;
    }

    private void setOrder(String orderString) {
        Gson gson = new Gson();
        // Example: "[{\"title\":false}]" yields a single JsonObject.
        List<JsonObject> orderList = gson.fromJson(orderString,  new TypeToken<List<JsonObject>>(){}.getType());
        for (JsonObject jsonObject: orderList) {
            // Only the first key of each object is read; any further keys in the same object are
            // ignored.
            Map.Entry<String, JsonElement> entry = jsonObject.entrySet().iterator().next();
            // parseBoolean gives true only for "true" in any letter case, so any other value sorts
            // that field descending.
            Boolean value = Boolean.parseBoolean(entry.getValue().getAsString());
            order.add(new BaseCatalogActor.FieldOrder(entry.getKey(), value));
        }
    }

    public void setUserProfiles(List<UserProfileItem> userProfiles) {
        // Activity is requested only when the indicator is enabled and at least one profile has a
        // non-null userId.
        if (UserProfileManager.getInstance().isActivityIndicatorEnabled()) {
            if (userProfiles != null && userProfiles.size() > 0) {
                List<Integer> ids = new ArrayList<>();
                for (UserProfileItem userProfileItem : userProfiles) {
                    if (userProfileItem.getUserId() != null)
                        ids.add(userProfileItem.getUserId());
                }
                if (ids.size() > 0) {
                    UserProfileManager.getInstance().getUsersActivity(ids);
                    ids.clear();
                }
            }
        }
        // The list is stored whether or not activity was requested.
        this.userProfiles = userProfiles;
    }

    @Nullable
    public List<UserProfileItem> getUserProfiles() {
        return userProfiles;
    }
}
