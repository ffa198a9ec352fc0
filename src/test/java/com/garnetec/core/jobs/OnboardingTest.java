/*
 * Runs the onboarding screens against a backend started before and stopped after each test. The
 * first test completes a task from its page and expects the list, after going back, to show the
 * completed mark. The second opens the Apprentices tab, checks whom the apprentice picker offers,
 * reads the dialog shown for a user who already has a mentor and confirms one who has none, then
 * reads his profile from the backend to see the new mentor.
 */
package com.garnetec.core.jobs;

import static com.garnetec.core.AppUi.findText;
import static com.garnetec.core.AppUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.garnetec.backend.GarnetecBackend;
import com.garnetec.core.AppUi;
import com.garnetec.core.MainActivity;
import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.mvna.actorviews.OnboardingApprenticeSelectActorView;
import com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView;
import com.garnetec.core.mvna.actorviews.OnboardingTaskPageActorView;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The onboarding task list as a user reaches it from the side menu, and completing a task; the
 * apprentice picker in the "Apprentices" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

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
    public void taskListShowsBlocksAndCompletingATaskShowsItCompleted() throws Exception {
        // Each test starts its own app after setUp has set the URL.
        MainActivity activity = AppUi.startApp();
        AppUi.chooseMenuItem(activity, "Onboarding");
        assertTrue(waitFor(() -> list(activity) != null && findText(list(activity).getView(), "First week") != null
                && findText(list(activity).getView(), "Meet the team") != null));

        // The badge task starts without its completed mark.
        assertFalse(completedMark(activity).isShown());

        ((View) findText(list(activity).getView(), "Get your badge").getParent().getParent()).performClick();
        // Touching the task's row opens its page with a Complete control.
        assertTrue(waitFor(() -> page(activity) != null && findText(page(activity).getView(), "Complete") != null));
        findText(page(activity).getView(), "Complete").performClick();
        // The page switches to Completed after the touch.
        assertTrue(waitFor(() -> findText(page(activity).getView(), "Completed") != null));
        // The user sees the page settle (its points update) before going back.
        AppUi.settle();

        // Back on the list, the backend's answer shows the task completed too.
        activity.onBackPressed();
        // Waits for the list to show again with the badge task's mark visible.
        assertTrue(waitFor(() -> list(activity) != null && findText(list(activity).getView(), "Get your badge") != null
                && completedMark(activity).isShown()));
    }

    @Test
    public void apprenticePickerAddsTheConfirmedOneAndNamesAnExistingMentor() throws Exception {
        MainActivity activity = AppUi.startApp();
        AppUi.chooseMenuItem(activity, "Onboarding");
        // The tab is touched through the parent view of its label.
        assertTrue(waitFor(() -> findText(activity.getWindow().getDecorView(), "Apprentices") != null));
        ((View) findText(activity.getWindow().getDecorView(), "Apprentices").getParent()).performClick();
        // The other named profiles of the user's groups (or of none) show, not the user's own.
        assertTrue(waitFor(() -> picker(activity) != null && findText(picker(activity).getView(), "Boris Adler") != null
                && findText(picker(activity).getView(), "Timo Welk") != null));
        // Anna Berg must not be in the picker.
        assertNull(findText(picker(activity).getView(), "Anna Berg"));

        // Timo's mentor is Clara: he can't be added.
        ((View) findText(picker(activity).getView(), "Timo Welk").getParent().getParent()).performClick();
        // Touching Timo opens a dialog naming his mentor; Close dismisses it.
        assertTrue(waitFor(() -> dialogText("Timo Welk already has a mentor: Clara Adams (Partner Ltd, Manager)") != null));
        dialogText("Close").performClick();

        // Boris has no mentor: confirming makes the user his mentor on the backend.
        ((View) findText(picker(activity).getView(), "Boris Adler").getParent().getParent()).performClick();
        // For Boris the dialog asks for confirmation instead.
        assertTrue(waitFor(() -> dialogText("Add as your apprentice?") != null));
        dialogText("Yes").performClick();
        // The wait ends when the picker's actor reports no add process running.
        assertTrue(waitFor(() -> !picker(activity).getNavigationActor().getAddApprenticeProcess()));
        // A one-element array, so the callback lambda can store the answer.
        String[] stored = {null};
        // Reads profile p2 through the app's own session, so the check sees what the backend
        // stored.
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(GarnetecServiceClient.getCollectionItemRequest("profiles", "p2"),
                (id, result) -> stored[0] = result.getResponse());
        assertTrue(waitFor(() -> stored[0] != null));
        // The stored mentorId must be p1, which the test takes as the user's own profile.
        assertEquals("p1", JsonParser.parseString(stored[0]).getAsJsonObject().get("mentorId").getAsString());
    }

    /**
     * Null when no dialog is showing, so it can be polled inside waitFor.
     */
    private static TextView dialogText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), text) : null;
    }

    private static OnboardingApprenticeSelectActorView picker(MainActivity activity) {
        return AppUi.findShown(activity.getSupportFragmentManager(), OnboardingApprenticeSelectActorView.class);
    }

    /**
     * The completed mark sits in the same parent as the task's title text.
     */
    private static View completedMark(MainActivity activity) {
        return ((View) findText(list(activity).getView(), "Get your badge").getParent()).findViewById(R.id.image_task_completed);
    }

    /**
     * Null while the task list is not shown.
     */
    private static OnboardingTaskListActorView list(MainActivity activity) {
        return AppUi.findShown(activity.getSupportFragmentManager(), OnboardingTaskListActorView.class);
    }

    private static OnboardingTaskPageActorView page(MainActivity activity) {
        return AppUi.findShown(activity.getSupportFragmentManager(), OnboardingTaskPageActorView.class);
    }
}
