/*
 * Specializes the catalog base for the social feed with one card layout and the actor as the
 * cards' parent model. It also adds closures that the actor calls. The constructor wraps the
 * items-loaded closure so that a saved scroll position is restored after a page is shown.
 * reloadClosure empties the list and asks the actor for a fresh first page, while
 * reloadWithSavePositionClosure records the first visible position before doing the same.
 * showContextMenuClosure offers edit or delete for a post. These three closures and the ratings
 * listener are attached in setNavigationActorClosures and detached in
 * removeNavigationActorClosures.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.garnetec.core.R;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.SocialFeedActor;
import com.garnetec.core.utilities.ThreadExecutorManager;

import javax.annotation.Nullable;

/**
 * The social feed: the posts as cards (partial_social_feed_catalog_item), a button for a new post
 * when the user may post, and the owner's menu of a post (edit, delete). A saved or changed post
 * reloads the feed; a toggled like shows at once.
 */
public class SocialFeedActorView extends BaseCatalogActorView<SocialFeedPostItem, SocialFeedActor> {

    /**
     * The list position to come back to after a reload that keeps it; -1 for none.
     */
    private int restorePosition = -1;

    /**
     * The closure held now is kept in showItemsClosure before the field is replaced, so the
     * wrapper still runs it first.
     */
    public SocialFeedActorView() {
        // After the base has shown a loaded page, a kept position is scrolled back to.
        final ExecuteWithParamOnViewClosure<CollectionItems<SocialFeedPostItem>> showItemsClosure = onItemsLoadedClosure;
        onItemsLoadedClosure = new ExecuteWithParamOnViewClosure<CollectionItems<SocialFeedPostItem>>() {
            @Override
            public void execute(@Nullable CollectionItems<SocialFeedPostItem> items) {
                showItemsClosure.execute(items);
                // Posted as its own UI task after the wrapped closure has run.
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (restorePosition >= 0 && catalogRecyclerAdapter != null) {
                            // Clamped to the last row: a saved position of 12 with only 8 rows
                            // loaded scrolls to 7.
                            catalogRecyclerView.scrollToPosition(Math.min(restorePosition, catalogRecyclerAdapter.getItemCount() - 1));
                            // Reset so later page loads do not jump back to it.
                            restorePosition = -1;
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (navigationActor.isAllowCreatePost()) {
            // In dialog mode the item goes into the view's own toolbar menu instead of the menu
            // passed in.
            Menu target = isDialogMode() ? internalToolbar.getMenu() : menu;
            inflater.inflate(R.menu.menu_social_feed, target);
            target.findItem(R.id.menu_social_feed_new_post).setTitle(navigationActor.getActorLocalizedString("NewPost"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled here only while isRealyVisibleActor() is true; otherwise the item passes on to
        // the base.
        if (item.getItemId() == R.id.menu_social_feed_new_post && isRealyVisibleActor()) {
            navigationActor.newSocialPost(reloadClosure);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setRecyclerAdapter() {
        // Only SocialFeedPostItem rows, all with the feed card layout.
        catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter(SocialFeedPostItem.class, R.layout.partial_social_feed_catalog_item);
        catalogRecyclerAdapter.setItemsParentModel(navigationActor);
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
    }

    /**
     * Loads the feed again from its first page, past the cache.
     */
    private final ExecuteOnViewClosure reloadClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null adapter means the list is not built yet, so no reload starts.
                    if (catalogRecyclerAdapter != null) {
                        loadingProgressFrame.setVisibility(View.VISIBLE);
                        catalogRecyclerAdapter.clearChildItems();
                        navigationActor.loadItems(true, true);
                    }
                }
            });
        }
    };

    /**
     * Reloads the feed and comes back to the first post shown now.
     */
    private final ExecuteOnViewClosure reloadWithSavePositionClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This runnable and the one in reloadClosure both go through runOnUiThread in
                    // this order, so the position is read before the reload clears the rows. From
                    // the UI thread both run at once, and from another thread they are queued in
                    // that order.
                    if (catalogRecyclerLayoutManager != null) {
                        restorePosition = catalogRecyclerLayoutManager.findFirstVisibleItemPosition();
                    }
                }
            });
            reloadClosure.execute();
        }
    };

    /**
     * The owner's menu of a post: edit it, or delete it (off the UI thread, as deletePost waits
     * for the backend) and reload the feed.
     */
    private final ExecuteWithParamOnViewClosure<SocialFeedPostItem> showContextMenuClosure = new ExecuteWithParamOnViewClosure<SocialFeedPostItem>() {
        @Override
        public void execute(@Nullable final SocialFeedPostItem postItem) {
            new AlertDialog.Builder(getCurrentActivity())
                    .setItems(new String[]{navigationActor.getActorLocalizedString("EditPost"), navigationActor.getActorLocalizedString("DeletePost")},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which is the index in the items array: 0 is edit and 1 is
                                    // delete.
                                    if (which == 0) {
                                        navigationActor.editPost(postItem);
                                        return;
                                    }
                                    ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A false result leaves the feed as it is; on success
                                            // the reload keeps the scroll position.
                                            if (navigationActor.deletePost(postItem)) {
                                                reloadWithSavePositionClosure.execute();
                                            }
                                        }
                                    });
                                }
                            })
                    .show();
        }
    };

    @Override
    protected void setNavigationActorClosures() {
        // The base's own closures are set first.
        super.setNavigationActorClosures();
        navigationActor.setReloadClosure(reloadClosure);
        navigationActor.setReloadWithSavePositionClosure(reloadWithSavePositionClosure);
        navigationActor.setShowContextMenuClosure(showContextMenuClosure);
        // Added here and removed in removeNavigationActorClosures, so the view hears rating
        // changes only while its closures are attached.
        RatingsManager.getInstance().addRatingsUpdateListener(ratingsUpdateListener);
    }

    @Override
    protected void removeNavigationActorClosures() {
        super.removeNavigationActorClosures();
        navigationActor.setReloadClosure(null);
        navigationActor.setReloadWithSavePositionClosure(null);
        navigationActor.setShowContextMenuClosure(null);
        RatingsManager.getInstance().removeRatingsUpdateListener(ratingsUpdateListener);
    }
}
