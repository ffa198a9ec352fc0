/*
 * Runs the news screen against a backend started before and stopped after each test. After opening
 * News, the test checks which banner and item texts the catalog shows, then touches an item's card
 * and waits for its page.
 */
package com.garnetec.core.jobs;

import static com.garnetec.core.AppUi.findShown;
import static com.garnetec.core.AppUi.findText;
import static com.garnetec.core.AppUi.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garnetec.backend.GarnetecBackend;
import com.garnetec.core.AppUi;
import com.garnetec.core.MainActivity;
import com.garnetec.core.mvna.actorviews.NewsCatalogActorView;
import com.garnetec.core.mvna.actorviews.NewsPageActorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The news screen of the side menu: the banner row above the news the user's groups may see, and
 * a news item opening its page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void startBackend() throws Exception {
        System.setProperty("garnetec.service.url", GarnetecBackend.start());
    }

    @After
    public void stopBackend() {
        GarnetecBackend.stop();
        // Cleared after stopping, so the URL of a stopped backend is not left set.
        System.clearProperty("garnetec.service.url");
    }

    @Test
    public void bannersAndItemsShowAndAnItemOpensItsPage() throws Exception {
        // The app starts inside the test, after setUp has set the URL.
        MainActivity activity = AppUi.startApp();
        AppUi.chooseMenuItem(activity, "News");
        assertTrue(waitFor(() -> catalog(activity) != null && findText(catalog(activity), "Party banner") != null));
        View catalog = catalog(activity);
        assertNotNull(findText(catalog, "Summer party"));
        assertNotNull(findText(catalog, "New office opens"));
        // Partner item and banner must be absent once the rest of the catalog has shown, not
        // merely still loading.
        assertNull(findText(catalog, "Partner results"));
        assertNull(findText(catalog, "Partner banner"));

        // Climbs from the title text to the first view with a click listener, which is the card
        // that takes the touch.
        View card = findText(catalog, "New office opens");
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        assertTrue(waitFor(() -> {
            NewsPageActorView page = findShown(activity.getSupportFragmentManager(), NewsPageActorView.class);
            return page != null && findText(page.getView(), "New office opens") != null;
        }));
    }

    /**
     * Null while the news catalog is not shown, so it can be called inside a wait.
     */
    private static View catalog(MainActivity activity) {
        NewsCatalogActorView view = findShown(activity.getSupportFragmentManager(), NewsCatalogActorView.class);
        return view != null ? view.getView() : null;
    }
}
