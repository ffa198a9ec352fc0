/*
 * Runs the events screens through the app UI against a backend started per test. One test covers
 * the catalog's day tabs, an event's page, and registering and unregistering through a
 * confirmation dialog. The other covers the calendar and its year filter. Screens are found with
 * findShown and texts with findText. Every step that depends on loaded data waits with waitFor
 * before asserting. page and confirm are helpers shared by both tests.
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

import android.view.View;
import android.widget.TextView;

import com.garnetec.backend.GarnetecBackend;
import com.garnetec.core.AppUi;
import com.garnetec.core.MainActivity;
import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.EventsCalendarActorView;
import com.garnetec.core.mvna.actorviews.EventsCatalogActorView;
import com.garnetec.core.mvna.actorviews.EventsPageActorView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Events: the catalog's day tabs, an event's page, registering and unregistering; the calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Before
    public void startBackend() throws Exception {
        System.setProperty("garnetec.service.url", GarnetecBackend.start());
    }

    @After
    public void stopBackend() {
        GarnetecBackend.stop();
        System.clearProperty("garnetec.service.url");
    }

    @Test
    public void catalogShowsDayTabsAndPageRegistersAndUnregisters() throws Exception {
        MainActivity activity = AppUi.startApp();
        AppUi.chooseMenuItem(activity, "Events");
        assertTrue(waitFor(() -> findShown(activity.getSupportFragmentManager(), EventsCatalogActorView.class) != null));
        View catalog = findShown(activity.getSupportFragmentManager(), EventsCatalogActorView.class).getView();
        TabLayout tabs = catalog.findViewById(R.id.tab_layout_events_catalog);
        // Three tabs, one for each day that has events.
        assertTrue(waitFor(() -> tabs.getTabCount() == 3));
        // One tab a day; days of a later year carry a zero-width space.
        assertNotNull(findText(tabs, "15 January"));
        assertNotNull(findText(tabs, "1 June\u200b"));
        assertNotNull(findText(catalog, "Kick-off"));

        // Tab index 1 is the second day, the one holding Summit.
        tabs.getTabAt(1).view.performClick();
        assertTrue(waitFor(() -> findText(catalog, "Summit") != null));
        ((View) findText(catalog, "Summit").getParent().getParent()).performClick();
        // The page counts as loaded once its status button reads Register.
        assertTrue(waitFor(() -> page(activity) != null && findText(page(activity), "Register") != null));
        assertNotNull(findText(page(activity), "Summit"));
        assertTrue(waitFor(() -> findText(page(activity), "Looking forward to it") != null));
        assertNotNull(findText(page(activity), "Boris Adler"));

        // Each change happens only after Yes in the dialog. Register leads to Registered, and
        // confirming on Registered leads back to Register.
        confirm(findText(page(activity), "Register"));
        assertTrue(waitFor(() -> findText(page(activity), "Registered") != null));
        confirm(findText(page(activity), "Registered"));
        assertTrue(waitFor(() -> findText(page(activity), "Register") != null));
    }

    /**
     * The calendar shows one year, the current one or else the last configured (2099), without
     * canceled events; choosing 2024 in the filter's years shows that year's events, the ended
     * ones under "Past", until another year is chosen.
     */
    @Test
    public void calendarShowsTheChosenYearWithoutCanceledEvents() throws Exception {
        MainActivity activity = AppUi.startApp();
        AppUi.chooseMenuItem(activity, "Events");
        // "Calendar" is searched for in the whole window; its parent view is the one clicked.
        assertTrue(waitFor(() -> findText(activity.getWindow().getDecorView(), "Calendar") != null));
        ((View) findText(activity.getWindow().getDecorView(), "Calendar").getParent()).performClick();
        assertTrue(waitFor(() -> findShown(activity.getSupportFragmentManager(), EventsCalendarActorView.class) != null
                && findText(findShown(activity.getSupportFragmentManager(), EventsCalendarActorView.class).getView(), "Summit") != null));
        View calendar = findShown(activity.getSupportFragmentManager(), EventsCalendarActorView.class).getView();
        // Neither Workshop nor Kick-off is among the shown year's events, and no Past section
        // appears.
        assertNull(findText(calendar, "Workshop"));
        assertNull(findText(calendar, "Kick-off"));
        assertNull(findText(calendar, "Past"));

        // clickMenuItem returns true only when the item was found and handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_events_catalog_filter));
        assertTrue(waitFor(() -> findText(calendar, "2024") != null));
        // The chosen year takes effect only once the apply button is clicked.
        findText(calendar, "2024").performClick();
        calendar.findViewById(R.id.button_apply_filter).performClick();
        // Kick-off shows up in the completed list, the one under Past.
        assertTrue(waitFor(() -> findText(calendar.findViewById(R.id.recycler_completed_catalog_view), "Kick-off") != null));
        assertNotNull(findText(calendar, "Past"));
        assertNull(findText(calendar, "Summit"));

        // Closing the filter and applying it again without a change keeps the chosen year.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_events_catalog_filter));
        calendar.findViewById(R.id.view_filter_close).performClick();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_events_catalog_filter));
        calendar.findViewById(R.id.button_apply_filter).performClick();
        // The year is read from the navigation actor right after apply. AppUi.settle then runs
        // before checking that the shown lists still match 2024.
        assertEquals("2024", findShown(activity.getSupportFragmentManager(), EventsCalendarActorView.class).getNavigationActor().getFilteredYear());
        AppUi.settle();
        assertNotNull(findText(calendar.findViewById(R.id.recycler_completed_catalog_view), "Kick-off"));
        assertNull(findText(calendar, "Summit"));
    }

    /**
     * Returns null while no event page is shown, so the waitFor conditions can test for null
     * before calling findText.
     */
    private static View page(MainActivity activity) {
        EventsPageActorView page = findShown(activity.getSupportFragmentManager(), EventsPageActorView.class);
        return page != null ? page.getView() : null;
    }

    /**
     * Touches the status button and answers Yes in its confirmation dialog.
     */
    private static void confirm(TextView statusButton) throws Exception {
        // The latest dialog must be showing before its Yes button is clicked; waitFor covers the
        // delay after the status button's click.
        statusButton.performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_user_profile_logout_dialog_positive_button).performClick();
    }
}
