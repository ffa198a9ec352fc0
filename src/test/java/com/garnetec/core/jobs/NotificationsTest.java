/*
 * Runs the notifications screen against a backend started before and stopped after each test. One
 * test touches a row, follows its link to the news page, then checks the row's background has the
 * read color. The other marks an item read through the list's actor and reloads, expecting the
 * item to stay read.
 */
package com.garnetec.core.jobs;

import static com.garnetec.core.AppUi.findShown;
import static com.garnetec.core.AppUi.findText;
import static com.garnetec.core.AppUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.backend.GarnetecBackend;
import com.garnetec.core.AppUi;
import com.garnetec.core.MainActivity;
import com.garnetec.core.R;
import com.garnetec.core.dal.dto.NotificationItem;
import com.garnetec.core.mvna.actorviews.NewsPageActorView;
import com.garnetec.core.mvna.actorviews.NotificationsListActorView;
import com.garnetec.core.mvna.navigationactors.NotificationsListActor;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The notifications screen of the side menu: each notification with its text, and touching one
 * opening its deep link and showing its row as read.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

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
    public void listShowsItsItemsAndTouchingOneOpensItsLink() throws Exception {
        MainActivity activity = AppUi.startApp();
        AppUi.chooseMenuItem(activity, "Notifications");
        // Office news showing means the list has loaded.
        assertTrue(waitFor(() -> list(activity) != null && findText(list(activity), "Office news") != null));
        View list = list(activity);
        assertNotNull(findText(list, "Read about the new office"));
        assertNotNull(findText(list, "Boris Adler liked your post"));
        // No row may show the text Removed.
        assertNull(findText(list, "Removed"));

        // From the text up to the first view with a click listener, which is the row itself.
        View row = findText(list, "Office news");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The row's link leads to the news page of New office opens.
        assertTrue(waitFor(() -> {
            NewsPageActorView page = findShown(activity.getSupportFragmentManager(), NewsPageActorView.class);
            return page != null && findText(page.getView(), "New office opens") != null;
        }));

        // Closing the page shows the list again; its view found above is still used.
        findShown(activity.getSupportFragmentManager(), NewsPageActorView.class).dismiss();
        RecyclerView rows = list.findViewById(R.id.recycler_notifications_list);
        // The first row's background must be a ColorDrawable with the read color; the cast fails
        // if it is another drawable.
        assertTrue(waitFor(() -> ((ColorDrawable) rows.getChildAt(0).getBackground()).getColor() == activity.getColor(R.color.nla_item_read_color)));
    }

    /**
     * The backend still sends the notification as unread; the list keeps it read.
     */
    @Test
    public void notificationReadHereStaysReadWhenTheListReloads() throws Exception {
        MainActivity activity = AppUi.startApp();
        AppUi.chooseMenuItem(activity, "Notifications");
        assertTrue(waitFor(() -> list(activity) != null && findText(list(activity), "Office news") != null));
        NotificationsListActor actor = findShown(activity.getSupportFragmentManager(), NotificationsListActorView.class).getNavigationActor();
        // Kept so the reloaded list can be told apart by reference.
        List<NotificationItem> shownItems = actor.getItems();
        // Navigating to the first item marks it read, as touching its row would.
        actor.navigate(shownItems.get(0));

        actor.loadItems();
        // The reload is done once getItems returns a different list object, not merely an equal
        // one.
        assertTrue(waitFor(() -> actor.getItems() != shownItems));
        assertEquals("nt1", actor.getItems().get(0).getId());
        // After the reload the first item is nt1 again and keeps its read flag.
        assertTrue(actor.getItems().get(0).getRead());
    }

    /**
     * Null while the list is not shown.
     */
    private static View list(MainActivity activity) {
        NotificationsListActorView view = findShown(activity.getSupportFragmentManager(), NotificationsListActorView.class);
        return view != null ? view.getView() : null;
    }
}
