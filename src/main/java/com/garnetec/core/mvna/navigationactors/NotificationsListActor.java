package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.NotificationItem;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.deeplinks.UrlResolver;

import javax.annotation.Nullable;

/**
 * List of the user's notifications. It also owns their localized texts.
 */
public class NotificationsListActor extends BaseNavigationActor {

    /**
     * Marks the notification as read in the store and opens its deep link, if it has one.
     */
    public void navigate(@Nullable NotificationItem item) {
        if (item == null) {
            return;
        }
        if (item.getRead() == null || !item.getRead()) {
            item.setRead(true);
            DataBaseManager.getInstance().addOrUpdate(item);
        }
        if (item.getDeepLink() != null && !item.getDeepLink().isEmpty()) {
            UrlResolver.openUrl(item.getDeepLink());
        }
    }
}
