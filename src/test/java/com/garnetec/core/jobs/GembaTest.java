package com.garnetec.core.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.garnetec.core.AppUi.findShown;
import static com.garnetec.core.AppUi.findText;
import static com.garnetec.core.AppUi.waitFor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garnetec.backend.GarnetecBackend;
import com.garnetec.core.AppUi;
import com.garnetec.core.MainActivity;
import com.garnetec.core.R;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.GembaPostPageActorView;
import com.garnetec.core.mvna.actorviews.NewGembaPostActorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Gemba menu item: the feed of walk posts with likes, a post's page with its comments and
 * writing a new post.
 */
@RunWith(RobolectricTestRunner.class)
public class GembaTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        System.setProperty("garnetec.service.url", GarnetecBackend.start());
        activity = AppUi.startApp();
        // Boris Adler's profile, which another test may have cached, is loaded by the feed.
        DataBaseManager.getInstance().deleteAll(UserProfileItem.class, UserProfileItem.USER_ID_FIELD, 2);
        AppUi.chooseMenuItem(activity, "Gemba");
        assertTrue(waitFor(() -> shown("Line 3 walk") != null && shown("Warehouse walk") != null));
    }

    @After
    public void tearDown() {
        GarnetecBackend.stop();
    }

    /**
     * A like on a card shows its count at once; the post page shows the post's comments and adds
     * one.
     */
    @Test
    public void feedLikesAndOpensAPostPageWithComments() throws Exception {
        assertNotNull(shown("Assembly"));
        // Another user's walk names its author on the card and on the page.
        assertNotNull(findText(card("Line 3 walk"), "Boris Adler"));
        ((View) likeCount(shown("Line 3 walk")).getParent()).performClick();
        assertTrue(waitFor(() -> "1".contentEquals(likeCount(shown("Line 3 walk")).getText())));

        card("Line 3 walk").performClick();
        assertTrue(waitFor(() -> page() != null && findText(page(), "Tools sent for calibration") != null));
        assertNotNull(findText(page(), "Boris Adler"));
        assertEquals("Line 3 walk", activity.getSupportActionBar().getTitle().toString());
        ((EditText) page().findViewById(R.id.edittext_comment_message)).setText("Tools are back");
        page().findViewById(R.id.text_send_comment).performClick();
        assertTrue(waitFor(() -> findText(page(), "Tools are back") != null));
    }

    @Test
    public void savedNewPostAppearsInTheFeed() throws Exception {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_gemba_feed_new_post));
        assertTrue(waitFor(() -> findShown(activity.getSupportFragmentManager(), NewGembaPostActorView.class) != null));
        NewGembaPostActorView editor = findShown(activity.getSupportFragmentManager(), NewGembaPostActorView.class);
        ((EditText) editor.getView().findViewById(R.id.edit_gemba_post_title)).setText("Paint shop walk");
        ((EditText) editor.getView().findViewById(R.id.edit_gemba_post_area)).setText("Paint shop");
        assertTrue(((Toolbar) editor.getView().findViewById(R.id.include_internal_toolbar))
                .getMenu().performIdentifierAction(R.id.menu_new_gemba_post_save, 0));

        assertTrue(waitFor(() -> !editor.isAdded() && shown("Paint shop walk") != null));
        assertNotNull(shown("Line 3 walk"));
    }

    private TextView shown(String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /**
     * The card that shows the text (the view that takes its touch).
     */
    private View card(String text) {
        View card = shown(text);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        return card;
    }

    private View page() {
        GembaPostPageActorView page = findShown(activity.getSupportFragmentManager(), GembaPostPageActorView.class);
        return page != null ? page.getView() : null;
    }

    /**
     * The like count of the card that shows the text (beside its like icon).
     */
    private static TextView likeCount(View cardText) {
        while (cardText.findViewById(R.id.image_like_icon) == null) {
            cardText = (View) cardText.getParent();
        }
        return (TextView) ((ViewGroup) cardText.findViewById(R.id.image_like_icon).getParent()).getChildAt(1);
    }
}
