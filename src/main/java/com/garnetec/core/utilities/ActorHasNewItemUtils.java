package com.garnetec.core.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.NewItemReturner;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.deeplinks.UrlResolver;

import javax.annotation.Nullable;

/**
 * Tells whether the screen a deep link leads to has an item the user has not seen: the newest
 * item of its collection differs from the one last marked read there (kept across starts).
 */
public class ActorHasNewItemUtils {

    private static final String PREFERENCES_NAME = "actor_read_items";

    private static ActorHasNewItemUtils instance;

    public static synchronized ActorHasNewItemUtils getInstance() {
        if (instance == null) {
            instance = new ActorHasNewItemUtils();
        }
        return instance;
    }

    /**
     * The actor the deep link opens when it can tell its newest item; else null.
     */
    @Nullable
    public NewItemReturner getTargetActor(@Nullable String deepLink) {
        BaseNavigationActor actor = UrlResolver.getDeepLinkActor(deepLink);
        return actor instanceof NewItemReturner ? (NewItemReturner) actor : null;
    }

    /**
     * Whether the actor's newest item (loaded, blocking) was not marked read.
     */
    public Boolean actorHasNewItem(NewItemReturner actor) {
        Object item = actor.getNewItem();
        if (!(item instanceof DataBaseItem)) {
            return false;
        }
        DataBaseItem newItem = (DataBaseItem) item;
        return !newItem.getId().equals(getPreferences().getString(newItem.getCollectionName(), null));
    }

    /**
     * Marks the item as the newest one the user saw in its collection.
     */
    public void markActorItemAsRead(Object item) {
        if (item instanceof DataBaseItem) {
            DataBaseItem readItem = (DataBaseItem) item;
            getPreferences().edit().putString(readItem.getCollectionName(), readItem.getId()).apply();
        }
    }

    private SharedPreferences getPreferences() {
        return GarnetecIoC.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
