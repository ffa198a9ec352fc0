/*
 * Loads the actor's URL in a WebView set up from the actor's flags: an optional session wipe,
 * JavaScript and DOM storage, injected JavaScript interfaces and optional downloads. A custom
 * client shows the loading frame while a page loads and shows a network-error placeholder that
 * reloads on retry. When session sharing is on, it also passes the native session to pages on the
 * actor URL's origin. Links with an app-registered protocol, intent links and market links go to
 * UrlResolver, and other links stay in the web view. The title and open-screen analytics are
 * redone on each resume, and the toolbar and title again whenever the fragment is unhidden.
 */
package com.garnetec.core.mvna.actorviews;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.garnetec.core.R;
import com.garnetec.core.controls.webview.ExtendedWebViewClient;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.WebBrowserActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.deeplinks.UrlResolver;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Shows a WebBrowserActor's URL in a web view, titled with the actor's title.
 */
public class WebBrowserActorView extends BaseNavigationActorView<WebBrowserActor> {
    private static final String TAG = WebBrowserActorView.class.getSimpleName();

    private WebView webBrowserView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_browser_actor, container, false);

        getUiVariables(view);
        prepareWebView();
        setToolbar();

        // The frame is shown before the first load starts; onPageLoadingFinished hides it.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        webBrowserView.loadUrl(navigationActor.getUrl());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title and the analytics event run on every resume, not only when the view is first
        // created.
        setToolbarTitle();
        analyticsSendOpenScreen();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions trigger onHiddenChanged rather than onResume, so the toolbar
        // is set up again here when the view reappears.
        if (!hidden) {
            setToolbar();
            setToolbarTitle();
        }
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getTitle();
    }

    /**
     * The actor updates nothing on this view.
     */
    @Override
    protected void setNavigationActorClosures() {
    }

    @Override
    protected void removeNavigationActorClosures() {
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        webBrowserView = view.findViewById(R.id.web_browser_view);
    }

    /**
     * Sets up the web view as the actor asks: a fresh session (no cookies or stored data), its
     * javascript interfaces, downloads handed to the system and the client that follows loads.
     */
    private void prepareWebView() {
        if (navigationActor.isClearSessionInfo()) {
            // prepareWebView runs before loadUrl, so the wipe happens before the first request;
            // the null callback means no notice is given when the cookie removal ends.
            CookieManager.getInstance().removeAllCookies(null);
            WebStorage.getInstance().deleteAllData();
        }
        webBrowserView.getSettings().setJavaScriptEnabled(true);
        webBrowserView.getSettings().setDomStorageEnabled(true);
        // Each key is the object exposed to page scripts, and its value is the name the scripts
        // use to reach it.
        for (Map.Entry<Object, String> javascriptInterface : navigationActor.getJavascriptInterfaceMap().entrySet()) {
            webBrowserView.addJavascriptInterface(javascriptInterface.getKey(), javascriptInterface.getValue());
        }
        if (navigationActor.isAllowDownloadFiles()) {
            webBrowserView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // The web view does not download the file itself; the URL goes to UrlResolver.
                    UrlResolver.openUrl(url);
                }
            });
        }
        webBrowserView.setWebViewClient(new ExtendedWebViewClient() {
            @Override
            protected void onPageLoadingStarted(WebView view, String url) {
                loadingProgressFrame.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPageLoadingFinished(WebView view, String url) {
                loadingProgressFrame.setVisibility(View.GONE);
                // After an error, the placeholder's retry reloads the current page and goes
                // through this same client again.
                if (pageLoadingError) {
                    GarnetecLogger.logInfo(TAG, "onPageLoadingFinished with pageLoadingError url:" + url + " pageErrorDescription:" + pageErrorDescription);
                    showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                        @Override
                        public void execute() {
                            webBrowserView.reload();
                        }
                    });
                } else if (navigationActor.isShareSessionInfo() && isSameOrigin(url, navigationActor.getUrl())) {
                    webBrowserView.evaluateJavascript("sessionFromNative(" + navigationActor.getSessionFromNativeJson() + ")", null);
                }
            }

            @Override
            protected boolean onOverrideUrlLoading(WebView view, String url) {
                // The app's deep links, intents and market links leave the browser; other links
                // open in it.
                if (UrlResolver.getRegisteredProtocol(url) != null) {
                    UrlResolver.openUrl(url);
                    return true;
                } else if (UrlResolver.isIntentProtocol(url)) {
                    UrlResolver.openRequiredIntent(url);
                    return true;
                } else if (UrlResolver.isMarketProtocol(url)) {
                    UrlResolver.openRequiredMarket(url);
                    return true;
                }
                // false lets the web view load the URL itself.
                return false;
            }
        });
    }

    /**
     * Tells whether the page url has the same scheme, host and port as the actor's url.
     */
    private static boolean isSameOrigin(@Nullable String url, @Nullable String baseUrl) {
        // A missing URL on either side counts as a different origin.
        if (url == null || baseUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getPort() == base.getPort();
    }
}
