package com.garnetec.core.utilities.viewtracking;

import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.DataSettingsManager;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Who has viewed the objects of the collections named in the "objectViews" service params
 * ({"collections": [...]}): the count per object is kept in memory, and an object the user shows
 * is marked viewed once.
 */
public class ObjectViewsManager {

    private static final String SERVICE_NAME = "objectViews";

    private static ObjectViewsManager instance;

    private final Map<String, ViewInfo> viewInfo = new ConcurrentHashMap<>();

    /**
     * How many users viewed an object and whether the user did.
     */
    public static class ViewInfo {
        private String objectId;
        private int viewsCount;
        private boolean viewed;

        public int getViewsCount() {
            return viewsCount;
        }

        public boolean isViewed() {
            return viewed;
        }
    }

    public static synchronized ObjectViewsManager getInstance() {
        if (instance == null) {
            instance = new ObjectViewsManager();
        }
        return instance;
    }

    public boolean isShowEnabledForCollection(@Nullable String collectionName) {
        JsonObject params = DataSettingsManager.getServiceParams(SERVICE_NAME);
        return params != null && params.has("collections")
                && Arrays.asList(new Gson().fromJson(params.get("collections"), String[].class)).contains(collectionName);
    }

    /**
     * Loads the views of the objects (blocking); a failure keeps the known ones.
     */
    public void preloadViewInfo(@Nonnull String collectionName, @Nonnull String[] objectIds) {
        if (!isShowEnabledForCollection(collectionName)) {
            return;
        }
        RestServiceRequestResult result = CollectionManager.send(GarnetecServiceClient.getObjectViewsRequest(collectionName, objectIds), true);
        if (result.getSuccess()) {
            for (ViewInfo info : new Gson().fromJson(result.getResponse(), ViewInfo[].class)) {
                viewInfo.put(collectionName + "/" + info.objectId, info);
            }
        }
    }

    /**
     * The known views of the object; null when not loaded.
     */
    @Nullable
    public ViewInfo getViewInfo(@Nullable String collectionName, @Nullable String objectId) {
        return viewInfo.get(collectionName + "/" + objectId);
    }

    /**
     * Marks the object viewed by the user in the background, unless it is known to be; the
     * backend's answer becomes its views, then onMarked runs (when given).
     */
    public void markViewed(@Nonnull final String collectionName, @Nonnull final String objectId, @Nullable final Runnable onMarked) {
        ViewInfo known = getViewInfo(collectionName, objectId);
        if (!isShowEnabledForCollection(collectionName) || (known != null && known.viewed)) {
            return;
        }
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                RestServiceRequestResult result = CollectionManager.send(GarnetecServiceClient.getObjectViewRequest(collectionName, objectId), true);
                if (result.getSuccess()) {
                    viewInfo.put(collectionName + "/" + objectId, new Gson().fromJson(result.getResponse(), ViewInfo.class));
                    if (onMarked != null) {
                        onMarked.run();
                    }
                }
            }
        });
    }
}
