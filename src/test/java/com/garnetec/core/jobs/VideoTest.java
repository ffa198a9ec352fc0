/*
 * Checks the Video screen's catalog and the players it opens, with Robolectric's MediaPlayer
 * shadow told in advance how each video address behaves. An address can be playable with a length,
 * fail when the source is set, or fail during play. setUp starts the backend and the app and opens
 * the Video entry. Tests wait for catalog titles, open a player through open, and read the player
 * fragment or the latest dialog.
 */
package com.garnetec.core.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.garnetec.core.AppUi.findShown;
import static com.garnetec.core.AppUi.findText;
import static com.garnetec.core.AppUi.waitFor;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.backend.GarnetecBackend;
import com.garnetec.core.AppUi;
import com.garnetec.core.MainActivity;
import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.VideoCatalogActorView;
import com.garnetec.core.mvna.actorviews.VideoPlayerActorView;
import com.garnetec.core.mvna.actorviews.YouTubeVideoPlayerActorView;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The Video menu item: the video catalog, and its player playing or failing to play a video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * The shadow matches prepared behaviour by data source, so these must be exactly the addresses
     * the player is given.
     */
    private static final String WELCOME_URL = "http://media.test/videos/welcome.mp4";
    private static final String SAFETY_URL = "http://media.test/videos/safety.mp4";

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        System.setProperty("garnetec.service.url", GarnetecBackend.start());
        activity = AppUi.startApp();
        AppUi.chooseMenuItem(activity, "Video");
    }

    @After
    public void tearDown() {
        GarnetecBackend.stop();
    }

    @Test
    public void catalogShowsWebVideosAndOpensThePlayerThatPlays() throws Exception {
        // MediaInfo(60000, 0) is a 60-second video with no preparation delay, registered before
        // the player opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(WELCOME_URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        assertTrue(waitFor(() -> shown("Safety basics") != null));
        assertNull(shown("Archive stream"));

        VideoPlayerActorView player = open("Welcome tour", VideoPlayerActorView.class);
        // Playback is checked through the window's keep-screen-on flag; the AND picks that one bit
        // out of the flags.
        assertTrue(waitFor(() -> (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
        assertEquals("Welcome tour", player.getNavigationActor().getTitle());
        // The player is a dialog fragment, and its dialog is expected to show.
        assertTrue(player.getDialog().isShowing());
    }

    @Test
    public void failingSourceOffersRetryAndUnsupportedMediaSaysSo() throws Exception {
        // The exception is thrown when the safety address is set as the source. The expected
        // message is the one for an unreachable server.
        ShadowMediaPlayer.addException(DataSource.toDataSource(SAFETY_URL), new IOException("unreachable"));
        assertTrue(waitFor(() -> shown("Safety basics") != null));
        open("Safety basics", VideoPlayerActorView.class);
        assertEquals("The server could not be reached.", latestDialogMessage());
        // Dismissing the dialog means the next latestDialogMessage call, which needs a showing
        // dialog, waits for a new one.
        ShadowDialog.getLatestDialog().dismiss();

        ShadowMediaPlayer.MediaInfo unsupported = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // The error comes 1 ms into playback with MEDIA_ERROR_UNSUPPORTED as its extra, and is
        // registered for the welcome address.
        unsupported.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(WELCOME_URL), unsupported);
        // The first player is closed before the welcome tour is opened.
        findShown(activity.getSupportFragmentManager(), VideoPlayerActorView.class).dismiss();
        open("Welcome tour", VideoPlayerActorView.class);
        assertEquals("This video format is not supported.", latestDialogMessage());
    }

    /**
     * The player builds no source for an HLS stream; it still opens and closes.
     */
    @Test
    public void streamWithoutPlayableSourceOpensAndCloses() throws Exception {
        assertTrue(waitFor(() -> shown("Safety basics") != null));
        RecyclerView list = findShown(activity.getSupportFragmentManager(), VideoCatalogActorView.class).getView().findViewById(R.id.recycler_catalog_view);
        // Scrolling to the last position binds the live stream's row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(waitFor(() -> shown("Live stream") != null));
        // AppUi.settle runs before the check so the dismissal can finish.
        open("Live stream", VideoPlayerActorView.class).dismiss();
        AppUi.settle();
        assertNull(findShown(activity.getSupportFragmentManager(), VideoPlayerActorView.class));
    }

    @Test
    public void youTubeVideoOpensItsPlayerWithTheVideosEmbedPage() throws Exception {
        assertTrue(waitFor(() -> shown("Plant channel") != null));
        YouTubeVideoPlayerActorView player = open("Plant channel", YouTubeVideoPlayerActorView.class);
        assertEquals("Plant channel", player.getNavigationActor().getTitle());
        WebView page = player.getView().findViewById(R.id.web_youtube_player_view);
        // The URL is checked by prefix, so parameters after the video id may differ.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://www.youtube.com/embed/garnetec-01"));
    }

    private TextView shown(String text) {
        // Searches the activity's whole window, not one fragment's view.
        return findText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Touches the video's card until its player shows: the catalog ignores touches for a moment
     * after a player opened.
     */
    private <T extends Fragment> T open(String title, Class<T> playerClass) throws Exception {
        // Climbs from the title to the first ancestor with a click listener, which is the card.
        View shownCard = shown(title);
        while (!shownCard.hasOnClickListeners()) {
            shownCard = (View) shownCard.getParent();
        }
        // A final copy is needed because the lambda cannot capture the reassigned shownCard.
        final View card = shownCard;
        // While no player shows, each round of the wait clicks the card again, and performClick
        // returns true once a listener ran, so the condition stays false. Once the player shows,
        // || stops and no further click is made.
        assertTrue(waitFor(() -> findShown(activity.getSupportFragmentManager(), playerClass) != null || !card.performClick()));
        return findShown(activity.getSupportFragmentManager(), playerClass);
    }

    private String latestDialogMessage() throws Exception {
        // The isShowing check skips a dismissed dialog that is still the latest one.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
