/*
 * Builds the query for a list of general catalog items and opens the item the user picks.
 * initParams reads an optional order and children view type from the actor's configuration. The
 * three query hooks then shape the list. With no search and no favorites filter, only top-level
 * items are listed. A search matches words in title, subtitle and description and ranks the
 * closest matches. The group filter is always added. navigate opens a non-empty deep link, or else
 * builds the JSON params for a GeneralCatalogPageActor and passes this actor's order on to it.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.mvna.interfaces.BaseCatalogNavigation;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;

public class GeneralCatalogActor extends BaseCatalogActor<GeneralCatalogItem>
        implements BaseCatalogNavigation<GeneralCatalogItem> {
    private final static String TAG = GeneralCatalogActor.class.getSimpleName();
    /**
     * Per instance. It holds the "order" read from this actor's configuration, and stays null
     * when the configuration has no "order" key.
     */
    private String orderString;
    /**
     * A JSON array of one-key objects, each mapping a field to true for ascending, as
     * GeneralCatalogPageActor.setOrder reads it: orderIndex ascending, then title ascending.
     */
    private static final String DEFAULT_ORDER = "[{\"orderIndex\":true}, {\"title\":true}]";
    private static final String JSON_CHILDREN_VIEW_TYPE_KEY = "childrenViewType";
    /**
     * Every path through initParams sets this, and noIcon is used when the key is missing or
     * parsing it throws.
     */
    private GeneralCatalogItem.ChildrenViewTypes childrenViewType;

    public GeneralCatalogActor() {
        super(GeneralCatalogItem.class);
    }

    @Override
    protected boolean initParams() {
        // The base result is returned as is, so a failure reading order or view type below is only
        // logged and never makes initParams fail.
        boolean result = super.initParams();
        if(jsonDictionary.containsKey("order")) {
            try {
                orderString = jsonDictionary.get("order");
            } catch (Exception exception) {
                GarnetecLogger.logError(TAG, exception);
            }
        }
        if(jsonDictionary.containsKey(JSON_CHILDREN_VIEW_TYPE_KEY)) {
            try {
                // When getFromString throws, the catch logs the error and falls back to noIcon,
                // the same as when the key is absent.
                setChildrenViewType(GeneralCatalogItem.ChildrenViewTypes.getFromString(jsonDictionary.get(JSON_CHILDREN_VIEW_TYPE_KEY)));
            } catch (Exception exception) {
                GarnetecLogger.logError(TAG, exception);
                setChildrenViewType(GeneralCatalogItem.ChildrenViewTypes.noIcon);
            }
        }else{
            setChildrenViewType(GeneralCatalogItem.ChildrenViewTypes.noIcon);
        }
        return result;
    }

    @Nonnull
    @Override
    protected WhereQuery setFilterCondition(WhereQuery whereQuery) {
        // A search or favorites view uses the base filter, so its matches are not limited to items
        // without a parentId.
        if (isFavoritesOnly() || (getSearchString() != null && !getSearchString().isEmpty())) {
            return super.setFilterCondition(whereQuery);
        } else {
            // Without search or favorites filter only top-level items are shown
            WhereQuery globalCondition = new WhereQuery().notExists("parentId");
            // The field filter goes into the same global condition as the parentId check, so both
            // apply together.
            getFieldFilterCondition(globalCondition);
            return whereQuery.setGlobalCondition(globalCondition);
        }
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery whereQuery) {
        // A null or empty search string leaves the query unchanged, and the search words are
        // matched against the three text fields.
        whereQuery = getSearchString() != null && !getSearchString().isEmpty() ?
                whereQuery.search(
                        new String[]{
                                GeneralCatalogItem.TITLE_FIELD,
                                GeneralCatalogItem.SUBTITLE_FIELD,
                                GeneralCatalogItem.DESCRIPTION_FIELD},
                        getSearchWorldsArray()) :
                whereQuery;
        // The group filter is added with AND whether or not a search is active, so group
        // visibility is never bypassed.
        whereQuery = whereQuery.and(getGroupsFilterCondition());
        return whereQuery;
    }

    @Nonnull
    @Override
    protected OrderedQuery setOrderByCondition(WhereQuery whereQuery) {
        OrderedQuery orderedQuery = super.setOrderByCondition(whereQuery);
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            // With weights 2, 1, 1 a match in the title counts twice as much as one in the
            // subtitle or description, and "desc" puts the most similar items first.
            orderedQuery = orderedQuery.addSimilarityOperation(
                    "desc",
                    new String[]{
                            GeneralCatalogItem.TITLE_FIELD,
                            GeneralCatalogItem.SUBTITLE_FIELD,
                            GeneralCatalogItem.DESCRIPTION_FIELD},
                    new Integer[]{ 2, 1, 1}, getSearchString());
        }
        return orderedQuery;
    }

    @Override
    public void navigate(NavigationController parent, GeneralCatalogItem item) {
        // When a keyboard-closing closure is set, it runs before leaving this screen.
        if (getCloseKeyboardClosure() != null)
            getCloseKeyboardClosure().execute();

        // A non-empty deep link is opened as a URL and no page actor is pushed.
        if (item.getDeeplink() != null && !item.getDeeplink().isEmpty()) {
            UrlResolver.openUrl(item.getDeeplink());
        } else {
            JsonObject configurationParamsJson = new JsonObject();
            configurationParamsJson.addProperty("objectId", item.getId());
            configurationParamsJson.addProperty("schemaId", item.getCollectionName());
            // The child page gets this actor's order string, or the default when none was
            // configured.
            configurationParamsJson.addProperty("order", orderString != null ? orderString : DEFAULT_ORDER);
            // The initializer block names GeneralCatalogPageActor, which reads objectId, schemaId
            // and "order" from these params.
            ActorConfiguration actorConfiguration = new ActorConfiguration() {
                {
                    setName(GeneralCatalogPageActor.class.getSimpleName());
                    setParamsString(configurationParamsJson.toString());
                }
            };
            parent.navigateTo(NavigationActorUtils.getNavigationActor(actorConfiguration));
        }
    }

    private void setChildrenViewType(GeneralCatalogItem.ChildrenViewTypes childrenViewType) {
        this.childrenViewType = childrenViewType;
    }

    /**
     * Null until initParams has run.
     */
    public GeneralCatalogItem.ChildrenViewTypes getChildrenViewType() {
        return childrenViewType;
    }

    /**
     * Gives the base class the same default that navigate passes on when no order was configured.
     */
    @Override
    protected String getDefaultOrder() {
        return DEFAULT_ORDER;
    }
}
