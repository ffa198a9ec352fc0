package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.NotificationItem;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * List of the user's notifications (params: "schemaId", the notifications collection). It also
 * owns their localized texts.
 */
public class NotificationsListActor extends BaseNavigationActor {

    private static final String JSON_SCHEMA_ID_KEY = "schemaId";

    private String schemaId;
    private List<NotificationItem> items = new ArrayList<>();
    private ExecuteOnViewClosure onItemsLoadedClosure;

    /**
     * Without a notifications collection the actor can't be shown.
     */
    @Override
    protected boolean initParams() {
        boolean result = super.initParams();
        schemaId = jsonDictionary.get(JSON_SCHEMA_ID_KEY);
        return result && schemaId != null;
    }

    /**
     * Loads the notifications on a background thread: stores those the backend sends (one already
     * read here stays read) and caches their senders' profiles. The list is then the stored
     * notifications that are not deleted, newest first (by their ISO createdAt text), also when
     * the backend can't be reached.
     */
    public void loadItems() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                RestServiceRequest request = GarnetecServiceClient.getCollectionItemsRequest(schemaId);
                request.setBodyQuery(new WhereQuery());
                RestServiceRequestResult result = CollectionManager.send(request, false);
                if (result.getSuccess()) {
                    NotificationItem[] loadedItems = new Gson().fromJson(result.getResponse(), NotificationItem[].class);
                    List<Integer> userIds = new ArrayList<>();
                    for (NotificationItem item : loadedItems) {
                        NotificationItem storedItem = DataBaseManager.getInstance().getObject(NotificationItem.class, NotificationItem.REALM_KEY_TITLE, item.getId());
                        if (storedItem != null && Boolean.TRUE.equals(storedItem.getRead())) {
                            item.setRead(true);
                        }
                        if (item.getUserProfileId() != null) {
                            userIds.add(item.getUserProfileId());
                        }
                    }
                    DataBaseManager.getInstance().addOrUpdate(Arrays.asList(loadedItems));
                    UserProfileManager.getInstance().getUserProfiles(userIds.toArray(new Integer[0]));
                }
                List<NotificationItem> shownItems = new ArrayList<>();
                for (NotificationItem item : DataBaseManager.getInstance().getItems(NotificationItem.class)) {
                    if (!Boolean.TRUE.equals(item.getDeleted())) {
                        shownItems.add(item);
                    }
                }
                Collections.sort(shownItems, new Comparator<NotificationItem>() {
                    @Override
                    public int compare(NotificationItem first, NotificationItem second) {
                        return String.valueOf(second.getCreatedAt()).compareTo(String.valueOf(first.getCreatedAt()));
                    }
                });
                items = shownItems;
                if (onItemsLoadedClosure != null) {
                    onItemsLoadedClosure.execute();
                }
            }
        });
    }

    /**
     * Marks the notification as read in the store, has the view show the list again (its row
     * binding doesn't observe the item, so the row gets the read colour only when rebound) and
     * opens its deep link, if it has one.
     */
    public void navigate(@Nullable NotificationItem item) {
        if (item == null) {
            return;
        }
        if (item.getRead() == null || !item.getRead()) {
            item.setRead(true);
            DataBaseManager.getInstance().addOrUpdate(item);
            if (onItemsLoadedClosure != null) {
                onItemsLoadedClosure.execute();
            }
        }
        if (item.getDeepLink() != null && !item.getDeepLink().isEmpty()) {
            UrlResolver.openUrl(item.getDeepLink());
        }
    }

    @Nonnull
    public List<NotificationItem> getItems() {
        return items;
    }

    /**
     * Run when the list is loaded (on a background thread) and when an item in it is marked read.
     */
    public void setOnItemsLoadedClosure(@Nullable ExecuteOnViewClosure onItemsLoadedClosure) {
        this.onItemsLoadedClosure = onItemsLoadedClosure;
    }
}
