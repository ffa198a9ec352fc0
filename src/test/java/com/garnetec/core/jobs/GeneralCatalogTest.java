package com.garnetec.core.jobs;

import static com.garnetec.core.AppUi.findText;
import static com.garnetec.core.AppUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.garnetec.backend.GarnetecBackend;
import com.garnetec.core.AppUi;
import com.garnetec.core.MainActivity;
import com.garnetec.core.R;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.mvna.actorviews.GeneralCatalogActorView;
import com.garnetec.core.mvna.actorviews.GeneralCatalogPageActorView;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The general catalog list as a user reaches it from the side menu (seed: top-level Welcome and
 * Benefits for the staff user, Benefits' child Gym, tags Start and Health).
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralCatalogTest {

    private MainActivity activity;

    @Before
    public void startBackend() throws Exception {
        System.setProperty("garnetec.service.url", GarnetecBackend.start());
        activity = AppUi.startApp();
    }

    private void openCatalog() throws Exception {
        AppUi.chooseMenuItem(activity, "Catalog");
        assertTrue(waitFor(() -> shows("Welcome") && shows("Benefits")));
    }

    /**
     * The app keeps a list's tag selection in its store; the next test starts without one.
     */
    @After
    public void stopBackend() {
        BaseCatalogActor.clearSelectedFilterTagsCache();
        GarnetecBackend.stop();
        System.clearProperty("garnetec.service.url");
    }

    @Test
    public void searchNarrowsTheItemsAndAnItemOpensItsPageWithChildren() throws Exception {
        openCatalog();
        assertNull(findText(list().getView(), "Gym"));
        assertNull(findText(list().getView(), "Partner portal"));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_base_catalog_search));
        AppUi.idle();
        EditText search = activity.getSupportActionBar().getCustomView().findViewById(R.id.edit_text_catalog_search);
        search.setText("nothing like this");
        assertTrue(waitFor(() -> shows("Nothing found for \"nothing like this\"") && !shows("Welcome")));
        // The backend answers nothing while the test holds it, so the search for "Welcome" is
        // still loading when "sports" is typed: that search runs after it, and no Welcome stays.
        BaseCatalogActor<?> actor = list().getNavigationActor();
        synchronized (GarnetecBackend.class) {
            search.setText("Welcome");
            assertTrue(waitFor(() -> actor.isLoadingData() && "Welcome".equals(actor.getSearchString())));
            search.setText("sports");
            assertTrue(waitFor(() -> "sports".equals(actor.getSearchString())));
            assertTrue(actor.isLoadingData());
        }
        assertTrue(waitFor(() -> shows("Gym") && shows("Benefits") && !shows("Welcome")));

        ((View) findText(list().getView(), "Benefits").getParent()).performClick();
        assertTrue(waitFor(() -> {
            GeneralCatalogPageActorView page = AppUi.findShown(activity.getSupportFragmentManager(), GeneralCatalogPageActorView.class);
            return page != null && findText(page.getView(), "For staff") != null && findText(page.getView(), "Gym") != null;
        }));
        assertTrue(activity.getSupportActionBar().getTitle().toString().equals("Benefits"));
    }

    @Test
    public void tagFilterKeepsTheItemsWithTheChosenTag() throws Exception {
        openCatalog();
        assertTrue(waitFor(() -> shadowOf(activity).getOptionsMenu().findItem(R.id.menu_contacts_catalog_filter).isVisible()));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_contacts_catalog_filter));
        View filter = list().getView().findViewById(R.id.frame_tag_filter);
        assertTrue(waitFor(() -> findText(filter, "Health") != null));

        ((View) findText(filter, "Health").getParent()).performClick();
        filter.findViewById(R.id.button_apply_filter).performClick();
        assertTrue(waitFor(() -> shows("Benefits") && !shows("Welcome")));
    }

    /**
     * A catalog that the device never loaded, opened while the backend is down, shows the network
     * error placeholder. The backend back (a new one: it knows no session of the app), touching
     * the placeholder tells the user the session expired; signed in again, touching it loads.
     */
    @Test
    public void failedLoadShowsTheErrorPlaceholderWhoseRetryLoadsTheItems() throws Exception {
        // The app knows its user's groups, as once any screen has loaded the user's profile.
        UserProfileManager.getInstance().getCurrentUserProfile();
        DataBaseManager.getInstance().deleteAll(GeneralCatalogItem.class);
        GarnetecBackend.stop();
        AppUi.chooseMenuItem(activity, "Catalog");
        assertTrue(waitFor(() -> list() != null && placeholder().isShown() && !shows("Welcome")));

        System.setProperty("garnetec.service.url", GarnetecBackend.start());
        placeholder().performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && placeholder().isShown()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "Please sign in again."));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        placeholder().performClick();
        assertTrue(waitFor(() -> shows("Welcome") && shows("Benefits") && !placeholder().isShown()));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    private View placeholder() {
        return list().getView().findViewById(R.id.partial_network_error_placeholder);
    }

    private GeneralCatalogActorView list() {
        return AppUi.findShown(activity.getSupportFragmentManager(), GeneralCatalogActorView.class);
    }

    private boolean shows(String text) {
        return list() != null && findText(list().getView(), text) != null;
    }
}
