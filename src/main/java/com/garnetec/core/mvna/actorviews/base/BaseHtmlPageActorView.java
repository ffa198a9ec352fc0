package com.garnetec.core.mvna.actorviews.base;

import android.view.View;
import android.webkit.WebView;

import com.garnetec.core.R;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A page whose content is HTML shown in a web view (web_html_view) and loaded by the actor.
 *
 * @param <T> the actor the view shows.
 */
public abstract class BaseHtmlPageActorView<T extends BaseNavigationActor> extends BaseNavigationActorView<T> {

    protected WebView webHtmlView;

    /**
     * Whether the open-screen event waits until the page's content has loaded.
     */
    private boolean sendOpenScreenAfterLoad;
    private String shownPage;

    /**
     * Starts loading the page's data through the actor.
     */
    protected abstract void loadCollectionData();

    /**
     * Gives the web view the client that follows its page loads.
     */
    protected abstract void setWebViewClient();

    /**
     * The page itself gives the actor no closures; subclasses add theirs after calling this.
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
        webHtmlView = view.findViewById(R.id.web_html_view);
    }

    /**
     * Shows the loading frame and hides the network error placeholder until the page loads.
     */
    protected void setUiValues() {
        if (fallbackView != null) {
            fallbackView.setVisibility(View.GONE);
        }
        if (loadingProgressFrame != null) {
            loadingProgressFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the web view's client and starts loading; subclasses then set up the web view.
     */
    protected void prepareWebView() {
        setWebViewClient();
        loadCollectionData();
    }

    protected void setWebViewContent(@Nullable String html, @Nullable String css) {
        setWebViewContent(html, css, false);
    }

    /**
     * Shows the HTML with the style sheet in the web view; with onlyIfChanged, a page already
     * showing the same content is left as it is.
     */
    protected void setWebViewContent(@Nullable String html, @Nullable String css, boolean onlyIfChanged) {
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>" + (css != null ? css : "") + "</style></head><body>" + (html != null ? html : "") + "</body></html>";
        if (onlyIfChanged && page.equals(shownPage)) {
            return;
        }
        shownPage = page;
        webHtmlView.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
    }

    /**
     * Makes the loading frame take the touches, so the page under it can't be used while loading.
     */
    protected void fixLoadingFrame(@Nonnull View loadingFrame) {
        loadingFrame.setClickable(true);
    }

    /**
     * Hands the page the session (see AppConfigurationManager.getSessionFromNativeJson) through
     * its sessionFromNative function.
     */
    protected void sessionFromNative(@Nonnull String sessionJson) {
        webHtmlView.evaluateJavascript("sessionFromNative(" + sessionJson + ")", null);
    }

    public boolean isSendOpenScreenAfterLoad() {
        return sendOpenScreenAfterLoad;
    }

    public void setSendOpenScreenAfterLoad(boolean sendOpenScreenAfterLoad) {
        this.sendOpenScreenAfterLoad = sendOpenScreenAfterLoad;
    }
}
