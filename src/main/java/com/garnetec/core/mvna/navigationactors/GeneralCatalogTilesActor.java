/*
 * Lists general catalog items as tiles, reading its display options from the actor's JSON
 * parameters. When no search string is set, its queries show only top-level items. With a search
 * string, it searches title, subtitle and description and ranks the hits by similarity. Selecting
 * an item either opens the item's deeplink or navigates to a GeneralCatalogPageActor configured
 * with the item's id and schema. loadSecondLevelItems fetches each top-level item's children on
 * background threads and blocks the caller until they arrive. The queries and child update stamps
 * from that load are kept so isActorCollectionDataChanged can re-run them and spot changes, and
 * loadItems with clearCache drops that saved state.
 */
package com.garnetec.core.mvna.navigationactors;

import androidx.databinding.ObservableField;

import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.dal.dto.UpdateInfo;
import com.garnetec.core.mvna.interfaces.BaseCatalogNavigation;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamReturnOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GeneralCatalogTilesActor extends BaseCatalogActor<GeneralCatalogItem> implements BaseCatalogNavigation<GeneralCatalogItem> {
    private static final String TAG = GeneralCatalogTilesActor.class.getSimpleName();
    /**
     * Sort spec: orderIndex ascending, then title ascending. initParams forces it for this actor,
     * and navigate passes it as "order" to the page actor it opens.
     */
    private static final String DEFAULT_ORDER = "[{\"orderIndex\":true}, {\"title\":true}]";
    private static final String JSON_HEADER_KEY = "header";
    private static final String JSON_BACKGROUND_IMAGE_KEY = "backgroundImageFileId";
    private static final String JSON_TEXT_COLOR_KEY = "textColor";
    private static final String JSON_IS_SLIDER_ENABLED_KEY = "isSliderEnabled";

    public static final String LOCALIZATION_ALL_KEY = "All";
    public static final String LOCALIZATION_SHOW_ALL_KEY = "ShowAll";
    /**
     * Child queries request this plus one (21) items, so a list of 21 shows that a parent has more
     * than 20 children.
     */
    public static final int MAX_SECOND_LEVEL_ITEMS_LOAD_COUNT = 20;

    private Header header;
    private String backgroundImageFileId;
    private String textColorForBackgroundImage;
    /**
     * Observable so bound views see changes; it is only set through setTextColor, never from the
     * JSON parameters.
     */
    private ObservableField<Integer> textColor = new ObservableField<>();
    private boolean sliderEnabled = true;
    private ExecuteWithParamReturnOnViewClosure<Boolean, Object> onSearchModeBackPressedClosure;
    /**
     * Maps child item id to its updatedAt value, taken from the most recent second-level load
     * only.
     */
    private Map<String, String> loadedSecondLevelItemsInfo = new HashMap<>();
    /**
     * Holds one ordered query per parent from the most recent second-level load;
     * isActorCollectionDataChanged re-runs them as a batch.
     */
    private LinkedList<OrderedQuery> loadSecondLevelQueries = new LinkedList<>();
    /**
     * Fair single-permit semaphore that serializes backgroundLoadSecondLevelItems, so two batches
     * do not interleave clearing and filling the two fields above.
     */
    private Semaphore loadSecondLevelItemsSemaphore = new Semaphore(1, true);

    public GeneralCatalogTilesActor() {
        super(GeneralCatalogItem.class);
    }

    @Override
    protected boolean initParams() {
        // The base result is returned unchanged; a failure parsing any of the optional keys below
        // is only logged and does not make init fail.
        boolean result = super.initParams();
        if (jsonDictionary.containsKey(JSON_IS_SLIDER_ENABLED_KEY)) {
            try {
                // parseBoolean does not throw; any value other than "true" (in any case) gives
                // false.
                setSliderEnabled(Boolean.parseBoolean(jsonDictionary.get(JSON_IS_SLIDER_ENABLED_KEY)));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        if (jsonDictionary.containsKey(JSON_BACKGROUND_IMAGE_KEY)) {
            try {
                setBackgroundImageFileId(jsonDictionary.get(JSON_BACKGROUND_IMAGE_KEY));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        if (jsonDictionary.containsKey(JSON_TEXT_COLOR_KEY)) {
            try {
                setTextColorForBackgroundImage(jsonDictionary.get(JSON_TEXT_COLOR_KEY));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        if (jsonDictionary.containsKey(JSON_HEADER_KEY)) {
            try {
                // The header value must be a JSON object string. If it is malformed, the error is
                // logged and header stays null, so isHeaderMode returns false.
                setHeader(new Gson().<Header>fromJson(jsonDictionary.get(JSON_HEADER_KEY), new TypeToken<Header>() {
                }.getType()));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        // These run after the base parse, so these fixed settings replace whatever the base read:
        // default order, no tag filter, no favorites-only, no infinite scroll, pull-to-refresh on.
        setOrder(DEFAULT_ORDER);
        setFilteredTags(null);
        setFavoritesOnly(false);
        setIsInfinityScrollEnabled(false);
        setPullToRefreshEnabled(true);

        return result;
    }

    @Override
    protected boolean isActorCollectionDataChanged() {
        if (super.isActorCollectionDataChanged())
            return true;

        // Child checks run only after a second-level load has stored versions and while no load is
        // in progress.
        if (loadedSecondLevelItemsInfo.size() > 0 && !isLoadingData()) {
            // Passes a copy, so the batch call works on a snapshot while a background load may
            // clear and refill the list.
            List<UpdateInfo> updateInfo = CollectionManager.getBatchItemsUpdateInfo(getSchemaId(), new LinkedList<>(loadSecondLevelQueries));
            if (updateInfo != null && updateInfo.size() > 0) {
                // A count mismatch means children were added or removed, e.g. 5 stored ids against
                // 6 returned entries.
                if (updateInfo.size() != loadedSecondLevelItemsInfo.size())
                    return true;

                for (UpdateInfo info : updateInfo) {
                    // Entries without an id or timestamp cannot be compared and are skipped.
                    if (info.getId() != null && info.getUpdatedAt() != null) {
                        if (!loadedSecondLevelItemsInfo.containsKey(info.getId()) || !loadedSecondLevelItemsInfo.get(info.getId()).equals(info.getUpdatedAt()))
                            return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    protected String getDefaultOrder() {
        return DEFAULT_ORDER;
    }

    @Override
    public synchronized void loadItems(boolean clearCache, boolean showLoadingProgressIndicator) {
        // Clearing the saved child queries and versions stops change detection from comparing
        // against stale children until loadSecondLevelItems runs again.
        if (clearCache) {
            loadedSecondLevelItemsInfo.clear();
            loadSecondLevelQueries.clear();
        }
        super.loadItems(clearCache, showLoadingProgressIndicator);
    }

    //Without a search string only top-level items (no "parentId" field) are shown
    @Override
    @Nonnull
    protected WhereQuery setFilterCondition(WhereQuery query) {
        if (getSearchString() == null || getSearchString().isEmpty()) {
            WhereQuery filter = new WhereQuery().notExists("parentId");
            getFieldFilterCondition(filter);
            return query.setGlobalCondition(filter);
        } else {
            // With a search string the base filter applies, so child items can also match.
            return super.setFilterCondition(query);
        }
    }

    @Override
    @Nonnull
    protected WhereQuery setWhereCondition(WhereQuery query) {
        if (getSearchString() == null || getSearchString().isEmpty()) {
            return query.and(getGroupsFilterCondition());
        } else {
            // The search words are matched against the three text fields, and the groups filter
            // still applies.
            return query.search(new String[]{GeneralCatalogItem.TITLE_FIELD, GeneralCatalogItem.SUBTITLE_FIELD, GeneralCatalogItem.DESCRIPTION_FIELD}, getSearchWorldsArray()).and(getGroupsFilterCondition());
        }
    }

    @Override
    @Nonnull
    public OrderedQuery setOrderByCondition(WhereQuery query) {
        OrderedQuery oq = new OrderedQuery(query);
        for (FieldOrder order : getOrder()) {
            if (order.getAscending())
                oq = oq.thenBy(order.getFieldName());
            else
                oq = oq.thenByDescending(order.getFieldName());
        }
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            // Similarity ranking is appended after the configured ordering, weighting title 2 and
            // subtitle and description 1 each, sorted descending.
            oq = oq.addSimilarityOperation("desc", new String[]{GeneralCatalogItem.TITLE_FIELD, GeneralCatalogItem.SUBTITLE_FIELD, GeneralCatalogItem.DESCRIPTION_FIELD}, new Integer[]{2, 1, 1}, getSearchString());
        }
        return oq;
    }

    @Override
    public boolean onBackPressed() {
        if (onSearchModeBackPressedClosure != null) {
            // The closure's result is returned as whether the back press was handled; without a
            // closure the press is not handled.
            return onSearchModeBackPressedClosure.execute("");
        }
        return false;
    }

    @Override
    public void navigate(NavigationController controller, GeneralCatalogItem item) {
        navigate(controller, item, false);
    }

    public void navigate(NavigationController controller, GeneralCatalogItem item, boolean ignoreDeeplink) {
        if (getCloseKeyboardClosure() != null)
            getCloseKeyboardClosure().execute();

        // A non-empty deeplink wins unless ignoreDeeplink is set; an empty deeplink counts as
        // absent.
        if (!ignoreDeeplink && item.getDeeplink() != null && !item.getDeeplink().isEmpty()) {
            UrlResolver.openUrl(item.getDeeplink());
        } else {
            final JsonObject configurationParamsJson = new JsonObject();
            configurationParamsJson.addProperty("objectId", item.getId());
            configurationParamsJson.addProperty("schemaId", item.getCollectionName());
            configurationParamsJson.addProperty("order", DEFAULT_ORDER);

            final String navigationActorName = GeneralCatalogPageActor.class.getSimpleName();
            // Anonymous subclass whose instance initializer sets the name (the simple name of
            // GeneralCatalogPageActor) and params (objectId, schemaId taken from the item's
            // collection name, and the default order).
            final ActorConfiguration config = new ActorConfiguration() {
                {
                    setName(navigationActorName);
                    setParamsString(configurationParamsJson.toString());
                }
            };

            controller.navigateTo(NavigationActorUtils.getNavigationActor(config));
        }
    }

    /**
     * Blocks the calling thread until the background load ends, then returns a map from parent id
     * to children. An interrupted wait is logged and waiting resumes, so interruption does not end
     * the wait early.
     */
    public HashMap<String, List<GeneralCatalogItem>> loadSecondLevelItems(final List<GeneralCatalogItem> items) {
        final HashMap<String, List<GeneralCatalogItem>> result = new HashMap<>();
        // One-element array used as a mutable flag that the anonymous Runnable can write; it is
        // read and written only while holding monitor.
        final boolean[] awaitMonitor = {true};
        final Object monitor = new Object();
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                synchronized (monitor) {
                    result.putAll(backgroundLoadSecondLevelItems(items));
                    awaitMonitor[0] = false;
                    monitor.notifyAll();
                }
            }
        });
        synchronized (monitor) {
            // The loop also covers the case where the task finishes before wait is reached: the
            // flag is already false, so no wait happens.
            while (awaitMonitor[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
        return result;
    }

    private HashMap<String, List<GeneralCatalogItem>> backgroundLoadSecondLevelItems(final List<GeneralCatalogItem> items) {
        try {
            // If acquire is interrupted, the error is logged and loading proceeds without a
            // permit. The release below happens only when no permits are free, so the count never
            // rises above one.
            loadSecondLevelItemsSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        final HashMap<String, List<GeneralCatalogItem>> result = new HashMap<>();
        // Only the queries and child versions of the latest batch are kept. isActorCollectionDataChanged re-runs
        // exactly these queries to detect changes in second-level items.
        loadSecondLevelQueries.clear();
        loadedSecondLevelItemsInfo.clear();
        final List<CollectionManager.BatchRequestResultObject<GeneralCatalogItem>> childItems = new LinkedList<>();
        // The counter starts at the item count, and each skipped item or finished task lowers it.
        // For example, with 3 items of which one has a parentId, the loop takes it from 3 to 2,
        // then the two tasks bring it to 0.
        final int[] awaitLoadingItems = {items.size()};
        final Object monitor = new Object();
        for (final GeneralCatalogItem generalCatalogItem : items) {
            // Items that already have a parent get no child query.
            if (generalCatalogItem.getParentId() != null && !generalCatalogItem.getParentId().isEmpty()) {
                awaitLoadingItems[0] = awaitLoadingItems[0] - 1;
                continue;
            }
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    // The query selects children of this item that pass the groups filter, capped
                    // at 21 rows.
                    WhereQuery whereCondition = new WhereQuery().equals("parentId", generalCatalogItem.getId()).and(getGroupsFilterCondition()).skip(0).take(MAX_SECOND_LEVEL_ITEMS_LOAD_COUNT + 1);
                    OrderedQuery loadQuery = setOrderByCondition(whereCondition);
                    synchronized (monitor) {
                        // Several tasks add to this LinkedList at once, so adds are done under
                        // monitor; the query is saved even if it returns nothing.
                        loadSecondLevelQueries.add(loadQuery);
                    }
                    CollectionItems<GeneralCatalogItem> collectionItems = CollectionManager.getItems(GeneralCatalogItem.class, getSchemaId(), loadQuery);

                    // An empty result adds nothing, so that parent gets no key in the returned
                    // map.
                    if (collectionItems.getItems() != null && collectionItems.getItems().size() > 0) {
                        CollectionManager.BatchRequestResultObject<GeneralCatalogItem> responseResultObject = new CollectionManager.BatchRequestResultObject<>();
                        responseResultObject.setList(collectionItems.getItems());
                        synchronized (monitor) {
                            childItems.add(responseResultObject);
                        }
                    }

                    synchronized (monitor) {
                        awaitLoadingItems[0] = awaitLoadingItems[0] - 1;
                        // The last task to finish wakes the waiting thread.
                        if (awaitLoadingItems[0] <= 0)
                            monitor.notifyAll();
                    }
                }
            });
        }
        synchronized (monitor) {
            // If every item was skipped or the list is empty, the counter is already 0 and no wait
            // occurs.
            while (awaitLoadingItems[0] > 0) {
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }


        if (childItems.size() > 0) {
            for (CollectionManager.BatchRequestResultObject<GeneralCatalogItem> list : new LinkedList<>(childItems))
                if (list != null && list.getList() != null && list.getList().size() > 0) {
                    // The key is the first child's parentId; every child in a list shares it
                    // because the query filtered on parentId.
                    result.put(list.getList().get(0).getParentId(), list.getList());
                    for (DataBaseItem item : list.getList())
                        loadedSecondLevelItemsInfo.put(item.getId(), item.getUpdatedAt());
                }
        }

        if (loadSecondLevelItemsSemaphore.availablePermits() == 0)
            loadSecondLevelItemsSemaphore.release();

        return result;
    }

    public void setSliderEnabled(boolean isSliderEnabled) {
        sliderEnabled = isSliderEnabled;
    }

    /**
     * True by default; initParams may change it from isSliderEnabled.
     */
    public boolean IsSliderEnabled() {
        return sliderEnabled;
    }

    public void setOnSearchModeBackPressedClosure(@Nullable ExecuteWithParamReturnOnViewClosure onBackPressedClosureSearchMode) {
        this.onSearchModeBackPressedClosure = onBackPressedClosureSearchMode;
    }

    public ExecuteWithParamReturnOnViewClosure getOnOnSearchModeBackPressedClosure() {
        return onSearchModeBackPressedClosure;
    }

    /**
     * Header mode needs a non-empty imageFileId; background color or height alone do not enable
     * it.
     */
    public boolean isHeaderMode() {
        return header != null && header.getImageFileId() != null && !header.getImageFileId().isEmpty();
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setBackgroundImageFileId(String backgroundImageFileId) {
        this.backgroundImageFileId = backgroundImageFileId;
    }

    public String getBackgroundImageFileId() {
        return backgroundImageFileId;
    }

    public void setTextColorForBackgroundImage(String textColorForBackgroundImage) {
        this.textColorForBackgroundImage = textColorForBackgroundImage;
    }

    public String getTextColorForBackgroundImage() {
        return textColorForBackgroundImage;
    }

    public void setTextColor(Integer textColor) {
        // ObservableField.set notifies bound observers when the value changes.
        this.textColor.set(textColor);
    }

    public ObservableField<Integer> getTextColor() {
        return textColor;
    }

    /**
     * Settings for the optional header, filled by Gson from the "header" parameter; only
     * imageFileId affects isHeaderMode.
     */
    public class Header {
        private String imageFileId;
        private String backgroundColor;
        private int height = 110;
        private String backgroundImageFileId;

        public Header() {
        }

        public String getImageFileId() {
            return imageFileId;
        }

        public void setImageFileId(String imageFileId) {
            this.imageFileId = imageFileId;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getBackgroundImageFileId() {
            return backgroundImageFileId;
        }

        public void setBackgroundImageFileId(String backgroundImageFileId) {
            this.backgroundImageFileId = backgroundImageFileId;
        }
    }

}
