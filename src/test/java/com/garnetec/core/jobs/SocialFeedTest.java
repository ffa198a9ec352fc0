/*
 * Drives the social feed through Robolectric against a local HTTP backend. Before each test the
 * backend and the app start, and the feed opens from the side menu until the welcome post shows.
 * Tests act on views and then wait for the result, finding rows and counts again inside each wait
 * as the list may rebind them. The helpers find a view by its shown text, climb to its list row,
 * and reach a card's controls by their position next to a known icon.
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

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.backend.GarnetecBackend;
import com.garnetec.core.AppUi;
import com.garnetec.core.MainActivity;
import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.EditCommentActorView;
import com.garnetec.core.mvna.actorviews.NewSocialPostActorView;
import com.garnetec.core.mvna.actorviews.PhotoViewerActorView;
import com.garnetec.core.mvna.actorviews.SocialFeedActorView;
import com.garnetec.core.mvna.actorviews.SocialPostPageActorView;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Social feed: the posts, a new post, likes, a post's page with its comments.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialFeedTest {

    private MainActivity activity;

    /**
     * The base URL goes into the property before startApp, so it is in place when the app starts.
     * The wait needs the welcome post itself, so no test begins on an empty feed.
     */
    @Before
    public void startBackend() throws Exception {
        System.setProperty("garnetec.service.url", GarnetecBackend.start());
        activity = AppUi.startApp();
        AppUi.chooseMenuItem(activity, "Social feed");
        assertTrue(waitFor(() -> shown(SocialFeedActorView.class) != null && findText(shown(SocialFeedActorView.class), "Welcome to the social feed") != null));
    }

    /**
     * Clearing the property leaves no URL of a stopped server for the next test, whose server may
     * take another free port.
     */
    @After
    public void stopBackend() {
        GarnetecBackend.stop();
        System.clearProperty("garnetec.service.url");
    }

    /**
     * Later steps reuse the feed view found here, so the feed's view must stay the same while the
     * editor and the post page show over it.
     */
    @Test
    public void feedShowsPostsSavesNewPostLikesAndOpensPostWithComments() throws Exception {
        View feed = shown(SocialFeedActorView.class);
        assertNotNull(findText(feed, "Our team moved to the new office"));
        // A post for another group is not shown.
        assertNull(findText(feed, "Partners only: the roadmap"));

        // The count is a sibling of the like icon, and the click goes to their shared parent. The
        // expected "1" implies the welcome post starts without likes.
        View likeCount = likeCount(row(feed, "Welcome to the social feed"));
        ((View) likeCount.getParent()).performClick();
        assertTrue(waitFor(() -> "1".contentEquals(((TextView) likeCount(row(feed, "Welcome to the social feed"))).getText())));

        shadowOf(activity).clickMenuItem(R.id.menu_social_feed_new_post);
        assertTrue(waitFor(() -> shown(NewSocialPostActorView.class) != null));
        // The editor saves through its own toolbar menu, and performIdentifierAction runs the item
        // as a tap would. The wait needs the editor gone and the new text in the feed.
        View editor = shown(NewSocialPostActorView.class);
        ((EditText) editor.findViewById(R.id.edittext_post_text)).setText("Lunch at noon");
        ((Toolbar) editor.findViewById(R.id.include_internal_toolbar)).getMenu().performIdentifierAction(R.id.menu_save_social_post, 0);
        assertTrue(waitFor(() -> shown(NewSocialPostActorView.class) == null && findText(feed, "Lunch at noon") != null));

        // The list scrolls to its last position so the welcome post's row is bound before it is
        // clicked.
        RecyclerView list = feed.findViewById(R.id.recycler_catalog_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(waitFor(() -> findText(feed, "Welcome to the social feed") != null));
        findText(feed, "Welcome to the social feed").performClick();
        assertTrue(waitFor(() -> shown(SocialPostPageActorView.class) != null && findText(shown(SocialPostPageActorView.class), "Glad to be here") != null));
        View page = shown(SocialPostPageActorView.class);
        assertNotNull(findText(row(page, "Glad to be here"), "Dan"));
        ((EditText) page.findViewById(R.id.edittext_comment_message)).setText("See you all");
        page.findViewById(R.id.text_send_comment).performClick();
        assertTrue(waitFor(() -> findText(page, "See you all") != null));
        assertEquals("", ((EditText) page.findViewById(R.id.edittext_comment_message)).getText().toString());
    }

    @Test
    public void onlyTheOwnerDeletesAPost() throws Exception {
        View feed = shown(SocialFeedActorView.class);
        // Only the owner's card shows the menu button: the welcome post's button is gone, while
        // the office post's button opens the menu dialog.
        assertEquals(View.GONE, postMenuButton(row(feed, "Welcome to the social feed")).getVisibility());
        postMenuButton(row(feed, "Our team moved to the new office")).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 picks the second menu entry. The wait also needs the welcome post still
        // shown, so it cannot pass on a feed that has not loaded.
        menu.getListView().performItemClick(null, 1, 1);
        assertTrue(waitFor(() -> findText(feed, "Our team moved to the new office") == null && findText(feed, "Welcome to the social feed") != null));
    }

    @Test
    public void theAuthorEditsACommentFromItsLongPressMenu() throws Exception {
        findText(shown(SocialFeedActorView.class), "Welcome to the social feed").performClick();
        assertTrue(waitFor(() -> shown(SocialPostPageActorView.class) != null && findText(shown(SocialPostPageActorView.class), "Thanks for the welcome") != null));
        // The long press menu is a platform AlertDialog, unlike the appcompat one of the post
        // menu, so the two casts differ.
        View page = shown(SocialPostPageActorView.class);
        // The own comment's menu: Copy, Edit, Delete.
        row(page, "Thanks for the welcome").performLongClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertTrue(waitFor(() -> shown(EditCommentActorView.class) != null));
        View editor = shown(EditCommentActorView.class);
        ((EditText) editor.findViewById(R.id.edittext_comment)).setText("Thanks for the warm welcome");
        ((Toolbar) editor.findViewById(R.id.include_internal_toolbar)).getMenu().performIdentifierAction(R.id.menu_save_changed_comment, 0);
        assertTrue(waitFor(() -> shown(EditCommentActorView.class) == null && findText(page, "Thanks for the warm welcome") != null));
    }

    @Test
    public void touchingAPostsPhotoOpensThePhotoViewerWithIt() throws Exception {
        View feed = shown(SocialFeedActorView.class);
        RecyclerView list = feed.findViewById(R.id.recycler_catalog_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(waitFor(() -> findText(feed, "Photos from the line") != null));
        // Touching through the container hands the tap on as a real touch would, so it also
        // reaches a listener on the attachment layout.
        touch(((ViewGroup) row(feed, "Photos from the line").findViewById(R.id.linear_attachment_layout)).getChildAt(0));
        assertTrue(waitFor(() -> findShown(activity.getSupportFragmentManager(), PhotoViewerActorView.class) != null));
        PhotoViewerActorView viewer = findShown(activity.getSupportFragmentManager(), PhotoViewerActorView.class);
        // The viewer gets the single file id of the post's one attachment and lays out one photo
        // for it.
        assertEquals(Collections.singletonList("tiles_header"), viewer.getNavigationActor().getFileIds());
        assertEquals(1, ((ViewGroup) viewer.getView().findViewById(R.id.linear_photos_layout)).getChildCount());
    }

    /**
     * A finger's touch on the middle of the child as its container hands it on: to the child, or
     * to the container when the child takes no touch.
     */
    private static void touch(View child) {
        // getLeft and getTop are offsets in the parent, which is where the events go. A child 100
        // wide at left 20 is touched at x = 20 + 100 / 2 = 70.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            ((View) child.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    private View shown(Class<? extends Fragment> viewClass) {
        Fragment fragment = findShown(activity.getSupportFragmentManager(), viewClass);
        return fragment != null ? fragment.getView() : null;
    }

    /** The list row (a post's card, a comment) that shows the text. */
    private static View row(View list, String text) {
        // The text must be shown inside a RecyclerView. The loop stops at the RecyclerView's
        // direct child, the row, however deep the text sits in it.
        View view = findText(list, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The owner's menu button in the card's header. */
    private static View postMenuButton(View card) {
        // This is the third child (index 2) of the layout holding the profile icon, so reordering
        // that layout breaks this lookup.
        return ((ViewGroup) card.findViewById(R.id.image_user_profile_icon).getParent()).getChildAt(2);
    }

    /** The like count beside the card's like icon. */
    private static View likeCount(View card) {
        // The count is the second child (index 1) of the layout holding the like icon.
        ViewGroup likeLayout = (ViewGroup) card.findViewById(R.id.image_like_icon).getParent();
        return likeLayout.getChildAt(1);
    }
}
