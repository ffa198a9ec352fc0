package com.garnetec.core.dal;

import androidx.databinding.ViewDataBinding;

import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.FavoriteItem;
import com.garnetec.core.dal.dto.FavoritesUpdateListener;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The user's favourites, kept in the store as FavoriteItem (the favourite of objectId in
 * collectionName). They are loaded from the backend once a session; marking and unmarking is
 * sent to the backend and then stored, and the collection's listeners hear of it. The
 * collections that have favourites are listed in the "favorites" service params:
 * {"collections": [names]}.
 */
public class FavoritesManager {

    private static final String SERVICE_NAME = "favorites";
    private static final String COLLECTIONS_KEY = "collections";
    private static final String OBJECT_ID_FIELD = "objectId";
    private static final String COLLECTION_NAME_FIELD = "collectionName";
    private static final String LOCALIZATION_MANDATORY_FAVORITE_ERROR = "MandatoryFavoriteError";

    private static FavoritesManager instance;

    private final Map<String, List<FavoritesUpdateListener>> favoritesUpdateListeners = new HashMap<>();
    private boolean favoritesLoaded;

    public static synchronized FavoritesManager getInstance() {
        if (instance == null) {
            instance = new FavoritesManager();
        }
        return instance;
    }

    public boolean isEnabledForCollection(@Nullable String collectionName) {
        JsonObject params = DataSettingsManager.getServiceParams(SERVICE_NAME);
        if (collectionName == null || params == null || !params.has(COLLECTIONS_KEY)) {
            return false;
        }
        for (JsonElement name : params.getAsJsonArray(COLLECTIONS_KEY)) {
            if (collectionName.equals(name.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ids of the collection's favourite objects; the first call of a session loads the
     * favourites from the backend (blocking), later ones read the store.
     */
    @Nonnull
    public String[] getFavoriteItems(@Nonnull String collectionName) {
        loadFavorites();
        Map<String, Object> fields = new HashMap<>();
        fields.put(COLLECTION_NAME_FIELD, collectionName);
        List<FavoriteItem> favorites = DataBaseManager.getInstance().getObjects(FavoriteItem.class, fields);
        String[] ids = new String[favorites.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = favorites.get(i).getObjectId();
        }
        return ids;
    }

    /**
     * The stored favourite of the object; null when it is not a favourite.
     */
    @Nullable
    public FavoriteItem getItemFavorite(@Nonnull String collectionName, @Nonnull String objectId) {
        Map<String, Object> fields = new HashMap<>();
        fields.put(COLLECTION_NAME_FIELD, collectionName);
        fields.put(OBJECT_ID_FIELD, objectId);
        List<FavoriteItem> favorites = DataBaseManager.getInstance().getObjects(FavoriteItem.class, fields);
        return favorites.isEmpty() ? null : favorites.get(0);
    }

    /**
     * The row that shows the item binds again once the change is saved, so it shows the new star.
     */
    public void toggleFavState(@Nonnull DataBaseItem item, @Nonnull ViewDataBinding row) {
        setItemFavorite(item.getCollectionName(), item.getId(), getItemFavorite(item.getCollectionName(), item.getId()) == null, row);
    }

    public void setItemFavorite(@Nonnull String collectionName, @Nonnull String objectId, boolean favorite) {
        setItemFavorite(collectionName, objectId, favorite, null);
    }

    /**
     * Marks or unmarks the object in the background. A mandatory favourite stays and its error is
     * shown; a failed request is shown as a network error.
     */
    private void setItemFavorite(@Nonnull final String collectionName, @Nonnull final String objectId, final boolean favorite, @Nullable final ViewDataBinding row) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                FavoriteItem stored = getItemFavorite(collectionName, objectId);
                if (favorite == (stored != null)) {
                    return;
                }
                if (stored != null && stored.isMandatory()) {
                    showMandatoryFavoriteError();
                    return;
                }
                RestServiceRequestResult result = CollectionManager.send(favorite
                        ? GarnetecServiceClient.addFavoriteRequest(collectionName, objectId)
                        : GarnetecServiceClient.deleteFavoriteRequest(stored.getId()), false);
                if (result.getSuccess()) {
                    if (favorite) {
                        DataBaseManager.getInstance().addOrUpdate(new Gson().fromJson(result.getResponse(), FavoriteItem.class));
                    } else {
                        DataBaseManager.getInstance().delete(FavoriteItem.class, FavoriteItem.PRIMARY_KEY, stored.getCompoundKey());
                    }
                    notifyListeners(collectionName);
                    if (row != null) {
                        row.invalidateAll();
                    }
                }
            }
        });
    }

    public void showMandatoryFavoriteError() {
        NetworkErrorHandlingUtils.getInstance().showNetworkError(
                LocalizationManager.getClassLocalizedString(FavoritesManager.class, LOCALIZATION_MANDATORY_FAVORITE_ERROR));
    }

    public void addFavoritesUpdateListener(@Nonnull String collectionName, @Nonnull FavoritesUpdateListener listener) {
        synchronized (favoritesUpdateListeners) {
            if (!favoritesUpdateListeners.containsKey(collectionName)) {
                favoritesUpdateListeners.put(collectionName, new CopyOnWriteArrayList<FavoritesUpdateListener>());
            }
            favoritesUpdateListeners.get(collectionName).add(listener);
        }
    }

    public void removeFavoritesUpdateListener(@Nonnull String collectionName, @Nonnull FavoritesUpdateListener listener) {
        synchronized (favoritesUpdateListeners) {
            if (favoritesUpdateListeners.containsKey(collectionName)) {
                favoritesUpdateListeners.get(collectionName).remove(listener);
            }
        }
    }

    private void notifyListeners(@Nonnull String collectionName) {
        List<FavoritesUpdateListener> listeners;
        synchronized (favoritesUpdateListeners) {
            listeners = favoritesUpdateListeners.get(collectionName);
        }
        if (listeners != null) {
            for (FavoritesUpdateListener listener : listeners) {
                listener.onFavoritesUpdate();
            }
        }
    }

    /**
     * Replaces the stored favourites with the backend's once; a failed load keeps the stored ones
     * and is tried again next time.
     */
    private synchronized void loadFavorites() {
        if (favoritesLoaded) {
            return;
        }
        RestServiceRequestResult result = CollectionManager.send(GarnetecServiceClient.getFavoritesRequest(), true);
        if (result.getSuccess()) {
            List<FavoriteItem> favorites = new Gson().fromJson(result.getResponse(), new TypeToken<List<FavoriteItem>>() {
            }.getType());
            DataBaseManager.getInstance().deleteAll(FavoriteItem.class);
            DataBaseManager.getInstance().addOrUpdate(favorites);
            favoritesLoaded = true;
        }
    }
}
