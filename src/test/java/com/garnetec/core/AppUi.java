package com.garnetec.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.mvna.actorviews.MenuNavigationActorView;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * What the UI tests do as a user: start the app against the backend stand-in (its URL set in
 * garnetec.service.url), open the side menu, find and touch what is shown, and wait for the app.
 */
public final class AppUi {

    private AppUi() {
    }

    /**
     * Forgets what an earlier test left in the app's singletons: a session that an earlier
     * backend knew, and the error utility made with an earlier activity.
     */
    public static void resetApp() throws Exception {
        AuthenticationManager.getInstance().logout();
        Field instance = NetworkErrorHandlingUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Starts the launcher activity and waits for the configuration's root menu.
     */
    public static MainActivity startApp() throws Exception {
        resetApp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> menu(activity) != null && menu(activity).getView() != null));
        return activity;
    }

    public static MenuNavigationActorView menu(MainActivity activity) {
        Fragment root = activity.getSupportFragmentManager().findFragmentById(R.id.frame_main_content);
        return root instanceof MenuNavigationActorView ? (MenuNavigationActorView) root : null;
    }

    /**
     * Opens the side menu as the user's swipe from the edge does (at once: Robolectric draws no
     * animation frames), scrolls its list to the item and touches it.
     */
    public static void chooseMenuItem(MainActivity activity, String title) throws Exception {
        View menuView = menu(activity).getView();
        ((DrawerLayout) menuView.findViewById(R.id.drawer_menu_navigation)).openDrawer(Gravity.START, false);
        RecyclerView list = menuView.findViewById(R.id.recycler_menu_list);
        TextView item = null;
        for (int i = 0; item == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            item = findText(list, title);
        }
        assertNotNull(title, item);
        ((View) item.getParent()).performClick();
        idle();
    }

    /**
     * Runs the main looper (advancing its clock, so layout and frames happen) until the condition
     * holds, letting OkHttp's and the background threads work meanwhile; false after 10 s.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Lets the app finish what it started (background loads and what they post to the main
     * thread), as the moments before a user's next touch do.
     */
    public static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * The shown text view with this text at any depth under the view, or null.
     */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The visible fragment of this class at any depth under the fragment manager, or null.
     */
    public static <T extends Fragment> T findShown(FragmentManager fragmentManager, Class<T> viewClass) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (viewClass.isInstance(fragment) && fragment.isVisible()) {
                return viewClass.cast(fragment);
            }
            T child = fragment.isAdded() ? findShown(fragment.getChildFragmentManager(), viewClass) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
