/*
 * Plays a video by loading the embed page for the actor's video id in a WebView, adding an
 * autoplay parameter when the actor asks for one. The request sends a Referer header built from
 * the app's package name. The toolbar title is set once the view exists, analytics are sent on
 * each resume, and the WebView is destroyed with the view.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.navigationactors.YouTubeVideoPlayerActor;

import java.util.Collections;

import javax.annotation.Nullable;

/**
 * Plays a YouTubeVideoPlayerActor's video in a web view showing the video's embed page (which
 * asks for the app as the referrer), titled with the actor's title; back closes it.
 */
public class YouTubeVideoPlayerActorView extends BaseNavigationActorView<YouTubeVideoPlayerActor> {

    private static final String EMBED_URL = "https://www.youtube.com/embed/";

    private WebView playerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_video_player, container, false);
        getUiVariables(view);
        setToolbar();

        playerView = view.findViewById(R.id.web_youtube_player_view);
        playerView.getSettings().setJavaScriptEnabled(true);
        // Autoplay also lifts the user-gesture rule; without that, the autoplay parameter alone
        // would not start playback.
        playerView.getSettings().setMediaPlaybackRequiresUserGesture(!navigationActor.isAutoPlay());
        playerView.setWebChromeClient(new WebChromeClient());
        playerView.loadUrl(EMBED_URL + navigationActor.getVideoId() + (navigationActor.isAutoPlay() ? "?autoplay=1" : ""),
                Collections.singletonMap("Referer", "https://" + inflater.getContext().getPackageName()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        analyticsSendOpenScreen();
    }

    /**
     * The video stops with the view.
     */
    @Override
    public void onDestroyView() {
        // After destroy the WebView cannot be used again; a new view creation finds a fresh one in
        // the new layout.
        playerView.destroy();
        super.onDestroyView();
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
}
