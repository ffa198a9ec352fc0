package com.garnetec.core.controls.webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebViewClient that tells its subclass when a page starts and finishes loading and lets it
 * decide about each navigation. A failed main-frame load is recorded in pageLoadingError,
 * pageErrorCode and pageErrorDescription before the finish is reported; a new load clears them.
 */
public abstract class ExtendedWebViewClient extends WebViewClient {

    protected boolean pageLoadingError;
    protected int pageErrorCode;
    protected String pageErrorDescription;

    protected abstract void onPageLoadingStarted(WebView view, String url);

    protected abstract void onPageLoadingFinished(WebView view, String url);

    /**
     * True keeps the web view from loading the URL.
     */
    protected abstract boolean onOverrideUrlLoading(WebView view, String url);

    @Override
    public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
        pageLoadingError = false;
        pageErrorCode = 0;
        pageErrorDescription = null;
        onPageLoadingStarted(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        onPageLoadingFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return onOverrideUrlLoading(view, url);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return onOverrideUrlLoading(view, request.getUrl().toString());
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            pageLoadingError = true;
            pageErrorCode = error.getErrorCode();
            pageErrorDescription = String.valueOf(error.getDescription());
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        pageLoadingError = true;
        pageErrorCode = errorCode;
        pageErrorDescription = description;
    }
}
