/*
 * Binds one gemba post to its layout. onCreateView makes the binding, gives it the actor and the
 * comments layout, registers the three closures and starts the load with the progress frame
 * showing. When the actor calls back, the post goes into the binding, or the forbidden placeholder
 * appears. A ratings change rebinds everything.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.garnetec.core.R;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.GembaFeedPostItem;
import com.garnetec.core.databinding.FragmentGembaPostPageActorBinding;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.GembaPostPageActor;

import javax.annotation.Nullable;

/**
 * Shows one gemba post through its binding: author, title, attachments, likes and comments. The
 * post loads when the view is made; a post the user's groups may not see shows the forbidden
 * placeholder; a like toggled here shows at once.
 */
public class GembaPostPageActorView extends BaseNavigationActorView<GembaPostPageActor> {

    /**
     * Made in onCreateView; every closure below writes to it, so they work only after the view has
     * been created.
     */
    private FragmentGembaPostPageActorBinding binding;

    /**
     * The actor calls both closures from its loading thread, so they switch to the UI thread.
     */
    private final ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Setting the item fills every bound field at once; the toolbar title is set
                    // after it because it reads the same item.
                    binding.setItem(navigationActor.getPageActorItem());
                    loadingProgressFrame.setVisibility(View.GONE);
                    setToolbarTitle();
                }
            });
        }
    };

    private final ExecuteOnViewClosure onShowForbiddenPlaceholderClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingProgressFrame.setVisibility(View.GONE);
                    binding.partialForbiddenErrorPlaceholder.setVisibility(View.VISIBLE);
                }
            });
        }
    };

    /**
     * The like count and icon are bound from the post, so a changed rating binds it again.
     */
    private final ExecuteOnViewClosure ratingsUpdateListener = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // invalidateAll rebinds every expression, not only the like fields.
                    binding.invalidateAll();
                }
            });
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_gemba_post_page_actor, container, false);
        // The actor is the binding's item parent and is also given to the comments layout, so
        // comment actions reach it.
        binding.setItemParent(navigationActor);
        binding.commentsLayout.setNavigationActor(navigationActor);
        binding.setCommentsView(binding.commentsLayout);
        View view = binding.getRoot();
        // Finds the base views, among them the progress frame used just below.
        getUiVariables(view);
        // Registered before loadCollectionData, so the closures are in place for its result.
        setNavigationActorClosures();
        loadingProgressFrame.setVisibility(View.VISIBLE);
        navigationActor.loadCollectionData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbar();
        setToolbarTitle();
        analyticsSendOpenScreen();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context menus on this page belong to the comments, so the comments layout handles the
        // choice and tells whether it used it.
        return binding.commentsLayout.onContextItemSelected(item);
    }

    /**
     * The post's title once it is loaded.
     */
    @Override
    protected String getToolbarTitle() {
        GembaFeedPostItem item = navigationActor.getPageActorItem();
        return item != null ? item.getTitle() : null;
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
        navigationActor.setOnShowForbiddenPlaceholderClosure(onShowForbiddenPlaceholderClosure);
        RatingsManager.getInstance().addRatingsUpdateListener(ratingsUpdateListener);
    }

    @Override
    protected void removeNavigationActorClosures() {
        navigationActor.setOnCollectionLoadedClosure(null);
        navigationActor.setOnShowForbiddenPlaceholderClosure(null);
        RatingsManager.getInstance().removeRatingsUpdateListener(ratingsUpdateListener);
    }
}
