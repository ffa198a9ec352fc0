/*
 * Binds the post page layout with the actor as item parent and hands the actor to the comments
 * layout. It then registers its closures and starts the post load. When the actor reports the
 * load, the collection closure hides the progress frame and either shows the network error
 * placeholder or binds the loaded post item. The forbidden closure reveals the forbidden
 * placeholder, and the ratings listener rebinds the whole layout. The closures and the
 * RatingsManager listener are attached and detached together.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.databinding.FragmentSocialPostPageActorBinding;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.SocialPostPageActor;

import javax.annotation.Nullable;

/**
 * The page of one social feed post (FragmentSocialPostPageActorBinding): author, text,
 * attachments, likes, and its comments with the panel to write one. The post is loaded when the
 * page opens; a like toggled here shows at once.
 */
public class SocialPostPageActorView extends BaseNavigationActorView<SocialPostPageActor> {

    /**
     * Kept for the closures, which bind into it after loading.
     */
    private FragmentSocialPostPageActorBinding binding;

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSocialPostPageActorBinding.inflate(inflater, container, false);
        getUiVariables(binding.getRoot());
        binding.setItemParent(navigationActor);
        binding.commentsLayout.setNavigationActor(navigationActor);
        // The comments layout is also set as a binding variable, so the page's binding expressions
        // can reach it.
        binding.setCommentsView(binding.commentsLayout);
        // The closures are set before loadCollectionData so that a load which finishes at once
        // still reaches the view.
        setNavigationActorClosures();
        setToolbar();
        loadingProgressFrame.setVisibility(View.VISIBLE);
        navigationActor.loadCollectionData();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An open-screen event is sent on each resume.
        analyticsSendOpenScreen();
    }

    /**
     * The choices of a comment's long-press menu go to the comments list.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The base handler runs only when the comments layout returns false.
        return binding.commentsLayout.onContextItemSelected(item) || super.onContextItemSelected(item);
    }

    /**
     * Shows the loaded post, or the network error placeholder (with retry) when it didn't load.
     */
    private final ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingProgressFrame.setVisibility(View.GONE);
                    // Checked before the item: when the load failed nothing is bound, and when it
                    // succeeded with no item only the progress frame is hidden.
                    if (navigationActor.isActorCollectionDataNotLoaded()) {
                        showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                // The retry passes true, unlike the first load in onCreateView.
                                navigationActor.loadCollectionData(true);
                            }
                        });
                    } else if (navigationActor.getPageActorItem() != null) {
                        binding.setItem(navigationActor.getPageActorItem());
                    }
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
                    // Nothing here hides it again.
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
                    // invalidateAll reevaluates every binding expression, not only the like
                    // fields.
                    binding.invalidateAll();
                }
            });
        }
    };

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
        navigationActor.setOnShowForbiddenPlaceholderClosure(onShowForbiddenPlaceholderClosure);
        // Removed in removeNavigationActorClosures, so the page hears rating changes only while
        // its closures are set.
        RatingsManager.getInstance().addRatingsUpdateListener(ratingsUpdateListener);
    }

    @Override
    protected void removeNavigationActorClosures() {
        navigationActor.setOnCollectionLoadedClosure(null);
        navigationActor.setOnShowForbiddenPlaceholderClosure(null);
        RatingsManager.getInstance().removeRatingsUpdateListener(ratingsUpdateListener);
    }
}
