package com.garnetec.core.dal;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.CollectionType;
import com.garnetec.core.configuration.dto.DataCachingStrategy;
import com.garnetec.core.configuration.dto.DataSettings;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.CollectionUpdateInfo;
import com.garnetec.core.dal.dto.CollectionUpdateListener;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.ItemUpdateInfo;
import com.garnetec.core.dal.dto.RemovingFromBaseItem;
import com.garnetec.core.dal.dto.UpdateInfo;
import com.garnetec.core.queries.BaseQuery;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.gson.GsonPostProcessing;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmModel;
import io.realm.RealmObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Loads the collections' items from the backend and keeps them in the local store, as each
 * collection's DataSettings say:
 * - preload: the store holds the whole collection and answers every query. The collection's
 *   update info (every item's id and updatedAt) is asked again once the cache valid period has
 *   passed (or when the cache is ignored); only new and changed items are then loaded and removed
 *   ones deleted. Listeners hear of the first load and of every change.
 * - onDemand: each query asks the backend which items match (kept for the cache valid period per
 *   query, see OnDemandCollectionManager); only the items missing or changed in the store are
 *   loaded, and the answer is read from the store.
 * - no strategy: every query is sent to the backend and its items are returned without caching.
 * Each method blocks until its requests are answered, so it runs off the main thread.
 */
public class CollectionManager {

    private static final String TAG = CollectionManager.class.getSimpleName();

    private static final Map<String, List<CollectionUpdateListener>> collectionUpdateListeners = new HashMap<>();
    private static final Map<String, List<CollectionUpdateListener>> collectionLoadedListeners = new HashMap<>();
    /**
     * Types whose stored objects no longer fit their class after a migration: removed when the
     * store is first opened.
     */
    private static final Set<Class<? extends RealmModel>> removeOnStartTypes = new LinkedHashSet<>();

    /**
     * The result of one query of a batch.
     */
    public static class BatchRequestResultObject<T> {
        private List<T> list;

        public List<T> getList() {
            return list;
        }

        public void setList(List<T> list) {
            this.list = list;
        }
    }

    public static synchronized void addRemoveOnStartItemsByType(@Nonnull Class<? extends RealmModel> type) {
        removeOnStartTypes.add(type);
    }

    /**
     * The types registered by addRemoveOnStartItemsByType, which are forgotten.
     */
    @Nonnull
    static synchronized List<Class<? extends RealmModel>> takeRemoveOnStartTypes() {
        List<Class<? extends RealmModel>> types = new ArrayList<>(removeOnStartTypes);
        removeOnStartTypes.clear();
        return types;
    }

    public static void addCollectionUpdateListener(@Nonnull String collectionName, @Nonnull CollectionUpdateListener listener) {
        addListener(collectionUpdateListeners, collectionName, listener);
    }

    public static void removeCollectionUpdateListener(@Nonnull String collectionName, @Nonnull CollectionUpdateListener listener) {
        removeListener(collectionUpdateListeners, collectionName, listener);
    }

    public static void addCollectionLoadedListener(@Nonnull String collectionName, @Nonnull CollectionUpdateListener listener) {
        addListener(collectionLoadedListeners, collectionName, listener);
    }

    public static void removeCollectionLoadedListener(@Nonnull String collectionName, @Nonnull CollectionUpdateListener listener) {
        removeListener(collectionLoadedListeners, collectionName, listener);
    }

    /**
     * The names of the configured collections of the type.
     */
    @Nonnull
    public static List<String> getCollectionIdsByType(@Nonnull CollectionType type) {
        List<String> names = new LinkedList<>();
        for (DataSettings dataSettings : DataSettingsManager.getDataSettings(new WhereQuery().equals(DataSettings.TYPE_FIELD, type.toString()))) {
            names.add(dataSettings.getCollectionName());
        }
        return names;
    }

    @Nonnull
    public static <T extends RealmObject> CollectionItems<T> getItems(@Nonnull Class<T> clazz, @Nonnull String collectionName, @Nullable BaseQuery query) {
        return getItems(clazz, collectionName, query, false);
    }

    /**
     * The collection's items that match the query, in its order; ignoreCache asks the backend
     * even while the cached answer is valid. Without data settings for the collection the result
     * has no items and a load error.
     */
    @Nonnull
    public static <T extends RealmObject> CollectionItems<T> getItems(@Nonnull Class<T> clazz, @Nonnull String collectionName,
                                                                      @Nullable BaseQuery query, boolean ignoreCache) {
        DataSettings dataSettings = DataSettingsManager.getDataSettings(collectionName);
        CollectionItems<T> collection = new CollectionItems<>();
        if (dataSettings == null) {
            collection.setLoadError(true);
        } else if (dataSettings.getDataCachingStrategy() == DataCachingStrategy.onDemand) {
            collection = OnDemandCollectionManager.loadOnDemandCollectionItems(clazz, dataSettings, itemsRequest(collectionName, query), query, ignoreCache);
        } else if (dataSettings.getDataCachingStrategy() == DataCachingStrategy.preload) {
            collection.setLoadError(syncCollection(clazz, dataSettings, ignoreCache));
            collection.setItems(DataBaseManager.getInstance().getItems(clazz, collectionName, query));
        } else {
            CollectionUpdateInfo loadingResult = loadCollection(clazz, dataSettings, itemsRequest(collectionName, query), false);
            collection.setLoadError(loadingResult.isNetworkError());
            if (loadingResult.getUpdated() != null) {
                collection.setItems((List<T>) (List) loadingResult.getUpdated());
            }
        }
        return collection;
    }

    /**
     * The item of the collection, loaded as its caching strategy says; null when it is not found.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends RealmObject> T getItem(@Nonnull Class<T> clazz, @Nonnull String collectionName, @Nonnull String itemId, boolean ignoreCache) {
        DataSettings dataSettings = DataSettingsManager.getDataSettings(collectionName);
        if (dataSettings == null) {
            return null;
        }
        if (dataSettings.getDataCachingStrategy() == DataCachingStrategy.onDemand) {
            return (T) OnDemandCollectionManager.getItem(clazz, dataSettings, itemId, ignoreCache);
        }
        if (dataSettings.getDataCachingStrategy() == DataCachingStrategy.preload) {
            syncCollection(clazz, dataSettings, ignoreCache);
            return DataBaseManager.getInstance().getItem(clazz, itemId, collectionName);
        }
        DataBaseItem item = loadItem(dataSettings, itemId, false);
        return item instanceof RemovingFromBaseItem ? null : (T) item;
    }

    /**
     * The items of the collection that the field of collectionName's items refers to (the
     * field's entry in collectionName's refs) that match the query; null without such a
     * reference.
     */
    @Nullable
    public static <T extends RealmObject> CollectionItems<T> getRefCollectionItems(@Nonnull Class<T> clazz, @Nonnull String collectionName,
                                                                                   @Nonnull String fieldName, @Nullable WhereQuery query) {
        String refCollectionName = ReferencesManager.getRefCollectionName(collectionName, fieldName);
        return refCollectionName != null ? getItems(clazz, refCollectionName, query) : null;
    }

    @Nullable
    public static <T extends RealmObject> CollectionItems<T> getRefCollectionItems(@Nonnull Class<T> clazz, @Nonnull String collectionName, @Nonnull String fieldName) {
        return getRefCollectionItems(clazz, collectionName, fieldName, null);
    }

    /**
     * The backend's update stamp of the item; null when it is not found or the request fails.
     */
    @Nullable
    public static ItemUpdateInfo getItemUpdateInfo(@Nonnull String collectionName, @Nonnull String itemId) {
        JsonArray updateInfo = loadItemsUpdateInfo(itemUpdateInfoRequest(collectionName, itemId), true);
        return updateInfo != null && updateInfo.size() > 0 ? new Gson().fromJson(updateInfo.get(0), ItemUpdateInfo.class) : null;
    }

    /**
     * Id and updatedAt of the items that the query matches; null when the request fails.
     */
    @Nullable
    public static List<UpdateInfo> getItemsUpdateInfo(@Nonnull String collectionName, @Nonnull OrderedQuery query) {
        LinkedList<OrderedQuery> queries = new LinkedList<>();
        queries.add(query);
        return getBatchItemsUpdateInfo(collectionName, queries);
    }

    @Nullable
    public static List<UpdateInfo> getItemsUpdateInfo(@Nonnull String collectionName, @Nonnull LinkedList<OrderedQuery> queries) {
        return getBatchItemsUpdateInfo(collectionName, queries);
    }

    /**
     * Id and updatedAt of the items that each query matches, one after the other, asked in one
     * request; null when the request fails.
     */
    @Nullable
    public static List<UpdateInfo> getBatchItemsUpdateInfo(@Nonnull String collectionName, @Nonnull LinkedList<OrderedQuery> queries) {
        RestServiceRequest request = GarnetecServiceClient.getCollectionItemsUpdateInfoRequest(collectionName);
        request.setBatchBodyQuery(new ArrayList<BaseQuery>(queries));
        JsonArray updateInfo = loadItemsUpdateInfo(request, true);
        return updateInfo != null ? new Gson().<List<UpdateInfo>>fromJson(updateInfo, new TypeToken<List<UpdateInfo>>() {
        }.getType()) : null;
    }

    /**
     * Sends the request and answers the items it returns as the class, each given the
     * collection's name; on failure networkError is set and updated stays null. A failure is
     * shown unless silent (when a cached copy can stand in).
     */
    @Nonnull
    public static <T extends RealmObject> CollectionUpdateInfo loadCollection(@Nonnull Class<T> clazz, @Nonnull DataSettings dataSettings,
                                                                              @Nonnull RestServiceRequest request, boolean silent) {
        CollectionUpdateInfo updateInfo = new CollectionUpdateInfo();
        JsonArray items = loadItemsUpdateInfo(request, silent);
        if (items == null) {
            updateInfo.setNetworkError(true);
            return updateInfo;
        }
        List<DataBaseItem> updated = new ArrayList<>();
        for (JsonElement item : items) {
            updated.add(parseItem(clazz, item, dataSettings.getCollectionName()));
        }
        updateInfo.setUpdated(updated);
        return updateInfo;
    }

    /**
     * Loads the item; a removal marker when the backend no longer has it, null when the request
     * fails (shown unless silent).
     */
    @Nullable
    public static DataBaseItem loadItem(@Nonnull DataSettings dataSettings, @Nonnull String itemId, boolean silent) {
        RestServiceRequestResult result = send(GarnetecServiceClient.getCollectionItemRequest(dataSettings.getCollectionName(), itemId), silent);
        if (result.getSuccess()) {
            return parseItem(dataSettings.getCollectionType().getObjectType(), JsonParser.parseString(result.getResponse()), dataSettings.getCollectionName());
        }
        if (result.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            RemovingFromBaseItem removed = new RemovingFromBaseItem();
            removed.setId(itemId);
            removed.setCollectionName(dataSettings.getCollectionName());
            return removed;
        }
        return null;
    }

    /**
     * The backend's updatedAt of the item; "" when it is not found or the request fails.
     */
    @Nonnull
    public static String loadItemUpdatedAt(@Nonnull DataSettings dataSettings, @Nonnull String itemId) {
        ItemUpdateInfo updateInfo = getItemUpdateInfo(dataSettings.getCollectionName(), itemId);
        return updateInfo != null && updateInfo.getUpdatedAt() != null ? updateInfo.getUpdatedAt() : "";
    }

    /**
     * Sends the request and answers the JSON array it returns (the matching items, or their id and
     * updatedAt); null when the request fails, which is shown unless silent.
     */
    @Nullable
    public static JsonArray loadItemsUpdateInfo(@Nonnull RestServiceRequest request, boolean silent) {
        RestServiceRequestResult result = send(request, silent);
        if (result.getSuccess()) {
            try {
                return JsonParser.parseString(result.getResponse()).getAsJsonArray();
            } catch (RuntimeException e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        return null;
    }

    /**
     * Keeps the collection's settings in the store, with no load error.
     */
    public static void saveCollection(@Nonnull DataSettings dataSettings) {
        dataSettings.setLoadError(false);
        DataBaseManager.getInstance().addOrUpdate(dataSettings);
    }

    public static void saveCollectionItems(@Nonnull CollectionUpdateInfo updateInfo) {
        if (updateInfo.getUpdated() != null) {
            DataBaseManager.getInstance().addOrUpdate((List<RealmModel>) (List) updateInfo.getUpdated());
        }
    }

    /**
     * Stores the item (a removal marker records that the item is gone); null is ignored.
     */
    public static void saveItem(@Nullable DataBaseItem item) {
        if (item != null) {
            DataBaseManager.getInstance().addOrUpdate((RealmModel) item);
        }
    }

    /**
     * Brings the stored copy of a preload collection up to date through its update info (see
     * OnDemandCollectionManager) and tells the listeners of a first load or of a change; true when
     * the backend could not be asked.
     */
    private static <T extends RealmObject> boolean syncCollection(@Nonnull Class<T> clazz, @Nonnull DataSettings dataSettings, boolean ignoreCache) {
        String collectionName = dataSettings.getCollectionName();
        Map<String, String> before = getStoredUpdateInfo(clazz, collectionName);
        boolean loadError = OnDemandCollectionManager.loadOnDemandCollectionItems(clazz, dataSettings,
                itemsRequest(collectionName, new WhereQuery()), null, ignoreCache).isLoadError();
        Map<String, String> after = getStoredUpdateInfo(clazz, collectionName);
        if (before.isEmpty() && !after.isEmpty()) {
            notifyListeners(collectionLoadedListeners, collectionName);
        } else if (!before.equals(after)) {
            notifyListeners(collectionUpdateListeners, collectionName);
        }
        return loadError;
    }

    @Nonnull
    private static <T extends RealmObject> Map<String, String> getStoredUpdateInfo(@Nonnull Class<T> clazz, @Nonnull String collectionName) {
        Map<String, String> updateInfo = new HashMap<>();
        for (T item : DataBaseManager.getInstance().getItems(clazz, collectionName, null)) {
            updateInfo.put(((DataBaseItem) item).getId(), ((DataBaseItem) item).getUpdatedAt());
        }
        return updateInfo;
    }

    @Nonnull
    private static RestServiceRequest itemsRequest(@Nonnull String collectionName, @Nullable BaseQuery query) {
        RestServiceRequest request = GarnetecServiceClient.getCollectionItemsRequest(collectionName);
        request.setBodyQuery(query);
        return request;
    }

    @Nonnull
    private static RestServiceRequest itemUpdateInfoRequest(@Nonnull String collectionName, @Nonnull String itemId) {
        RestServiceRequest request = GarnetecServiceClient.getCollectionItemsUpdateInfoRequest(collectionName);
        request.setBodyQuery(new WhereQuery().equals("id", itemId));
        return request;
    }

    @Nonnull
    private static DataBaseItem parseItem(@Nonnull Class<?> clazz, @Nonnull JsonElement json, @Nonnull String collectionName) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new GsonPostProcessing()).create();
        DataBaseItem item = (DataBaseItem) gson.fromJson(json, clazz);
        item.setCollectionName(collectionName);
        return item;
    }

    /**
     * Sends the request with the session and waits for its result. A failure other than a lost
     * session (which AuthenticationManager handles) is shown unless silent.
     */
    @Nonnull
    public static RestServiceRequestResult send(@Nonnull RestServiceRequest request, boolean silent) {
        final RestServiceRequestResult[] resultHolder = new RestServiceRequestResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        // A request sent again (OnDemandCollectionManager reuses one) must not call the earlier
        // listeners.
        request.clearListener();
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestName, @Nonnull RestServiceRequestResult result) {
                resultHolder[0] = result;
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
            Thread.currentThread().interrupt();
            RestServiceRequestResult interrupted = new RestServiceRequestResult();
            interrupted.setWebException(e.toString());
            return interrupted;
        }
        RestServiceRequestResult result = resultHolder[0];
        if (!result.getSuccess() && !silent && result.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED
                && result.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
            GarnetecLogger.logError(TAG, result.getWebException());
            NetworkErrorHandlingUtils.getInstance().showNetworkError();
        }
        return result;
    }

    private static void addListener(@Nonnull Map<String, List<CollectionUpdateListener>> listeners, @Nonnull String collectionName,
                                    @Nonnull CollectionUpdateListener listener) {
        synchronized (listeners) {
            if (!listeners.containsKey(collectionName)) {
                listeners.put(collectionName, new CopyOnWriteArrayList<CollectionUpdateListener>());
            }
            listeners.get(collectionName).add(listener);
        }
    }

    private static void removeListener(@Nonnull Map<String, List<CollectionUpdateListener>> listeners, @Nonnull String collectionName,
                                       @Nonnull CollectionUpdateListener listener) {
        synchronized (listeners) {
            if (listeners.containsKey(collectionName)) {
                listeners.get(collectionName).remove(listener);
            }
        }
    }

    private static void notifyListeners(@Nonnull Map<String, List<CollectionUpdateListener>> listeners, @Nonnull String collectionName) {
        List<CollectionUpdateListener> collectionListeners;
        synchronized (listeners) {
            collectionListeners = listeners.containsKey(collectionName)
                    ? new ArrayList<>(listeners.get(collectionName)) : new ArrayList<CollectionUpdateListener>();
        }
        for (CollectionUpdateListener listener : collectionListeners) {
            listener.onCollectionUpdate();
        }
    }
}
