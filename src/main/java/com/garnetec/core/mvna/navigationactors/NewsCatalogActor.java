/*
 * Lists a collection's news items through the base catalog's query hooks. The where hook adds a
 * title and subtitle search plus the group filter, and the order hook adds similarity ranking
 * while searching. Each loaded page passes through preprocessLoadedItems on the loading thread. It
 * fetches the banner row when newsBannerTuple is null, then preloads ratings and comment counts
 * for the page's ids. loadItems clears that tuple on reload, so banners are fetched once per
 * reload and kept for later pages.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.NewsBannerItem;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.garnetec.core.utilities.deeplinks.UrlResolver;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * News list, newest first, with an optional row of banners from a second collection above it.
 */
public class NewsCatalogActor extends BaseCatalogActor<NewsCatalogItem> {

    /**
     * Optional param; when it is absent no banner collection is queried.
     */
    private static final String JSON_BANNER_SCHEMA_ID_KEY = "bannerSchemaId";
    /**
     * Default order spec: false on publishedAt sorts it descending, so the newest comes first.
     */
    private static final String DEFAULT_ORDER = "[{\"publishedAt\":false}]";
    /**
     * Field order must match the weights {2, 1} in setOrderByCondition.
     */
    private static final String[] SEARCH_FIELDS = {"title", "subtitle"};

    private String bannerSchemaId;
    /**
     * Null means the banners still have to be loaded; loadItems resets it and
     * preprocessLoadedItems fills it.
     */
    private NewsBannerTuple newsBannerTuple;
    /**
     * Boxed so that null means the ratings setting is not resolved yet.
     */
    private Boolean ratingEnabled;

    public NewsCatalogActor() {
        super(NewsCatalogItem.class);
    }

    @Override
    protected boolean initParams() {
        boolean result = super.initParams();
        if (jsonDictionary.containsKey(JSON_BANNER_SCHEMA_ID_KEY)) {
            bannerSchemaId = jsonDictionary.get(JSON_BANNER_SCHEMA_ID_KEY);
        }
        return result;
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery query) {
        // A null or empty search string adds no search condition, but the group filter is always
        // added.
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            query = query.search(SEARCH_FIELDS, getSearchWorldsArray());
        }
        return query.and(getGroupsFilterCondition());
    }

    @Nonnull
    @Override
    protected OrderedQuery setOrderByCondition(WhereQuery query) {
        // The similarity ranking is added on top of the ordering built by the base class.
        OrderedQuery orderedQuery = super.setOrderByCondition(query);
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            // A title match weighs twice a subtitle match.
            orderedQuery = orderedQuery.addSimilarityOperation("desc", SEARCH_FIELDS, new Integer[]{2, 1}, getSearchString());
        }
        return orderedQuery;
    }

    /**
     * A reload also reloads the banners, with its first page.
     */
    @Override
    public synchronized void loadItems(boolean reload, boolean ignoreCache) {
        // Cleared before the base load, so the first page of the reload finds null and fetches the
        // banners again.
        if (reload) {
            newsBannerTuple = null;
        }
        super.loadItems(reload, ignoreCache);
    }

    /**
     * Runs on the loading thread: loads the banners when they are not loaded yet, and preloads
     * ratings and comment counts for the page.
     */
    @Override
    public List<NewsCatalogItem> preprocessLoadedItems(List<NewsCatalogItem> items) {
        // Later pages keep the existing tuple; an empty page still triggers the banner load.
        if (newsBannerTuple == null) {
            loadBanners();
        }
        List<String> itemsIds = new LinkedList<>();
        for (NewsCatalogItem item : items) {
            itemsIds.add(item.getId());
        }
        // An empty page gives an empty id array to both managers.
        String[] ids = itemsIds.toArray(new String[0]);
        if (isRatingEnabled()) {
            RatingsManager.getInstance().loadRatings(getSchemaId(), ids);
        }
        // Passing null as the item checks whether comments are enabled for the collection without
        // a specific item.
        if (CommentsManager.getInstance().isEnabledForCollectionAndItem(getSchemaId(), null)) {
            CommentsManager.getInstance().preloadCommentsCount(getSchemaId(), ids);
        }
        return items;
    }

    /**
     * The visible banners of the banner collection in their order; none without a banner
     * collection.
     */
    private void loadBanners() {
        List<NewsBannerItem> bannerItems = null;
        // Without a banner collection the tuple holds a null list, but it is still non-null, so no
        // retry happens before the next reload.
        if (bannerSchemaId != null && !bannerSchemaId.isEmpty()) {
            // Banners use the same group filter as the news and are sorted by orderIndex, then by
            // title.
            bannerItems = CollectionManager.getItems(NewsBannerItem.class, bannerSchemaId,
                    new WhereQuery().and(getGroupsFilterCondition()).orderBy("orderIndex").thenBy("title")).getItems();
        }
        // Assigned even when empty, marking the banners as loaded.
        newsBannerTuple = new NewsBannerTuple(bannerSchemaId, bannerItems);
    }

    /**
     * Opens the banner's deep link.
     */
    public void navigateToBanner(@Nullable NewsBannerItem bannerItem) {
        // A null banner, or one with a null or empty link, does nothing.
        if (bannerItem != null && bannerItem.getDeepLink() != null && !bannerItem.getDeepLink().isEmpty()) {
            UrlResolver.openUrl(bannerItem.getDeepLink());
        }
    }

    /**
     * Resolved once: the collection has rating settings.
     */
    public boolean isRatingEnabled() {
        // Resolved on first use and cached for the actor's lifetime.
        if (ratingEnabled == null) {
            ratingEnabled = RatingsManager.getInstance().getSettingsForCollection(getSchemaId()) != null;
        }
        return ratingEnabled;
    }

    @Nullable
    public String getBannerSchemaId() {
        return bannerSchemaId;
    }

    @Nullable
    public NewsBannerTuple getNewsBannerTuple() {
        return newsBannerTuple;
    }

    @Override
    protected String getDefaultOrder() {
        return DEFAULT_ORDER;
    }

    /**
     * The banner row as one list entry placed above the news items. Its id and collection name
     * are the banner collection's name.
     */
    public static class NewsBannerTuple implements DataBaseItem<NewsBannerItem> {

        /**
         * Serves as the id, the collection name and the compound key at once.
         */
        private String bannerSchemaId;
        private List<NewsBannerItem> bannerItems;

        public NewsBannerTuple(@Nullable String bannerSchemaId, @Nullable List<NewsBannerItem> bannerItems) {
            this.bannerSchemaId = bannerSchemaId;
            this.bannerItems = bannerItems;
        }

        @Nullable
        public List<NewsBannerItem> getBannerItems() {
            return bannerItems;
        }

        @Override
        public String getId() {
            return bannerSchemaId;
        }

        @Override
        public void setId(String id) {
            bannerSchemaId = id;
        }

        @Override
        public String getCollectionName() {
            return bannerSchemaId;
        }

        @Override
        public void setCollectionName(String collectionName) {
            bannerSchemaId = collectionName;
        }

        /**
         * The newest update stamp among the banners.
         */
        @Override
        public String getUpdatedAt() {
            // Example: stamps "3", null, "7" give "3", then skip the null, then "7". A null first
            // stamp is replaced by the next one.
            String updatedAt = null;
            if (bannerItems != null) {
                for (NewsBannerItem bannerItem : bannerItems) {
                    if (updatedAt == null || bannerItem.getUpdatedAt() != null && bannerItem.getUpdatedAt().compareTo(updatedAt) > 0) {
                        updatedAt = bannerItem.getUpdatedAt();
                    }
                }
            }
            return updatedAt;
        }

        /**
         * The first banner, or null without banners.
         */
        @Override
        public NewsBannerItem getAsRealmObject() {
            // Only the first banner is exposed as the stored object.
            return bannerItems != null && !bannerItems.isEmpty() ? bannerItems.get(0) : null;
        }

        /**
         * Left empty, since the compound key is always the banner schema id.
         */
        @Override
        public void generateCompoundKey() {
        }

        @Override
        public String getCompoundKey() {
            return bannerSchemaId;
        }
    }
}
