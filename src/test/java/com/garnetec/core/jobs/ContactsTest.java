/*
 * Drives the app UI through the AppUi helpers. It starts MainActivity, opens Contacts from the
 * side menu, and waits with waitFor until names show in the catalog fragment. It then opens the
 * catalog's search and types a name, then waits for the list to narrow. Next it clicks a row to
 * open that profile's page and checks its texts and the events listed. Finally it clicks one event
 * to reach the event page. Each test starts the backend and sets the service URL first, and stops
 * it and clears the URL afterwards.
 */
package com.garnetec.core.jobs;

import static com.garnetec.core.AppUi.findText;
import static com.garnetec.core.AppUi.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.garnetec.backend.GarnetecBackend;
import com.garnetec.core.AppUi;
import com.garnetec.core.MainActivity;
import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.ContactsCatalogActorView;
import com.garnetec.core.mvna.actorviews.ContactsPageActorView;
import com.garnetec.core.mvna.actorviews.EventsPageActorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The contacts list as a user reaches it from the side menu: search, then a profile page with the
 * user's events, one of which opens its event page.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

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
    public void listShowsNamedProfilesSearchNarrowsItAndAProfileOpensWithItsEvents() throws Exception {
        MainActivity activity = AppUi.startApp();
        AppUi.chooseMenuItem(activity, "Contacts");
        // list(activity) is looked up again in every check, since the catalog fragment may not
        // exist yet when waiting starts.
        assertTrue(waitFor(() -> list(activity) != null && findText(list(activity).getView(), "Boris Adler") != null
                && findText(list(activity).getView(), "Anna Berg") != null));
        // Not listed: a profile without a last name, and one of a group the user is not in.
        assertNull(findText(list(activity).getView(), "Dan"));
        assertNull(findText(list(activity).getView(), "Clara Adams"));

        // A RoboMenuItem with the search id goes straight to the fragment's onOptionsItemSelected.
        // AppUi.idle then runs before the search field is looked up in the action bar's custom
        // view.
        list(activity).onOptionsItemSelected(new RoboMenuItem(R.id.menu_base_catalog_search));
        AppUi.idle();
        EditText search = activity.getSupportActionBar().getCustomView().findViewById(R.id.edit_text_catalog_search);
        // Setting the text alone narrows the list; no submit action is sent.
        search.setText("Adler");
        assertTrue(waitFor(() -> findText(list(activity).getView(), "Anna Berg") == null
                && findText(list(activity).getView(), "Boris Adler") != null));

        ((View) findText(list(activity).getView(), "Boris Adler").getParent().getParent()).performClick();
        assertTrue(waitFor(() -> {
            ContactsPageActorView page = AppUi.findShown(activity.getSupportFragmentManager(), ContactsPageActorView.class);
            return page != null && findText(page.getView(), "Boris Adler") != null
                    && findText(page.getView(), "Garnetec, Designer") != null && findText(page.getView(), "Send message") != null
                    && findText(page.getView(), "Events") != null && findText(page.getView(), "Summit") != null;
        }));
        // Only the events he belongs to.
        View page = AppUi.findShown(activity.getSupportFragmentManager(), ContactsPageActorView.class).getView();
        assertNull(findText(page, "Kick-off"));
        ((View) findText(page, "Summit").getParent().getParent()).performClick();
        assertTrue(waitFor(() -> AppUi.findShown(activity.getSupportFragmentManager(), EventsPageActorView.class) != null
                && findText(AppUi.findShown(activity.getSupportFragmentManager(), EventsPageActorView.class).getView(), "Summit") != null));
    }

    /**
     * Returns the shown contacts catalog fragment, or null while none is shown.
     */
    private static ContactsCatalogActorView list(MainActivity activity) {
        return AppUi.findShown(activity.getSupportFragmentManager(), ContactsCatalogActorView.class);
    }
}
