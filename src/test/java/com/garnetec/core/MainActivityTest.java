/*
 * Drives MainActivity under Robolectric against a local backend that GarnetecBackend starts once
 * for the whole class. Before each test, the garnetec.service.url system property is pointed at
 * that backend and the app's singletons are reset, and then a fresh activity is built. Tests wait
 * through AppUi.waitFor, which turns the main looper while HTTP work runs on other threads. They
 * then look in fragments and dialogs for texts from the backend's seed configuration. waitForMenu
 * is the usual starting point, because it also opens the side drawer so that menu texts count as
 * shown.
 */
package com.garnetec.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.garnetec.core.AppUi.findText;
import static com.garnetec.core.AppUi.waitFor;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.garnetec.backend.GarnetecBackend;
import com.garnetec.core.mvna.actorviews.MenuNavigationActorView;
import com.garnetec.core.mvna.actorviews.TestNavigationActorView;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.navigationactors.TestNavigationActor;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;

import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.Gravity;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app started as a user starts it, against the backend stand-in and its seed configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is the base URL that GarnetecBackend.start() returns; the failure test derives a
     * dead-port URL from it.
     */
    private static String serviceUrl;
    /**
     * Each test assigns its own activity here, and waitForMenu reads it from this field.
     */
    private MainActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend is started once per class, and all tests share its URL and seed
        // configuration.
        serviceUrl = GarnetecBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        GarnetecBackend.stop();
        // Clearing the property keeps later test classes from reaching the stopped backend.
        System.clearProperty("garnetec.service.url");
    }

    /**
     * The error utility keeps the activity it was made with; each test starts a new activity.
     */
    @Before
    public void setUp() throws Exception {
        // The property is set again before every test because the failure test overwrites it with
        // a dead port.
        System.setProperty("garnetec.service.url", serviceUrl);
        AppUi.resetApp();
    }

    @Test
    public void startShowsLoadingScreenThenRootMenuWithItemsAndTabs() throws Exception {
        // The lifecycle is driven in two steps so the loading progress view can be checked right
        // after create(), before the root menu can appear.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        assertNotNull(activity.findViewById(R.id.progress_init_loading));
        controller.start().resume().visible();

        MenuNavigationActorView menu = waitForMenu();
        assertNotNull(findText(menu.getView(), "Tabs"));
        assertNotNull(findText(menu.getView(), "Segments"));
        assertNotNull(findText(menu.getView(), "Empty screen"));
        // Tab titles are waited for separately, because they can show up after the menu items.
        assertTrue(waitFor(() -> findText(menu.getView(), "First tab") != null && findText(menu.getView(), "Second tab") != null));
        // After the menu is up, the loading view has been removed from the hierarchy, not just
        // hidden.
        assertNull(activity.findViewById(R.id.progress_init_loading));
    }

    @Test
    public void choosingMenuItemAndTabShowsTheirViews() throws Exception {
        // setup() runs create, start, resume and visible in a single call.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MenuNavigationActorView menu = waitForMenu();

        ((View) findText(menu.getView(), "Test").getParent()).performClick();
        // The click goes to the text's parent view, and the Test actor's screen is then awaited by
        // its content.
        assertTrue(waitFor(() -> shownTestView(menu, "Test screen") != null));

        // The drawer is reopened before the next item is looked up, since findText only matches
        // views that are shown.
        openMenu(menu);
        ((View) findText(menu.getView(), "Tabs").getParent()).performClick();
        assertTrue(waitFor(() -> findText(menu.getView(), "Second tab") != null));
        ((View) findText(menu.getView(), "Second tab").getParent()).performClick();
        // ViewPager keeps the neighbouring page added, so both tab screens can be visible
        // fragments. The selected tab is recognised by getUserVisibleHint becoming true.
        assertTrue(waitFor(() -> {
            TestNavigationActorView tab = shownTestView(menu, "Second tab screen");
            return tab != null && tab.getUserVisibleHint();
        }));
        // The first tab's screen is still found, but its hint must now be false.
        assertFalse(shownTestView(menu, "First tab screen").getUserVisibleHint());
    }

    @Test
    public void modalActorIsPresentedAndDismissedWithBack() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MenuNavigationActorView menu = waitForMenu();
        ((View) findText(menu.getView(), "Test").getParent()).performClick();
        assertTrue(waitFor(() -> shownTestView(menu, "Test screen") != null));

        findText(shownTestView(menu, "Test screen").getView(), activity.getString(R.string.test_actor_next_button)).performClick();
        // While the modal is presented, getRootActor reports the TestNavigationActor. After
        // dismissal it returns the real root again, as checked below.
        assertTrue(waitFor(() -> activity.getRootActor() instanceof TestNavigationActor));
        // Searching from the activity's fragment manager finds the modal at any depth, including
        // places outside the menu's children.
        final BaseNavigationActorView modal = (BaseNavigationActorView) findShown(activity.getSupportFragmentManager(), "Modal screen");
        assertTrue(modal.isDialogMode());
        assertTrue(modal.getDialog().isShowing());

        // Back is sent to the dialog itself, because a showing dialog receives the back press
        // first.
        modal.getDialog().onBackPressed();
        // Removal happens asynchronously, so the test waits until the fragment is no longer added.
        assertTrue(waitFor(() -> !modal.isAdded()));
        assertSame(activity.getRealRootActor(), activity.getRootActor());
    }

    @Test
    public void segmentForbiddenToUsersGroupsIsLeftOut() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MenuNavigationActorView menu = waitForMenu();
        ((View) findText(menu.getView(), "Segments").getParent()).performClick();

        // Staff and All are segments the test user may see.
        assertTrue(waitFor(() -> findText(menu.getView(), "Staff") != null));
        assertNotNull(findText(menu.getView(), "All"));
        // Admins is left out because of the user's groups.
        assertNull(findText(menu.getView(), "Admins"));
        ViewPager segments = menu.getView().findViewById(R.id.pager_segments);
        // Only the two allowed segments become pages of the pager.
        assertEquals(2, segments.getAdapter().getCount());
    }

    @Test
    public void failedConfigurationRequestShowsNetworkErrorAndRetryReloads() throws Exception {
        int deadPort;
        // Binding port 0 takes a free port from the system. Closing the socket right away leaves a
        // port nothing listens on, so the app's connections there are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        // The greedy pattern matches the whole URL and keeps the digits between the last colon and
        // the slash after them, so a URL containing ":8080/api" yields "8080". A URL without such
        // a port stays unchanged.
        String port = serviceUrl.replaceAll(".*:(\\d+)/.*", "$1");
        // Only the port is swapped; the host and path stay those of the running backend.
        System.setProperty("garnetec.service.url", serviceUrl.replace(":" + port + "/", ":" + deadPort + "/"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The failed configuration request must bring up the network error dialog, while the
        // loading view stays in place.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(activity.findViewById(R.id.progress_init_loading));

        // The property is restored before Retry is pressed, so the reload reaches the running
        // backend.
        System.setProperty("garnetec.service.url", serviceUrl);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Retry dismisses the dialog at once, before the reload finishes.
        assertFalse(dialog.isShowing());
        assertNotNull(waitForMenu());
    }

    @Test
    public void forbiddenErrorReportWithoutMailAppShowsAlertThatCloses() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForMenu();
        // A result that carries only response code 403 is enough for the error utility to show its
        // dialog with a Report button.
        RestServiceRequestResult forbidden = new RestServiceRequestResult();
        forbidden.setResponceCode(403);
        // The closure's callbacks are empty because the test checks the dialogs, not what the
        // buttons report back.
        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
            @Override
            public void onPositive() {
            }

            @Override
            public void onNegative() {
            }
        }, null, forbidden);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Report", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With no mail app on the Robolectric device, Report opens a second alert. That alert is
        // told apart from the first dialog by identity.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findText(alert.getWindow().getDecorView(), "No mail app is installed to send the report."));
        // The negative button closes the alert.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(alert.isShowing());
    }

    private MenuNavigationActorView waitForMenu() throws Exception {
        // The test waits until the fragment in frame_main_content is the menu actor view.
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_main_content) instanceof MenuNavigationActorView));
        MenuNavigationActorView menu = (MenuNavigationActorView) activity.getSupportFragmentManager().findFragmentById(R.id.frame_main_content);
        // Opening the drawer here lets every test find menu items by their shown text straight
        // away.
        openMenu(menu);
        return menu;
    }

    /**
     * Opens the side menu as the user's swipe from the edge ends. At once: Robolectric draws no
     * frames, and the drawer's slide moves only while it is drawn.
     */
    private static void openMenu(MenuNavigationActorView menu) throws Exception {
        ((DrawerLayout) menu.getView().findViewById(R.id.drawer_menu_navigation)).openDrawer(Gravity.START, false);
        // The Tabs item serves as the sign that the drawer's list is laid out and shown.
        assertTrue(waitFor(() -> findText(menu.getView(), "Tabs") != null));
    }

    /**
     * The test actor view with this content, shown at any depth under the fragment manager.
     */
    private static Fragment findShown(FragmentManager fragmentManager, String content) {
        // The search is depth-first, and children are searched only under added fragments, because
        // a child fragment manager needs an attached host.
        for (Fragment fragment : fragmentManager.getFragments()) {
            // The match is made on the actor's content string, since several screens share the
            // TestNavigationActorView class.
            if (fragment instanceof TestNavigationActorView && fragment.isVisible()
                    && content.equals(((TestNavigationActorView) fragment).getNavigationActor().getActorContent())) {
                return fragment;
            }
            Fragment child = fragment.isAdded() ? findShown(fragment.getChildFragmentManager(), content) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Only the menu's child fragments are searched, which is where menu items and tabs place their
     * screens.
     */
    private static TestNavigationActorView shownTestView(MenuNavigationActorView menu, String content) {
        return (TestNavigationActorView) findShown(menu.getChildFragmentManager(), content);
    }
}
