package com.garnetec.core.mvna.actorviews.adapters.dto;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.garnetec.core.BR;
import com.garnetec.core.dal.dto.NewsBannerItem;
import com.garnetec.core.mvna.interfaces.NewItemReturner;
import com.garnetec.core.mvna.interfaces.ViewShowListener;
import com.garnetec.core.utilities.ActorHasNewItemUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;

import javax.annotation.Nonnull;

/**
 * A banner in the banner row of a news catalog, with a mark when its deep link leads to an actor
 * that has a new unread item.
 */
public class NewsBannerListItem extends BaseObservable {
    private final NewsBannerItem newsBannerItem;
    private Boolean deeplinkContainsNewUnreadItem;

    public NewsBannerListItem(@Nonnull NewsBannerItem newsBannerItem) {
        this.newsBannerItem = newsBannerItem;
    }

    public NewsBannerItem getNewsBannerItem() {
        return newsBannerItem;
    }

    public String getTitle() {
        return newsBannerItem.getTitle();
    }

    public String getImageFileId() {
        return newsBannerItem.getImageFileId();
    }

    /**
     * False until the check started on the first read has run in the background; the binding is
     * then notified.
     */
    @Nonnull
    @Bindable
    public Boolean getDeeplinkContainsNewUnreadItem() {
        if (deeplinkContainsNewUnreadItem == null) {
            deeplinkContainsNewUnreadItem = false;
            updateDeeplinkContainsNewUnreadItem();
        }
        return deeplinkContainsNewUnreadItem;
    }

    private void updateDeeplinkContainsNewUnreadItem() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                NewItemReturner actor = ActorHasNewItemUtils.getInstance().getTargetActor(newsBannerItem.getDeepLink());
                if (actor != null) {
                    deeplinkContainsNewUnreadItem = ActorHasNewItemUtils.getInstance().actorHasNewItem(actor);
                    notifyPropertyChanged(BR.deeplinkContainsNewUnreadItem);
                    // The check runs again when the news view is next shown. That run registers a
                    // new listener, so this one asks to be dropped.
                    if (newsBannerItem.getAddViewShowListener() != null) {
                        newsBannerItem.getAddViewShowListener().execute(new ViewShowListener() {
                            @Override
                            public boolean onShow() {
                                updateDeeplinkContainsNewUnreadItem();
                                return false;
                            }
                        });
                    }
                }
            }
        });
    }
}
