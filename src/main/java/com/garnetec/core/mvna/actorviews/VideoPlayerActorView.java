/*
 * Plays the video at the navigation actor's URL with ExoPlayer, either as a dialog or as an
 * embedded fragment, and switches the window into immersive fullscreen whenever the player's
 * controller hides. onCreateView finds the player view, builds the player with adaptive track
 * selection, binds it to the view and prepares a media source. buildMediaSource picks DASH or
 * extractor playback from the URL's extension. Player errors, DASH load errors and extractor load
 * errors all go to onPlayError, where the playError flag allows one dialog per preparation until
 * preparePlayer clears it again. showUi and hideUi flip the showUi field, and resizeWindow reads
 * it to set the content margins and records the orientation that onConfigurationChanged compares
 * against.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.garnetec.core.R;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.navigationactors.TabsNavigationActor;
import com.garnetec.core.mvna.navigationactors.VideoPlayerActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

import javax.annotation.Nonnull;

/**
 * Implements the player listener and both media-source listener interfaces, so the same instance
 * is registered with the player and passed as the event listener to whichever media source is
 * built.
 */
public class VideoPlayerActorView extends BaseNavigationActorView<VideoPlayerActor> implements ExoPlayer.EventListener, AdaptiveMediaSourceEventListener, ExtractorMediaSource.EventListener {

    public static final int MS_IN_SECOND = 1000;
    /**
     * Passed to DashMediaSource as a millisecond value, LOAD_TIMEOUT_SECOND * MS_IN_SECOND = 10 *
     * 1000 = 10000, after a cast to long.
     */
    public static final int LOAD_TIMEOUT_SECOND = 10;
    /**
     * Passed as the retry-count argument to both the DASH and the extractor media source.
     */
    public static final int RETRY_COUNT = 3;
    /**
     * ALERT and CLOSE_BUTTON are looked up together as core strings for the error dialogs, while
     * ERROR_MESSAGE and UNSUPPORTED_MESSAGE are actor strings chosen by the type of the exception.
     */
    public static final String LOCALIZATION_ALERT_KEY = "Alert";
    public static final String LOCALIZATION_CLOSE_BUTTON_KEY = "CloseButton";
    public static final String LOCALIZATION_ERROR_MESSAGE_KEY = "ErrorMessage";
    public static final String LOCALIZATION_UNSUPPORTED_MESSAGE_KEY = "UnsupportedFormat";
    private static final String TAG = VideoPlayerActorView.class.getSimpleName();

    /**
     * The player and the objects built with it are created in createVideoPlayer and set to null by
     * releasePlayer, which onPlayError checks so that errors arriving after release are ignored.
     */
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private Handler mainHandler;
    private MediaSource videoSource;
    private DefaultDataSourceFactory dataSourceFactory;
    private SimpleExoPlayerView simpleExoPlayerView;
    /**
     * Written only by resizeWindow and starts at 0 (Configuration.ORIENTATION_UNDEFINED), so the
     * first configuration change with a real orientation counts as a change.
     */
    private int lastOrientation;
    /**
     * Set on the first reported error and cleared by preparePlayer, which keeps several errors
     * from one failed load from stacking dialogs.
     */
    private boolean playError;
    /**
     * Read by resizeWindow: true gives zero content margins, false gives negative margins under
     * the navigation bar.
     */
    private boolean showUi = true;

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_video_player, container, false);
        // Dialog mode has to be known before anything below calls isDialogMode to choose between
        // the dialog's window and the activity's window.
        setIsDialogMode(getDialog() != null);

        // The steps below run in dependency order: the player view has to be found before
        // listeners attach to it, and the player has to exist before the view is bound to it and
        // before it is prepared.
        getUiVariables(root);
        createVideoPlayer();

        setUiEventHandlers();
        setUiVariables();

        setToolbar();

        preparePlayer();

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen-open event is reported from three paths: resuming, becoming unhidden and
        // becoming visible to the user.
        analyticsSendOpenScreen();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            analyticsSendOpenScreen();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            analyticsSendOpenScreen();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Nonnull
    @Override
    protected String getScreenTitle() {
        // A null or empty title becomes "-" here, while getToolbarTitle returns the actor's title
        // unchanged, null included.
        return navigationActor.getTitle() != null && !navigationActor.getTitle().isEmpty() ?
                navigationActor.getTitle() : "-";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the fragment only in dialog mode, and the item is passed on to super in
        // every case.
        if (item.getItemId() == android.R.id.home) {
            if (isDialogMode()) {
                this.dismiss();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // resizeWindow stores the new orientation, so further changes to the same orientation skip
        // this block. When in dialog mode with no dialog, the window stays null and nothing is
        // resized.
        if (newConfig.orientation != getLastOrientation()) {
            Window w = null;
            if (isDialogMode()) {
                if (getDialog() != null) {
                    w = getDialog().getWindow();
                }
            } else {
                w = getActivity().getWindow();
            }
            if (w != null) {
                resizeWindow(w.getDecorView());
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Release runs from both dismiss and destroy, and the player null check in releasePlayer
        // makes the second call skip the teardown.
        releasePlayer();
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    /**
     * No actor callbacks are registered by this view, so both hooks are empty.
     */
    @Override
    protected void removeNavigationActorClosures() {

    }

    @Override
    protected void setNavigationActorClosures() {

    }

    @Override
    protected String getToolbarTitle() {
        return navigationActor.getTitle();
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        // The layout must contain player_view; setUiEventHandlers, setUiVariables and
        // releasePlayer all use this reference.
        simpleExoPlayerView = view.findViewById(R.id.player_view);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The screen stays on only while the player is buffering or ready with playWhenReady set.
        // A pause in the ready state, the idle state or the ended state clears the flag.
        if (playbackState != ExoPlayer.STATE_IDLE && playbackState != ExoPlayer.STATE_ENDED && playWhenReady) {
            getCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Player errors arrive as ExoPlaybackException, which selects the generic error dialog in
        // onPlayError.
        onPlayError(error);
    }

    /**
     * The remaining DASH and extractor callbacks are unused; only load errors are acted on.
     */
    @Override
    public void onDownstreamFormatChanged(int trackType, @SuppressWarnings("UnusedParameters") Format trackFormat, @SuppressWarnings("UnusedParameters") int trackSelectionReason, @SuppressWarnings("UnusedParameters") Object trackSelectionData, @SuppressWarnings("UnusedParameters") long mediaTimeMs) {

    }

    @SuppressWarnings({"UnusedParameters", "RedundantThrows"})
    @Override
    public void onLoadCanceled(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
    }

    /**
     * DASH load failures are reported whether or not the load was canceled. The IOException goes
     * to the network-retry dialog unless it is an UnrecognizedInputFormatException.
     */
    @SuppressWarnings("UnusedParameters")
    @Override
    public void onLoadError(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, IOException error, boolean wasCanceled) {
        onPlayError(error);
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onLoadStarted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs) {
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onLoadError(IOException error) {
        // Extractor source failures land here. An UnrecognizedInputFormatException shows the
        // unsupported-format dialog, and any other IOException shows the retry dialog.
        onPlayError(error);
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onPositionDiscontinuity() {
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onUpstreamDiscarded(int trackType, long mediaStartTimeMs, long mediaEndTimeMs) {

    }

    private void createVideoPlayer() {
        // The Handler binds to the looper of the thread running onCreateView, and the media
        // sources post their events to it.
        mainHandler = new Handler();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // The user agent is built from the app's package name and sent with every request made
        // through this factory.
        dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), getActivity().getPackageName()));

        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);
        // Autoplay comes from the actor, and registering this instance delivers state changes and
        // player errors to the callbacks above.
        player.setPlayWhenReady(navigationActor.isAutoPlay());
        player.addListener(this);
    }

    private void preparePlayer() {
        // The flag is cleared before building so that a retried load can report its own error.
        playError = false;
        // With no override extension, the type is inferred from the URI. An unsupported type
        // leaves videoSource null, so the player is not prepared and onPlayError ignores any later
        // errors.
        videoSource = buildMediaSource(Uri.parse(navigationActor.getUrl()), null);

        if (videoSource != null) {
            player.prepare(videoSource);
        }
    }

    private void setUiEventHandlers() {
        simpleExoPlayerView.requestFocus();
        // Showing the controller restores the system UI, and hiding it enters fullscreen, so each
        // tap that toggles the controls also toggles fullscreen.
        simpleExoPlayerView.setControllerVisibilityListener(new PlaybackControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility == View.VISIBLE) {
                    showUi();
                } else {
                    hideUi();
                }
            }
        });
    }

    private void showUi() {
        // The flag is set before resizeWindow runs, so the content margins go back to zero.
        setShowUi(true);
        Window w = null;
        if (isDialogMode()) {
            if (getDialog() != null) {
                w = getDialog().getWindow();
            }
        } else {
            w = getActivity().getWindow();
        }
        if (w != null) {
            View decorView = w.getDecorView();
            // Clears the hide-navigation bit, and on KitKat and later the immersive-sticky bit,
            // while leaving the other visibility bits as they are.
            int uiOptions = decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            if (uiOptions >= 0) {
                decorView.setSystemUiVisibility(uiOptions);
            }
            resizeWindow(decorView);
            w.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getCurrentInternalToolbar() != null) {
                getCurrentInternalToolbar().setVisibility(View.VISIBLE);
            }
            // The toolbar shadow is restored, and the actor is told not to hide it.
            if (getCurrentToolbarShadow(true) != null) {
                getCurrentToolbarShadow(true).setVisibility(View.VISIBLE);
                setActorHideShadow(false);
            }
            // When this actor sits inside a tabs actor, the tab bar is shown again along with the
            // rest of the system UI.
            if (navigationActor.getParent() != null && navigationActor.getParent() instanceof TabsNavigationActor) {
                ((TabsNavigationActor) navigationActor.getParent()).changeTabsVisibility(View.VISIBLE);
            }
        }
    }

    private void hideUi() {
        // Setting the flag to false here makes resizeWindow below apply the negative margins.
        setShowUi(false);
        Window w = null;
        if (isDialogMode()) {
            w = getDialog().getWindow();
        } else {
            w = getActivity().getWindow();
        }

        if (w != null) {
            View decorView = w.getDecorView();
            resizeWindow(decorView);
            // Adds hide-navigation, and on KitKat and later immersive-sticky, so the navigation
            // bar stays hidden until the user swipes. The fullscreen window flag below also hides
            // the status bar.
            int uiOptions = decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOptions = uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            decorView.setSystemUiVisibility(uiOptions);
            w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getCurrentInternalToolbar() != null) {
                getCurrentInternalToolbar().setVisibility(View.GONE);
            }

            hideCurrentToolbarShadow();
            // The parent tabs actor, if there is one, hides its tab bar so the video can use the
            // full screen.
            if (navigationActor.getParent() != null && navigationActor.getParent() instanceof TabsNavigationActor) {
                ((TabsNavigationActor) navigationActor.getParent()).changeTabsVisibility(View.GONE);
            }
        }
    }

    private void resizeWindow(View view) {
        // Recording the orientation here is what lets onConfigurationChanged skip repeated events
        // for the same orientation.
        setLastOrientation(getActivity().getResources().getConfiguration().orientation);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.findViewById(android.R.id.content).getLayoutParams();
        if (isShowUi()) {
            lp.setMargins(0, 0, 0, 0);
        } else {
            Resources resources = getResources();
            // getIdentifier returns 0 when the system has no such dimension, and in that case the
            // branch below is skipped and the margins stay unchanged.
            int navigationBarHeightId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            int navigationBarWidthId = resources.getIdentifier("navigation_bar_width", "dimen", "android");

            // A negative margin stretches the content over the hidden bar. For example, a 144 px
            // navigation bar in portrait gives a bottom margin of -144, and in landscape the bar's
            // width is subtracted on the right instead.
            if (navigationBarHeightId > 0 && getLastOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                lp.setMargins(0, 0, 0, resources.getDimensionPixelSize(navigationBarHeightId) * -1);
            } else if (navigationBarWidthId > 0 && getLastOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                lp.setMargins(0, 0, resources.getDimensionPixelSize(navigationBarWidthId) * -1, 0);
            }
        }

        // The params are set back on the content view so the margin change is laid out.
        view.findViewById(android.R.id.content).setLayoutParams(lp);
    }

    private void setUiVariables() {
        // Binding the player to the view is what lets the on-screen controls drive playback.
        simpleExoPlayerView.setPlayer(player);
    }

    /**
     * The override extension gets a leading dot, so "mpd" becomes ".mpd" and infers TYPE_DASH.
     * Without one, a URI such as one ending in .mp4 infers TYPE_OTHER and uses the extractor
     * source. The other stream types log an error and return null.
     */
    private MediaSource buildMediaSource(@Nonnull Uri uri, String overrideExtension) {
        int type;
        if (overrideExtension != null && !overrideExtension.isEmpty()) {
            type = Util.inferContentType("." + overrideExtension);
        } else {
            type = Util.inferContentType(uri);
        }
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource(uri, dataSourceFactory,
                        new DefaultDashChunkSource.Factory(dataSourceFactory), RETRY_COUNT, (long) LOAD_TIMEOUT_SECOND * MS_IN_SECOND, mainHandler, this);
            case C.TYPE_OTHER:
                // The extractor source gets the retry count, the main-thread handler and this
                // instance as its listener, with a trailing null argument.
                return new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(), RETRY_COUNT, mainHandler, this, null);
            default: {
                GarnetecLogger.logError(TAG, "Unsupported video type");
                return null;
            }
        }
    }

    private void releasePlayer() {
        // Detaching the controller listener first stops later visibility changes from calling
        // showUi or hideUi after release.
        simpleExoPlayerView.setControllerVisibilityListener(null);
        if (player != null) {
            player.removeListener(this);
            if (videoSource != null) {
                // The source is released before the player. Nulling the player makes a second call
                // a no-op and makes onPlayError ignore late errors.
                videoSource.releaseSource();
            }
            player.release();
            player = null;
            trackSelector = null;
            mainHandler = null;
            dataSourceFactory = null;
            videoSource = null;
        }
    }

    /**
     * Synchronized, together with the playError flag, so concurrent error callbacks produce at
     * most one dialog per preparation.
     */
    private synchronized void onPlayError(final Exception error) {
        if (playError == true || videoSource == null || player == null) {
            return;
        }
        playError = true;
        final ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        // Errors without a message are not logged, but they still pick a dialog below.
        if (error.getMessage() != null) {
            GarnetecLogger.logError(TAG, error);
        }

        if (error instanceof ExoPlaybackException) {
            // The close button dismisses only in dialog mode; an embedded fragment stays on screen
            // without playback.
            applicationLifecycleManager.showError(null, navigationActor.getActorLocalizedString(LOCALIZATION_ERROR_MESSAGE_KEY), navigationActor.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CLOSE_BUTTON_KEY), null, new ErrorDialogButtonClosure() {
                @Override
                public void onPositive() {
                    if (isDialogMode()) {
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            });
                        }

                    }
                }

                @Override
                public void onNegative() {

                }
            });
        } else if (error instanceof UnrecognizedInputFormatException) {
            applicationLifecycleManager.showError(null, navigationActor.getActorLocalizedString(LOCALIZATION_UNSUPPORTED_MESSAGE_KEY), navigationActor.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CLOSE_BUTTON_KEY), null, new ErrorDialogButtonClosure() {
                @Override
                public void onPositive() {
                    if (isDialogMode()) {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        });
                    }
                }

                @Override
                public void onNegative() {

                }
            });
        } else {
            // The retry button re-runs preparePlayer on the UI thread, which clears playError and
            // builds a new source. The cancel button dismisses only in dialog mode.
            NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                @Override
                public void onPositive() {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            preparePlayer();
                        }
                    });
                }

                @Override
                public void onNegative() {
                    if (isDialogMode()) {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        });
                    }
                }
            }, null, null);
        }
    }

    private void setShowUi(boolean showUi) {
        this.showUi = showUi;
    }

    private boolean isShowUi() {
        return showUi;
    }

    @Override
    public void setLastOrientation(int lastOrientation) {
        this.lastOrientation = lastOrientation;
    }

    @Override
    public int getLastOrientation() {
        return lastOrientation;
    }
}
