/*
 * Shows the gemba feed through the catalog base view with a post card row layout. The base view
 * lists the posts, while this class adds the new-post menu item, the delete dialog and a ratings
 * listener. The dialog closure and the listener are registered with the actor and RatingsManager
 * in setNavigationActorClosures and taken off in removeNavigationActorClosures.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.garnetec.core.R;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.GembaFeedPostItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.GembaFeedActor;

import javax.annotation.Nullable;

/**
 * Shows the gemba feed as post cards (a like toggled on a card shows at once), with a menu button
 * that writes a new post and the owner's menu of a post (delete).
 */
public class GembaFeedActorView extends BaseCatalogActorView<GembaFeedPostItem, GembaFeedActor> {

    /**
     * The owner's menu of a post: delete it.
     */
    private final ExecuteWithParamOnViewClosure<GembaFeedPostItem> showContextMenuClosure = new ExecuteWithParamOnViewClosure<GembaFeedPostItem>() {
        @Override
        public void execute(@Nullable final GembaFeedPostItem postItem) {
            // The dialog has only one entry, so which is always 0 and any touch deletes the post
            // the closure was given.
            new AlertDialog.Builder(getCurrentActivity())
                    .setItems(new String[]{navigationActor.getActorLocalizedString("DeletePost")}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigationActor.deletePost(postItem);
                        }
                    })
                    .show();
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_gemba_feed, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Acts only when isRealyVisibleActor holds; otherwise the item passes on to the
        // superclass.
        if (item.getItemId() == R.id.menu_gemba_feed_new_post && isRealyVisibleActor()) {
            navigationActor.newGembaPost();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setRecyclerAdapter() {
        catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter(GembaFeedPostItem.class, R.layout.partial_gemba_feed_catalog_item);
        // Rows get the actor as parent model, so a touch on a row reaches it.
        catalogRecyclerAdapter.setItemsParentModel(navigationActor);
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
    }

    @Override
    protected void setNavigationActorClosures() {
        super.setNavigationActorClosures();
        navigationActor.setShowContextMenuClosure(showContextMenuClosure);
        // Added here and removed in removeNavigationActorClosures, so RatingsManager stops calling
        // this view once its closures are removed.
        RatingsManager.getInstance().addRatingsUpdateListener(ratingsUpdateListener);
    }

    @Override
    protected void removeNavigationActorClosures() {
        super.removeNavigationActorClosures();
        navigationActor.setShowContextMenuClosure(null);
        RatingsManager.getInstance().removeRatingsUpdateListener(ratingsUpdateListener);
    }
}
