/*
 * Builds a notification list whose row layout is chosen per item. Six delegates each accept
 * NotificationItem rows of a single type, and a plain item type for NotificationItem takes the
 * rest. onCreateView makes the adapter, registers the items-loaded closure and then asks the actor
 * to load. When the actor calls the closure, it switches to the UI thread, hands the actor's item
 * list to the adapter and hides the progress frame.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.NotificationItem;
import com.garnetec.core.dal.dto.NotificationItem.NotificationItemType;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.adapters.delegates.CommonCatalogAdapterDelegate;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.NotificationsListActor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Shows the actor's notifications, each with the item layout of its type (campaign and unknown
 * types with the campaign one); touching one hands it to the actor.
 */
public class NotificationsListActorView extends BaseNavigationActorView<NotificationsListActor> {

    private BaseCatalogRecyclerAdapter<NotificationItem, NotificationsListActor> recyclerAdapter;

    /**
     * Views are touched only inside runOnUiThread, so the actor may call this closure from any
     * thread.
     */
    private final ExecuteOnViewClosure onItemsLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the update when the adapter has not been built yet, and the progress
                    // frame stays as it is.
                    if (recyclerAdapter != null) {
                        recyclerAdapter.setChildItems(navigationActor.getItems());
                        loadingProgressFrame.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    @Nullable
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications_list_actor, container, false);
        getUiVariables(view);
        // The like delegate comes in through the constructor and the other five through
        // addDelegate. Each one checks its own type, so no two of them accept the same item.
        recyclerAdapter = new BaseCatalogRecyclerAdapter<>(new NotificationTypeDelegate(NotificationItemType.like, R.layout.partial_notification_like_item));
        recyclerAdapter.addDelegate(new NotificationTypeDelegate(NotificationItemType.favorite, R.layout.partial_notification_favorite_item));
        recyclerAdapter.addDelegate(new NotificationTypeDelegate(NotificationItemType.postLike, R.layout.partial_notification_post_like_item));
        recyclerAdapter.addDelegate(new NotificationTypeDelegate(NotificationItemType.gembaLike, R.layout.partial_notification_gemba_like_item));
        recyclerAdapter.addDelegate(new NotificationTypeDelegate(NotificationItemType.comment, R.layout.partial_notification_comment_item));
        recyclerAdapter.addDelegate(new NotificationTypeDelegate(NotificationItemType.points, R.layout.partial_notification_points_item));
        // Registered after the typed delegates, and it has no type check of its own.
        recyclerAdapter.addItemType(NotificationItem.class, R.layout.partial_notification_campaign_item);
        // Set before the adapter is attached, so every bound row already has the actor as its
        // parent model.
        recyclerAdapter.setItemsParentModel(navigationActor);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_notifications_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(recyclerAdapter);
        // The closure is set before loadItems so that a load which finishes at once still finds
        // it; in the other order that result would be lost.
        setNavigationActorClosures();
        navigationActor.loadItems();
        return view;
    }

    @Override
    public void onViewCreated(@Nonnull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar();
        setToolbarTitle();
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        // Looked up through the actor by the key "Title".
        return navigationActor.getActorLocalizedString("Title");
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setOnItemsLoadedClosure(onItemsLoadedClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        // With the closure cleared, a load that finishes after this no longer touches the view.
        navigationActor.setOnItemsLoadedClosure(null);
    }

    /**
     * Shows the notifications of one type with its layout.
     */
    private static class NotificationTypeDelegate extends CommonCatalogAdapterDelegate {
        private final NotificationItemType type;

        /**
         * The base gets NotificationItem.class with the layout, and this delegate narrows it to a
         * single type.
         */
        NotificationTypeDelegate(@Nonnull NotificationItemType type, int layoutId) {
            super(NotificationItem.class, layoutId);
            this.type = type;
        }

        @Override
        public boolean isForItem(Object item) {
            // && skips the cast whenever the base check fails. The enum is compared with ==, so a
            // comment item matches only the delegate made with NotificationItemType.comment.
            return super.isForItem(item) && ((NotificationItem) item).getNotificationItemType() == type;
        }
    }
}
