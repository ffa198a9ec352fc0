package com.garnetec.core.jobs;

import static com.garnetec.core.AppUi.findText;
import static com.garnetec.core.AppUi.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garnetec.backend.GarnetecBackend;
import com.garnetec.core.AppUi;
import com.garnetec.core.MainActivity;
import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView;
import com.garnetec.core.mvna.actorviews.OnboardingTaskPageActorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The onboarding task list as a user reaches it from the side menu, and completing a task.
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
        MainActivity activity = AppUi.startApp();
        AppUi.chooseMenuItem(activity, "Onboarding");
        assertTrue(waitFor(() -> list(activity) != null && findText(list(activity).getView(), "First week") != null
                && findText(list(activity).getView(), "Meet the team") != null));

        assertFalse(completedMark(activity).isShown());

        ((View) findText(list(activity).getView(), "Get your badge").getParent().getParent()).performClick();
        assertTrue(waitFor(() -> page(activity) != null && findText(page(activity).getView(), "Complete") != null));
        findText(page(activity).getView(), "Complete").performClick();
        assertTrue(waitFor(() -> findText(page(activity).getView(), "Completed") != null));

        // Back on the list, the backend's answer shows the task completed too.
        activity.onBackPressed();
        assertTrue(waitFor(() -> list(activity) != null && findText(list(activity).getView(), "Get your badge") != null
                && completedMark(activity).isShown()));
    }

    private static View completedMark(MainActivity activity) {
        return ((View) findText(list(activity).getView(), "Get your badge").getParent()).findViewById(R.id.image_task_completed);
    }

    private static OnboardingTaskListActorView list(MainActivity activity) {
        return AppUi.findShown(activity.getSupportFragmentManager(), OnboardingTaskListActorView.class);
    }

    private static OnboardingTaskPageActorView page(MainActivity activity) {
        return AppUi.findShown(activity.getSupportFragmentManager(), OnboardingTaskPageActorView.class);
    }
}
