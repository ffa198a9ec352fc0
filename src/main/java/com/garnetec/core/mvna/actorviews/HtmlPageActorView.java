/*
 * Fragment that shows an HtmlPageActor's page in a web view. onCreateView wires it up in a fixed
 * order: it looks up the views, registers the actor closure, sets UI values, configures the web
 * view and then sets the toolbar. The actor reports the end of loading through
 * onCollectionLoadedClosure. That closure moves to the UI thread and swaps the progress frame for
 * either the page html or a network error placeholder with a retry. When the web view finishes
 * without an error, the actor's session json is pushed into the page, and every link the page
 * tries to follow goes to UrlResolver.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garnetec.core.R;
import com.garnetec.core.controls.webview.ExtendedWebViewClient;
import com.garnetec.core.mvna.actorviews.base.BaseHtmlPageActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.HtmlPageActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.deeplinks.UrlResolver;

import javax.annotation.Nullable;

/**
 * Shows an HtmlPageActor's page: its title in the toolbar and its html, styled with the common
 * css, in the web view.
 */
public class HtmlPageActorView extends BaseHtmlPageActorView<HtmlPageActor> {
    private static final String TAG = HtmlPageActorView.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_html_page_actor, container, false);

        // Views are looked up first because the steps that follow, such as the settings on
        // webHtmlView, work on them.
        getUiVariables(view);
        setNavigationActorClosures();
        setUiValues();
        prepareWebView();
        setToolbar();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title and the open-screen analytics are refreshed on every resume, not only on first
        // creation.
        setToolbarTitle();
        analyticsSendOpenScreen();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show transactions do not run onCreateView or onResume again, so the toolbar is
        // set up and titled anew whenever the fragment becomes visible.
        if (!hidden) {
            setToolbar();
            setToolbarTitle();
        }
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        // May be null before the page is loaded; onCollectionLoadedClosure calls setToolbarTitle
        // again once the page is in.
        return navigationActor.getPageTitle();
    }

    @Override
    protected void setNavigationActorClosures() {
        super.setNavigationActorClosures();
        // The actor holds this closure until removeNavigationActorClosures clears it with null, so
        // the actor does not call back into a detached view.
        navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        super.removeNavigationActorClosures();
        navigationActor.setOnCollectionLoadedClosure(null);
    }

    @Override
    protected void prepareWebView() {
        super.prepareWebView();
        // JavaScript must be on for the page's scripts, which receive the session through
        // sessionFromNative when loading finishes.
        webHtmlView.getSettings().setJavaScriptEnabled(true);
        // Pinch zoom follows the actor's isZoomEnabled, while the on-screen zoom buttons stay
        // hidden either way.
        webHtmlView.getSettings().setSupportZoom(navigationActor.isZoomEnabled());
        webHtmlView.getSettings().setBuiltInZoomControls(navigationActor.isZoomEnabled());
        webHtmlView.getSettings().setDisplayZoomControls(false);
    }

    @Override
    protected void loadCollectionData() {
        navigationActor.loadCollectionData();
    }

    @Override
    protected void setWebViewClient() {
        webHtmlView.setWebViewClient(new ExtendedWebViewClient() {
            @Override
            protected void onPageLoadingStarted(WebView view, String url) {
            }

            @Override
            protected void onPageLoadingFinished(WebView view, String url) {
                // pageLoadingError and pageErrorDescription come from ExtendedWebViewClient; a
                // failed load is only logged, and no session is sent.
                if (pageLoadingError) {
                    GarnetecLogger.logInfo(TAG, "onPageLoadingFinished with pageLoadingError url:" + url + " pageErrorDescription:" + pageErrorDescription);
                    return;
                }
                // The page gets the session once its scripts are there.
                sessionFromNative(navigationActor.getSessionFromNativeJson());
            }

            @Override
            protected boolean onOverrideUrlLoading(WebView view, String url) {
                // Links leave the page: to the app's own screens or to the system.
                UrlResolver.openUrl(url);
                // Returning true keeps the WebView from loading the url itself.
                return true;
            }
        });
    }

    /**
     * Shows the loaded page, or the network error placeholder with a retry when it could not be
     * loaded. Called off the UI thread.
     */
    private ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            // execute can run off the UI thread, so all view work is posted to it.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The view may be destroyed between the post and the run, and then nothing is
                    // touched.
                    if (getView() == null) {
                        return;
                    }
                    loadingProgressFrame.setVisibility(View.GONE);
                    // A null page item means the load gave nothing; the placeholder's retry shows
                    // the progress frame again and calls loadCollectionData with true.
                    if (navigationActor.getPageActorItem() == null) {
                        showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                loadingProgressFrame.setVisibility(View.VISIBLE);
                                navigationActor.loadCollectionData(true);
                            }
                        });
                        return;
                    }
                    // The html is styled with the configuration css, and true is passed as the
                    // third argument.
                    setWebViewContent(navigationActor.getPageHtmlBody(), navigationActor.getConfigurationCss(), true);
                    setToolbarTitle();
                }
            });
        }
    };
}
