package com.garnetec.core.mvna.navigationactors.base;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.ItemUpdateInfo;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;

import java.lang.reflect.Type;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A base class for all collection item page actors
 */
public class BasePageActor<T extends RealmObject & DataBaseItem> extends BaseNavigationActor {
    private static final String TAG = BasePageActor.class.getSimpleName();

    private Class<T> itemType;

    public BasePageActor(Class<T> type) {
        super();
        itemType = type;
    }

    /**
     * Schema id config urlParameters key
     */
    public static final String JSON_SCHEMA_ID_KEY = "schemaId";

    /**
     * Object id config urlParameters key
     */
    public static final String JSON_OBJECT_ID_KEY = "objectId";

    /**
     * Value of root schema id
     */
    private String schemaId;

    /**
     * Value of item object id
     */
    private String objectId;

    /**
     * Loaded item object
     */
    private T pageActorItem;

    /**
     * Checks configuration parameters and sets schema id and object id
     *
     * @return If urlParameters loaded true, otherwise false
     */
    @Override
    protected boolean initParams() {
        super.initParams();

        boolean result = false;

        if (jsonDictionary.containsKey(JSON_SCHEMA_ID_KEY) &&
                jsonDictionary.containsKey(JSON_OBJECT_ID_KEY)) {
            setSchemaId(jsonDictionary.get(JSON_SCHEMA_ID_KEY));
            setObjectId(jsonDictionary.get(JSON_OBJECT_ID_KEY));

            result = true;
        } else {
            String errorMessage = "No required parameters";
            GarnetecLogger.logError(TAG, errorMessage);
        }

        return result;

    }

    /**
     * Reloads the collection item ignoring cache
     */
    @Override
    public void reloadCollectionData() {
        loadCollectionData(true);
    }

    /**
     * Checks loaded item for updates
     *
     * @return If has updates true, otherwise false
     */
    @Override
    protected boolean isActorCollectionDataChanged() {
        if (isLoadingData()) {
            return false;
        }

        ItemUpdateInfo updateInfo = CollectionManager.getItemUpdateInfo(getSchemaId(), getObjectId());

        return getPageActorItem() != null && updateInfo != null
                && !updateInfo.getUpdatedAt().equals(getPageActorItem().getUpdatedAt());
    }

    /**
     * Loads the collection item
     */
    public synchronized void loadCollectionData() {
        loadCollectionData(false);
    }

    /**
     * Loads the collection item
     *
     * @param ignoreCache True if need ignore cache
     */
    public synchronized void loadCollectionData(final boolean ignoreCache) {
        // A call made while a load is running returns here without running either closure, and its
        // ignoreCache value is dropped.
        if (isLoadingData()) {
            return;
        }

        // The start closure runs on the calling thread, before the background task is submitted.
        if(onCollectionLoadClosure != null) {
            onCollectionLoadClosure.execute();
        }

        // Set before submitting so that any call arriving before the task finishes stops at the
        // check above.
        setIsLoadingData(true);

        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                T rootItem = CollectionManager.getItem(itemType, getSchemaId(), getObjectId(), ignoreCache);

                if(rootItem != null) {

                    String groupIds = null;
                    try {
                        // T is only known as RealmObject & DataBaseItem, so getGroupIds is looked
                        // up by reflection. If the type lacks it or the call throws, groupIds
                        // stays null, which the check below treats as no restriction.
                        Object groups = itemType.getMethod("getGroupIds").invoke(rootItem);
                        if (groups != null) {
                            groupIds = groups.toString();
                        }
                    } catch (Exception e) {}

                    boolean forbidden;
                    try {
                        // Group JSON that cannot be parsed counts as forbidden, so access is
                        // denied rather than granted.
                        forbidden = itemForbiddenByGroups(groupIds);
                    } catch (RuntimeException e) {
                        GarnetecLogger.logError(TAG, "Item groups could not be checked");
                        forbidden = true;
                    }

                    // This path clears the item and marks the data as loaded, but skips
                    // loadRelatedData and the loaded closure.
                    if(forbidden) {
                        //hide view
                        if(onShowForbiddenPlaceholderClosure != null) {
                            onShowForbiddenPlaceholderClosure.execute();
                        }

                        //clear current item
                        setPageActorItem(null);

                        setIsLoadingData(false);
                        setActorCollectionDataNotLoaded(false);
                        return;
                    }

                    setPageActorItem(rootItem);
                    setActorCollectionDataNotLoaded(false);
                } else {
                    String message = "Collection item not loaded. " +
                            JSON_SCHEMA_ID_KEY + ":" + getSchemaId() + " " + JSON_OBJECT_ID_KEY + ":" + getObjectId();
                    GarnetecLogger.logError(TAG, message);
                    setActorCollectionDataNotLoaded(true);
                }

                // Runs on the background thread, for both found and missing items.
                loadRelatedData();

                if(onCollectionLoadedClosure != null) {
                    onCollectionLoadedClosure.execute();
                }

                // Cleared only after the loaded closure returns, so a load started from inside
                // that closure is ignored.
                setIsLoadingData(false);
            }
        });
    }

    /**
     * Subclass hook. It runs on the background thread after the item is set and before the loaded
     * closure.
     */
    protected void loadRelatedData() {}

    /**
     * @param itemGroupsJsonArray the array of groupIds, json structured
     * @return true if user has no access by these groups, otherwise false
     */
    public static boolean itemForbiddenByGroups(@Nullable String itemGroupsJsonArray) {
        boolean itemForbidden = false;

        // A null or empty string means the item has no group restriction. For example,
        // "[\"a\",\"b\"]" is parsed into the list [a, b], and the item is forbidden when
        // checkAccessByGroup returns false for that list.
        if(itemGroupsJsonArray != null && !itemGroupsJsonArray.isEmpty()) {
            Type listType = new TypeToken<List<String>>(){}.getType();
            List<String> itemGroups = new Gson().fromJson(itemGroupsJsonArray, listType);
            itemForbidden = !AuthenticationManager.getInstance().checkAccessByGroup(itemGroups, null);
        }

        return itemForbidden;
    }

    public void setSchemaId(@Nonnull String schemaId) {
        this.schemaId = schemaId;
    }

    public void setObjectId(@Nonnull String objectId) {
        this.objectId = objectId;
    }

    @Nonnull
    public String getSchemaId() {
        return schemaId;
    }

    @Nonnull
    public String getObjectId() {
        return objectId;
    }

    @Nullable
    public T getPageActorItem() {
        return pageActorItem;
    }

    public void setPageActorItem(T item) {
        this.pageActorItem = item;
    }

    private ExecuteOnViewClosure onCollectionLoadedClosure;

    /**
     * if actor load some collection data in loadCollectionData we should implement callback
     * for notification about load completed.
     *
     * @param onCollectionLoadedClosure call on collection data load complete
     */
    public void setOnCollectionLoadedClosure(@Nullable ExecuteOnViewClosure onCollectionLoadedClosure) {
        this.onCollectionLoadedClosure = onCollectionLoadedClosure;
    }

    /**
     * Called when loading of collection data starts
     */
    private ExecuteOnViewClosure onCollectionLoadClosure;

    /**
     * if actor load some collection data in loadCollectionData we should implement callback
     * for notification about start load. So View can hide yourself while actor updates data and
     * show when ready
     *
     * @param onCollectionLoadClosure call on collection data loading
     */
    public void setOnCollectionLoadClosure(ExecuteOnViewClosure onCollectionLoadClosure) {
        this.onCollectionLoadClosure = onCollectionLoadClosure;
    }

    /**
     * if no access to item, show forbidden placeholder on attached screen
     */
    private ExecuteOnViewClosure onShowForbiddenPlaceholderClosure;

    public void setOnShowForbiddenPlaceholderClosure(ExecuteOnViewClosure onShowForbiddenPlaceholderClosure) {
        this.onShowForbiddenPlaceholderClosure = onShowForbiddenPlaceholderClosure;
    }

}
