package com.garnetec.core.dal;

import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The likes of the collections' objects, loaded from the backend and kept in memory by object.
 * The collections that have ratings and their settings are named in the "ratings" service
 * params: {"collections": {name: {settings}}}.
 */
public class RatingsManager {

    private static final String SERVICE_NAME = "ratings";
    private static final String COLLECTIONS_KEY = "collections";

    private static RatingsManager instance;

    private final Map<String, RatingsStats> ratings = new ConcurrentHashMap<>();
    private final List<ExecuteOnViewClosure> ratingsUpdateListeners = new CopyOnWriteArrayList<>();

    /**
     * An object's likes and whether the user likes it.
     */
    public static class RatingsStats {
        private String objectId;
        private int likesCount;
        private boolean liked;

        public int getLikesCount() {
            return likesCount;
        }

        public boolean isLiked() {
            return liked;
        }
    }

    public static synchronized RatingsManager getInstance() {
        if (instance == null) {
            instance = new RatingsManager();
        }
        return instance;
    }

    /**
     * The rating settings of the collection; null when it has no ratings.
     */
    @Nullable
    public JsonObject getSettingsForCollection(@Nonnull String collectionName) {
        JsonObject params = DataSettingsManager.getServiceParams(SERVICE_NAME);
        return params != null && params.has(COLLECTIONS_KEY) && params.getAsJsonObject(COLLECTIONS_KEY).has(collectionName)
                ? params.getAsJsonObject(COLLECTIONS_KEY).getAsJsonObject(collectionName) : null;
    }

    /**
     * Loads the ratings of the objects (blocking) into the cache; a failure leaves it as it was.
     */
    public void loadRatings(@Nonnull String collectionName, @Nonnull String[] objectIds) {
        RestServiceRequestResult result = CollectionManager.send(GarnetecServiceClient.getRatingsRequest(collectionName, objectIds), true);
        if (result.getSuccess()) {
            List<RatingsStats> stats = new Gson().fromJson(result.getResponse(), new TypeToken<List<RatingsStats>>() {
            }.getType());
            for (RatingsStats objectStats : stats) {
                ratings.put(DataBaseItemsUtils.getCompoundKeyValue(objectStats.objectId, collectionName), objectStats);
            }
        }
    }

    /**
     * The cached rating of the object; with load, one not yet cached is loaded first. Null when it
     * is not known.
     */
    @Nullable
    public RatingsStats getRating(@Nonnull String collectionName, @Nonnull String objectId, boolean load) {
        String key = DataBaseItemsUtils.getCompoundKeyValue(objectId, collectionName);
        if (load && !ratings.containsKey(key)) {
            loadRatings(collectionName, new String[]{objectId});
        }
        return ratings.get(key);
    }

    /**
     * Likes the item, or takes the like back when the user likes it, in the background; the
     * backend's answer becomes its cached rating and the update listeners are told.
     */
    public void toggleLikeState(@Nonnull final DataBaseItem item) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                RatingsStats stats = getRating(item.getCollectionName(), item.getId(), true);
                RestServiceRequestResult result = CollectionManager.send(
                        GarnetecServiceClient.getLikeRequest(item.getCollectionName(), item.getId(), stats == null || !stats.isLiked()), false);
                if (result.getSuccess()) {
                    ratings.put(DataBaseItemsUtils.getCompoundKeyValue(item.getId(), item.getCollectionName()),
                            new Gson().fromJson(result.getResponse(), RatingsStats.class));
                    for (ExecuteOnViewClosure listener : ratingsUpdateListeners) {
                        listener.execute();
                    }
                }
            }
        });
    }

    /**
     * The listener runs (on a background thread) whenever a like toggled by the user changed a
     * cached rating.
     */
    public void addRatingsUpdateListener(@Nonnull ExecuteOnViewClosure listener) {
        ratingsUpdateListeners.add(listener);
    }

    public void removeRatingsUpdateListener(@Nonnull ExecuteOnViewClosure listener) {
        ratingsUpdateListeners.remove(listener);
    }
}
