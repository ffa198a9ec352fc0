/*
 * Fragment that shows one news item through data binding. onCreateView binds the actor to the
 * layout and the comments layout, then registers two closures that the actor calls from its
 * loading thread. One fills the page from the loaded item, and the other reveals the forbidden
 * placeholder. Both move to the UI thread and do nothing once the view is gone. The description
 * goes into the web view without the configuration css, and links tapped in it are sent to
 * UrlResolver by kind. The toolbar title follows the item's title and is empty until the item
 * loads.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;

import com.garnetec.core.R;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.controls.webview.ExtendedWebViewClient;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.databinding.FragmentNewsPageActorBinding;
import com.garnetec.core.mvna.actorviews.base.BaseHtmlPageActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.NewsPageActor;
import com.garnetec.core.utilities.deeplinks.UrlResolver;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Shows a news item: its header image, title, publication time and HTML description, then its
 * comments; a placeholder when the user's groups may not see it.
 */
public class NewsPageActorView extends BaseHtmlPageActorView<NewsPageActor> {

    /**
     * Set in onCreateView and read by both closures and by setPageContent.
     */
    private FragmentNewsPageActorBinding binding;

    /**
     * The actor calls these on its loading thread.
     */
    private final ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the work when the view was destroyed before the posted runnable ran.
                    if (getView() != null) {
                        setPageContent();
                        // The progress frame is hidden after the content is set, whether or not an
                        // item arrived.
                        loadingProgressFrame.setVisibility(View.GONE);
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
                    if (getView() != null) {
                        loadingProgressFrame.setVisibility(View.GONE);
                        // Only the placeholder is revealed; the page content is not touched.
                        binding.partialForbiddenErrorPlaceholder.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    };

    @Nullable
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_news_page_actor, container, false);
        // The actor is bound as itemParent here, and the item itself is bound later in
        // setPageContent.
        binding.setItemParent(navigationActor);
        binding.commentsLayout.setNavigationActor(navigationActor);
        // The comments layout is also bound as commentsView so that layout expressions can reach
        // it.
        binding.setCommentsView(binding.commentsLayout);
        View view = binding.getRoot();
        getUiVariables(view);
        setUiValues();
        // Registers both closures, and removeNavigationActorClosures clears them both with null.
        setNavigationActorClosures();
        prepareWebView();
        return view;
    }

    @Override
    public void onViewCreated(@Nonnull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is set once the view exists; setPageContent sets the title again when the
        // item arrives.
        setToolbar();
        setToolbarTitle();
    }

    @Nonnull
    @Override
    protected String getToolbarTitle() {
        NewsCatalogItem item = navigationActor.getPageActorItem();
        // Returns an empty string instead of null, as the Nonnull annotation requires, so before
        // loading the title is "".
        return item != null && item.getTitle() != null ? item.getTitle() : "";
    }

    @Override
    protected void setNavigationActorClosures() {
        super.setNavigationActorClosures();
        navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
        navigationActor.setOnShowForbiddenPlaceholderClosure(onShowForbiddenPlaceholderClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        super.removeNavigationActorClosures();
        navigationActor.setOnCollectionLoadedClosure(null);
        navigationActor.setOnShowForbiddenPlaceholderClosure(null);
    }

    @Override
    protected void loadCollectionData() {
        navigationActor.loadCollectionData();
    }

    /**
     * Links of the app's own protocol, intent and market links are opened by UrlResolver; no link
     * is followed inside the page.
     */
    @Override
    protected void setWebViewClient() {
        webHtmlView.setWebViewClient(new ExtendedWebViewClient() {
            @Override
            protected void onPageLoadingStarted(WebView view, String url) {
            }

            @Override
            protected void onPageLoadingFinished(WebView view, String url) {
            }

            @Override
            protected boolean onOverrideUrlLoading(WebView view, String url) {
                // The checks run in order: a registered protocol first, then intent links, then
                // market links; a url that matches none of them, such as a plain web link, is
                // ignored.
                if (UrlResolver.getRegisteredProtocol(url) != null) {
                    UrlResolver.openUrl(url);
                } else if (UrlResolver.isIntentProtocol(url)) {
                    UrlResolver.openRequiredIntent(url);
                } else if (UrlResolver.isMarketProtocol(url)) {
                    UrlResolver.openRequiredMarket(url);
                }
                // true is returned for every url, so the WebView never navigates away from the
                // description.
                return true;
            }
        });
    }

    /**
     * A missing item (not loaded) leaves the page empty: the binding hides its content.
     */
    private void setPageContent() {
        NewsCatalogItem item = navigationActor.getPageActorItem();
        binding.setItem(item);
        if (item != null) {
            // The header image is loaded by file id, with the flags passed as true and false.
            BindingAdapters.setImageId(binding.imageHeaderBackground, item.getImageFileId(), true, false);
            binding.textNewsPageTitle.setText(item.getTitle());
            BindingAdapters.setPublishedAtDate(binding.textNewsPagePublishedAtTime, item.getPublishedAtDate());
            // A null css means the description is shown without the configuration css.
            setWebViewContent(item.getDescription(), null);
            setToolbarTitle();
        }
    }
}
