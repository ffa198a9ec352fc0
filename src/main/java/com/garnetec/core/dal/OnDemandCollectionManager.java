/*
 * Keeps a local Realm copy of a server collection current by fetching a list of item ids with
 * update stamps and then downloading only the items whose stamps differ.
 * loadOnDemandCollectionItems asks getOnDemandInfo for that list, which reuses the stored list
 * while it is within the cache period. It then deletes local copies of items the server no longer
 * lists, fetches new or changed items by id through CollectionManager, and reads the result back
 * from the database. Single items follow the same pattern through getItem and
 * getOnDemandItemUpdatedAt, which cache one item's stamp as an OnDemandItemInfo. loadItemsCount
 * blocks the calling thread until an asynchronous request reports an item count in a response
 * header.
 */
package com.garnetec.core.dal;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.DataSettings;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.CollectionUpdateInfo;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.OnDemandInfo;
import com.garnetec.core.dal.dto.OnDemandItemInfo;
import com.garnetec.core.dal.dto.RemovingFromBaseItem;
import com.garnetec.core.queries.BaseQuery;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.gson.GsonPostProcessing;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.Equator;
import org.apache.commons.collections4.IterableUtils;

@SuppressWarnings("unchecked")
class OnDemandCollectionManager {
    private static final String TAG = OnDemandCollectionManager.class.getSimpleName();

    /**
     * Marks the result with a load error when no listing exists, the listing reports a network
     * error, or the id download fails. Items already in the database are still returned in each of
     * these cases.
     */
    @Nonnull
    static <T extends RealmObject> CollectionItems<T> loadOnDemandCollectionItems(@Nonnull Class<T> clazz,
                                                                                  @Nonnull DataSettings collectionDataSettings, @Nonnull RestServiceRequest request,
                                                                                  @Nullable BaseQuery query, boolean relevantOnly) {

        // idList collects ids to download: those with no local copy, a different local stamp, or a
        // failed local read. allIdsList collects every listed id, so unchanged items still appear
        // in the final read.
        List<String> idList = new LinkedList<>();
        List<String> allIdsList = new LinkedList<>();
        CollectionItems<T> collection = new CollectionItems<>();

        OnDemandInfo onDemandInfo = getOnDemandInfo(collectionDataSettings, request, relevantOnly);
        if (onDemandInfo != null) {
            collection.setLoadError(onDemandInfo.isNetworkError());
            if (onDemandInfo.getItems() != null) {
                for (OnDemandItemInfo itemInfo : onDemandInfo.getItems()) {
                    allIdsList.add(itemInfo.getId());
                    try {
                        T t = DataBaseManager.getInstance().getItem(clazz, itemInfo.getId(),
                                collectionDataSettings.getCollectionName());
                        // Example: if the local copy has updatedAt "7" and the listing also says
                        // "7", the download is skipped. Any other stamp, or no local copy, falls
                        // through and queues the id.
                        if (t != null && ((DataBaseItem) t).getUpdatedAt().equals(itemInfo.getUpdatedAt())) {
                            continue;
                        }
                    } catch (Exception e) {
                        // A failed local lookup is only logged, and the id is still queued for
                        // download. This includes a NullPointerException from a local copy with no
                        // stamp.
                        GarnetecLogger.logError(TAG, e);
                    }
                    idList.add(itemInfo.getId());
                }
            }
            if (onDemandInfo.getDeleteItems() != null) {
                // Removing each delete entry after its local copy is deleted leaves the delete
                // list empty in the record that addOrUpdate stores below. Null entries are dropped
                // in the same way.
                Iterator<OnDemandItemInfo> iterator = onDemandInfo.getDeleteItems().iterator();
                while (iterator.hasNext()) {
                    OnDemandItemInfo delItemInfo = iterator.next();
                    if (delItemInfo != null) {

                        DataBaseManager.getInstance().deleteItem(
                                clazz, delItemInfo.getId(), collectionDataSettings.getCollectionName());
                    }
                    iterator.remove();
                }
                DataBaseManager.getInstance().addOrUpdate(onDemandInfo);
            }
        } else {
            collection.setLoadError(true);
        }

        // Replaces the request body with a filter on exactly the queued ids, with no paging (skip
        // 0, take -1). It keeps the field order of the original body only when that body is an
        // OrderedQuery.
        if (idList.size() > 0) {
            // load updated & new items

            BaseQuery bodyQuery = request.getQuery();
            WhereQuery whereQuery = new WhereQuery();
            whereQuery.skip(0);
            whereQuery.take(-1);
            whereQuery.in("id", idList.toArray(new String[idList.size()]));
            if (bodyQuery instanceof OrderedQuery) {
                OrderedQuery orderedQuery = new OrderedQuery(whereQuery);
                orderedQuery.setFieldsOrder(((OrderedQuery) bodyQuery).getFieldsOrder());
                request.setBodyQuery(orderedQuery);
            } else {
                request.setBodyQuery(whereQuery);
            }
            // Drops the URL paging parameters so that only the id filter limits what the server
            // returns.
            request.removeParameter("take");
            request.removeParameter("skip");
            CollectionUpdateInfo loadingResult = CollectionManager.loadCollection(clazz, collectionDataSettings, request, false);
            if (loadingResult.isNetworkError()) {
                collection.setLoadError(true);
            }
            // Items are written only when the load produced an updated list. A network error alone
            // leaves the database unchanged.
            if (loadingResult.getUpdated() != null) {
                CollectionManager.saveCollection(collectionDataSettings);
                CollectionManager.saveCollectionItems(loadingResult);
            }
        }
        // The read is limited to the compound keys of all listed ids, each built from the id and
        // the collection name. Only the field order of the caller's query is carried over, and
        // only when it is non-empty.
        if (!allIdsList.isEmpty()) {
            String[] compoundKeys = new String[allIdsList.size()];

            int i = 0;
            for (String key : allIdsList) {
                compoundKeys[i++] = DataBaseItemsUtils.getCompoundKeyValue(key, collectionDataSettings.getCollectionName());
            }

            BaseQuery resultQuery = new WhereQuery().in("compoundKey", compoundKeys);
            if (query instanceof OrderedQuery) {
                OrderedQuery orderedQuery = (OrderedQuery) query;
                if (orderedQuery.getFieldsOrder() != null && !orderedQuery.getFieldsOrder().isEmpty()) {
                    OrderedQuery orderedResultQuery = new OrderedQuery(resultQuery);
                    orderedResultQuery.setFieldsOrder(orderedQuery.getFieldsOrder());
                    resultQuery = orderedResultQuery;
                }
            }
            collection.setItems(DataBaseManager.getInstance().getItems(clazz, collectionDataSettings.getCollectionName(), resultQuery));
        } else {
            // With no listed ids, for example a failed or empty listing, the caller's query runs
            // over the whole local collection.
            collection.setItems(DataBaseManager.getInstance().getItems(clazz, collectionDataSettings.getCollectionName(), query));
        }

        return collection;
    }

    /**
     * Applies the same freshness test as getOnDemandInfo, without the relevantOnly override.
     * Example: a record stored at 10:00 with a 30-minute cache period is fresh until 10:30. At
     * 10:31 it is expired, and at 9:50 it is also expired because the clock is earlier than the
     * stored time. With no stored record the limit is the epoch, so the result is always true.
     */
    public static boolean onDemandItemsInfoExpired(@Nonnull DataSettings collectionDataSettings, @Nonnull RestServiceRequest request) {
        Date currentTime = new Date();
        Date updateTime = new Date(0);

        String requestUrl = request.getRequestFullUrlWithBody();

        OnDemandInfo dataBaseRateItems = DataBaseManager.getInstance()
                .getObject(OnDemandInfo.class, OnDemandInfo.REALM_KEY_TITLE, requestUrl);

        if (dataBaseRateItems != null) {
            updateTime = new Date(dataBaseRateItems.getUpdateTime().getTime() +
                    collectionDataSettings.getCacheValidPeriod() * 60000L);
        }

        return currentTime.getTime() > updateTime.getTime() || dataBaseRateItems != null &&
                currentTime.getTime() < dataBaseRateItems.getUpdateTime().getTime();

    }

    /**
     * Same as the four-argument form, with the refreshed listing saved to the database.
     */
    @Nullable
    protected static OnDemandInfo getOnDemandInfo(@Nonnull DataSettings collectionDataSettings,
                                                  @Nonnull RestServiceRequest request, boolean relevantOnly) {
        return getOnDemandInfo(collectionDataSettings, request, relevantOnly, true);
    }

    /**
     * Returns the stored record for the request's full URL and body while it is fresh and
     * relevantOnly is false. Otherwise it builds a new record from the server listing and marks
     * stored items that are no longer listed for deletion. Returns null only when nothing is
     * stored and no reload happens.
     */
    @Nullable
    protected static OnDemandInfo getOnDemandInfo(
            @Nonnull DataSettings collectionDataSettings, @Nonnull RestServiceRequest request,
            boolean relevantOnly, boolean save) {


        Date currentTime = new Date();
        Date updateTime = new Date(0);

        String requestUrl = request.getRequestFullUrlWithBody();
        OnDemandInfo dataBaseRateItems = DataBaseManager.getInstance()
                .getObject(OnDemandInfo.class, OnDemandInfo.REALM_KEY_TITLE, requestUrl);
        OnDemandInfo onDemandInfo = dataBaseRateItems;

        if (dataBaseRateItems != null) {
            updateTime = new Date(dataBaseRateItems.getUpdateTime().getTime() +
                    collectionDataSettings.getCacheValidPeriod() * 60000L);
        }


        // The listing is reloaded when the cache period has passed, when the clock is earlier than
        // the stored update time, or when relevantOnly forces it.
        if (currentTime.getTime() > updateTime.getTime() ||
                dataBaseRateItems != null && currentTime.getTime() < dataBaseRateItems.getUpdateTime().getTime() ||
                relevantOnly) {


            // The flag passed on is true whenever a stored record exists or the result will not be
            // saved.
            List<OnDemandItemInfo> onDemandItemsInfo = loadOnDemandItemsInfo(request, dataBaseRateItems != null || !save);

            // The new record uses the same URL string that the lookup above used as its key.
            onDemandInfo = new OnDemandInfo();
            onDemandInfo.setRequestUrl(requestUrl);

            if (onDemandItemsInfo != null) {
                if (onDemandItemsInfo.size() > 0) {
                    onDemandInfo.getItems().addAll(onDemandItemsInfo);

                    if (dataBaseRateItems != null) {
                        // stored items missing from the loaded list are marked for deletion
                        for (OnDemandItemInfo onDemandItemInfo : dataBaseRateItems.getItems()) {
                            // Matches by id only. The hash returns a constant, so every comparison
                            // falls to equate. Example: stored ids a, b, c and loaded ids a, c put
                            // b in the delete list.
                            if (!IterableUtils.contains(onDemandInfo.getItems(), onDemandItemInfo, new Equator<OnDemandItemInfo>() {
                                @Override
                                public boolean equate(OnDemandItemInfo odii1, OnDemandItemInfo odii2) {
                                    return odii1.getId().equals(odii2.getId());
                                }

                                @Override
                                public int hash(OnDemandItemInfo odii) {
                                    return 0;
                                }
                            })) {
                                onDemandInfo.getDeleteItems().add(onDemandItemInfo);
                            }
                        }
                    }
                } else {
                    // An empty listing marks every stored item for deletion.
                    if (dataBaseRateItems != null && dataBaseRateItems.getItems() != null) {
                        onDemandInfo.getDeleteItems().addAll(dataBaseRateItems.getItems());
                    }
                }
            } else {
                // A null listing leaves the record with no items and no deletions, so callers keep
                // their local data and see the network error.
                onDemandInfo.setNetworkError(true);
            }

            // The update time is set only on the saved path, so an unsaved record does not restart
            // the cache period.
            if (save) {
                onDemandInfo.setUpdateTime(currentTime);
                DataBaseManager.getInstance().addOrUpdate(onDemandInfo);
            }

        }

        return onDemandInfo;
    }

    /**
     * Returns null only when CollectionManager returns no array. An empty array gives an empty
     * list. A parse failure is logged and also gives an empty list, which getOnDemandInfo then
     * handles like an empty listing.
     */
    @Nullable
    private static List<OnDemandItemInfo> loadOnDemandItemsInfo(@Nonnull RestServiceRequest request, boolean relevantOnly) {
        List<OnDemandItemInfo> loadedItems = new LinkedList<>();

        JsonArray itemsJsonArray = CollectionManager.loadItemsUpdateInfo(request, relevantOnly);

        if (itemsJsonArray == null) {
            return null;
        }

        if (itemsJsonArray.size() > 0) {
            try {
                Gson gson = new GsonBuilder()
                        .registerTypeAdapterFactory(new GsonPostProcessing())
                        .create();

                List<OnDemandItemInfo> items = gson.fromJson(itemsJsonArray, new TypeToken<List<OnDemandItemInfo>>() {
                }.getType());
                if (items != null) {
                    loadedItems.addAll(items);
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        return loadedItems;
    }

    /**
     * The calling thread waits with no timeout until the listener runs. The count is read from the
     * items-count response header. A failed request, a missing header or an unparsable header
     * yields 0.
     */
    static int loadItemsCount(@Nonnull RestServiceRequest request) {
        // Single-element arrays let the anonymous listener write values that are captured as
        // effectively final locals. Every read and write of them happens while holding monitor.
        final boolean[] awaitMonitor = new boolean[]{true};
        final Object monitor = new Object();

        final int[] result = new int[]{0};

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestName, @Nonnull RestServiceRequestResult requestResult) {
                synchronized (monitor) {
                    if (requestResult.getSuccess()) {
                        try {
                            String itemsCount = requestResult.getHeaders().get(GarnetecServiceClient.ITEMS_COUNT_HEADER);
                            result[0] = Integer.parseInt(itemsCount);
                        } catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    } else {
                        result[0] = 0;
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    }
                }
            }
        });

        synchronized (monitor) {
            // The loop handles spurious wakeups and also a callback that has already run before
            // the wait starts, since the flag is then already false. An interrupt is logged and
            // the wait resumes.
            while (awaitMonitor[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }

            return result[0];
        }
    }

    /**
     * For a cached item, it compares the local stamp with the current server stamp and reloads
     * only on a mismatch. A RemovingFromBaseItem answer deletes the local copy and returns null. A
     * null reload keeps the cached copy. For an uncached item, it loads the item and records its
     * stamp.
     */
    @Nullable
    static <T extends RealmObject> DataBaseItem getItem(@Nonnull Class<T> clazz,
                                                        @Nonnull DataSettings collectionDataSettings,
                                                        @Nonnull String itemId, boolean forceLoad) {
        DataBaseItem resultItem = null;

        T t = DataBaseManager.getInstance().getItem(clazz, itemId, collectionDataSettings.getCollectionName());

        if (t != null) {
            DataBaseItem dataBaseItem = (DataBaseItem) t;
            resultItem = dataBaseItem;
            String updatedAt = getOnDemandItemUpdatedAt(collectionDataSettings, itemId, forceLoad, false);
            // Example: local stamp "5" against server stamp "6" triggers a reload. A null server
            // stamp keeps the cached copy.
            if (updatedAt != null && !dataBaseItem.getUpdatedAt().equals(updatedAt)) {
                dataBaseItem = CollectionManager.loadItem(collectionDataSettings, itemId, true);
                if (dataBaseItem != null) {
                    if (!(dataBaseItem instanceof RemovingFromBaseItem)) {
                        CollectionManager.saveItem(dataBaseItem);
                        resultItem = dataBaseItem;
                    } else {
                        DataBaseManager.getInstance().deleteItem(clazz, itemId, collectionDataSettings.getCollectionName());
                        resultItem = null;
                    }
                }
            }
        } else {
            DataBaseItem dataBaseItem = CollectionManager.loadItem(collectionDataSettings, itemId, false);
            if (dataBaseItem != null && !(dataBaseItem instanceof RemovingFromBaseItem)) {
                // Records the fresh stamp with the current time, so getOnDemandItemUpdatedAt can
                // answer from the database within the cache period.
                OnDemandItemInfo onDemandItemInfo = new OnDemandItemInfo();
                onDemandItemInfo.setId(dataBaseItem.getId());
                onDemandItemInfo.setUpdatedAt(dataBaseItem.getUpdatedAt());
                onDemandItemInfo.setUpdateTime(new Date());

                DataBaseManager.getInstance().addOrUpdate(onDemandItemInfo);

                resultItem = dataBaseItem;
            }
            CollectionManager.saveItem(dataBaseItem);
        }

        return resultItem;
    }

    /**
     * Uses the same freshness rule as the collection listing, keyed by item id, and forceLoad
     * forces a reload. On reload a non-empty stamp is stored and returned. Otherwise a record
     * carrying only the update time is stored. loadItemUpdatedAt must not return null, because
     * isEmpty is called on its result.
     */
    public static String getOnDemandItemUpdatedAt(@Nonnull DataSettings collectionDataSettings,
                                                  @Nonnull String itemId, boolean forceLoad, boolean skipStoredValue) {
        Date currentTime = new Date();
        Date updateTime = new Date(0);

        OnDemandItemInfo dataBaseRateItems = DataBaseManager.getInstance()
                .getObject(OnDemandItemInfo.class, OnDemandItemInfo.REALM_KEY_TITLE, itemId);

        if (dataBaseRateItems != null) {
            updateTime = new Date(dataBaseRateItems.getUpdateTime().getTime() + collectionDataSettings.getCacheValidPeriod() * 60000L);
        }


        if (currentTime.getTime() > updateTime.getTime() || dataBaseRateItems != null &&
                currentTime.getTime() < dataBaseRateItems.getUpdateTime().getTime() || forceLoad) {


            String updatedAt = CollectionManager.loadItemUpdatedAt(collectionDataSettings, itemId);

            dataBaseRateItems = new OnDemandItemInfo();
            dataBaseRateItems.setId(itemId);
            dataBaseRateItems.setUpdateTime(currentTime);
            if (!updatedAt.isEmpty()) {
                dataBaseRateItems.setUpdatedAt(updatedAt);
                DataBaseManager.getInstance().addOrUpdate(dataBaseRateItems);
                return updatedAt;
            } else {
                DataBaseManager.getInstance().addOrUpdate(dataBaseRateItems);
            }

        }

        // skipStoredValue makes the result null whenever no freshly loaded non-empty stamp was
        // returned above.
        return !skipStoredValue && dataBaseRateItems != null ? dataBaseRateItems.getUpdatedAt() : null;
    }


}
