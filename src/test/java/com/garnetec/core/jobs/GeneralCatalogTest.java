package com.garnetec.core.jobs;

import static com.garnetec.core.AppUi.findText;
import static com.garnetec.core.AppUi.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.garnetec.backend.GarnetecBackend;
import com.garnetec.core.AppUi;
import com.garnetec.core.MainActivity;
import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.GeneralCatalogActorView;
import com.garnetec.core.mvna.actorviews.GeneralCatalogPageActorView;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertNull(findText(list().getView(), "Gym"));
        assertNull(findText(list().getView(), "Partner portal"));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_base_catalog_search));
        AppUi.idle();
        ((EditText) activity.getSupportActionBar().getCustomView().findViewById(R.id.edit_text_catalog_search)).setText("sports");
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
        assertTrue(waitFor(() -> shadowOf(activity).getOptionsMenu().findItem(R.id.menu_contacts_catalog_filter).isVisible()));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_contacts_catalog_filter));
        View filter = list().getView().findViewById(R.id.frame_tag_filter);
        assertTrue(waitFor(() -> findText(filter, "Health") != null));

        ((View) findText(filter, "Health").getParent()).performClick();
        filter.findViewById(R.id.button_apply_filter).performClick();
        assertTrue(waitFor(() -> shows("Benefits") && !shows("Welcome")));
    }

    private GeneralCatalogActorView list() {
        return AppUi.findShown(activity.getSupportFragmentManager(), GeneralCatalogActorView.class);
    }

    private boolean shows(String text) {
        return list() != null && findText(list().getView(), text) != null;
    }
}
