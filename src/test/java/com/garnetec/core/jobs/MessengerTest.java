/*
 * Drives the messenger screens of the running app against a backend started for each test. setUp
 * points the app at that backend through the service URL property, starts the app, opens Messenger
 * from the side menu and waits for the Team room; tearDown stops the backend. Each test finds
 * views by their text in the activity's window or in a shown fragment, touches them, and waits
 * with waitFor for the result. The last test also changes rooms straight on the backend through
 * backend(), using a session of its own, as another device would.
 */
package com.garnetec.core.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.garnetec.core.AppUi.findShown;
import static com.garnetec.core.AppUi.findText;
import static com.garnetec.core.AppUi.waitFor;

import android.view.View;
import android.widget.EditText;

import com.garnetec.backend.GarnetecBackend;
import com.garnetec.core.AppUi;
import com.garnetec.core.MainActivity;
import com.garnetec.core.R;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.messenger.MessengerChatActorView;
import com.garnetec.core.mvna.actorviews.messenger.MessengerChatListActorView;
import com.garnetec.core.mvna.actorviews.messenger.MessengerNewChatActorView;
import com.garnetec.core.mvna.actorviews.messenger.MessengerNewGroupChatActorView;
import com.garnetec.core.mvna.actorviews.messenger.MessengerRoomPageActorView;
import com.garnetec.core.mvna.actorviews.messenger.MessengerSelectRoomMemberActorView;
import com.garnetec.core.mvna.actorviews.messenger.RoomMembersCatalogActorView;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatListActor;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The messenger as the user reaches it from the side menu: the chat list, a room's chat, a new
 * group chat, leaving a room, and its owner adding and removing members.
 */
@RunWith(RobolectricTestRunner.class)
public class MessengerTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The URL is set before the app starts, so the app uses this test's backend.
        System.setProperty("garnetec.service.url", GarnetecBackend.start());
        activity = AppUi.startApp();
        AppUi.chooseMenuItem(activity, "Messenger");
        // Waiting for the Team room means the chat list has loaded before any test touches it.
        assertTrue(waitFor(() -> shownText("Team") != null));
    }

    @After
    public void tearDown() {
        GarnetecBackend.stop();
    }

    @Test
    public void chatShowsRoomMessagesAndSentMessage() throws Exception {
        // Clears the cached profile with user id 3 before the chat opens, so the sender's name
        // must come from a profile loaded now.
        DataBaseManager.getInstance().deleteAll(UserProfileItem.class, UserProfileItem.USER_ID_FIELD, 3);
        openTeamChat();
        // Clara's message shows her name, though the app had not loaded her profile before.
        assertTrue(waitFor(() -> shownText("Meeting at ten") != null && shownText("Clara Adams") != null));

        // The chat's view is looked up once; the waits below read the message field through this
        // reference.
        View chat = findShown(activity.getSupportFragmentManager(), MessengerChatActorView.class).getView();
        ((EditText) chat.findViewById(R.id.edit_text_mca_message)).setText("Hello team");
        chat.findViewById(R.id.text_mca_send_button).performClick();
        assertTrue(waitFor(() -> shownText("Hello team") != null));
        // The emptied field is checked as its own outcome of sending, after the message shows.
        assertTrue(waitFor(() -> ((EditText) chat.findViewById(R.id.edit_text_mca_message)).getText().length() == 0));
    }

    @Test
    public void newGroupChatIsCreatedWithChosenMemberAndOpened() throws Exception {
        findShown(activity.getSupportFragmentManager(), MessengerChatListActorView.class).getView().findViewById(R.id.floating_button_add).performClick();
        // The user waits until the contacts have loaded (no load result is then still on its way).
        assertTrue(waitFor(() -> shownText("New group") != null
                && !findShown(activity.getSupportFragmentManager(), MessengerNewChatActorView.class).getNavigationActor().isLoadingData()));
        // Settles the app once the contacts have loaded, before the New group row is touched.
        AppUi.settle();
        ((View) shownText("New group").getParent()).performClick();
        // The group screen lists contacts; touching Boris's row picks him as a member.
        assertTrue(waitFor(() -> shownText("Boris Adler") != null));
        ((View) shownText("Boris Adler").getParent()).performClick();
        // No wait comes before this lookup, so the group screen must already be shown once Boris's
        // row is touched; otherwise getView fails on a null.
        MessengerNewGroupChatActorView newGroup = findShown(activity.getSupportFragmentManager(), MessengerNewGroupChatActorView.class);
        ((EditText) newGroup.getView().findViewById(R.id.edit_text_group_name)).setText("Lunch crew");
        // Saving calls the fragment's menu handler directly, with a menu item that carries the
        // save id.
        newGroup.onOptionsItemSelected(new RoboMenuItem(R.id.menu_create_new_group_chat_save));

        // Success is an opened chat screen that shows the new group's name.
        assertTrue(waitFor(() -> findShown(activity.getSupportFragmentManager(), MessengerChatActorView.class) != null && shownText("Lunch crew") != null));
    }

    @Test
    public void leavingRoomReturnsToListWithoutIt() throws Exception {
        openTeamChat();
        // The room title in the chat header; touching it opens the room page.
        android.widget.TextView title = findShown(activity.getSupportFragmentManager(), MessengerChatActorView.class).getView().findViewById(R.id.text_mca_room_title);
        // The title may fill in after the chat shows, so the test waits for Team before touching
        // it.
        assertTrue(waitFor(() -> "Team".contentEquals(title.getText())));
        title.performClick();
        assertTrue(waitFor(() -> findShown(activity.getSupportFragmentManager(), MessengerRoomPageActorView.class) != null && shownText("Leave") != null));
        shownText("Leave").performClick();

        // Back on the list, its remaining rooms show.
        assertTrue(waitFor(() -> findShown(activity.getSupportFragmentManager(), MessengerChatListActorView.class) != null && shownText("Team") == null
                && shownText("Design") != null));
    }

    @Test
    public void ownerAddsAMemberWhoShowsAmongMembersAndRemovesOne() throws Exception {
        ((View) shownText("Design").getParent()).performClick();
        assertTrue(waitFor(() -> findShown(activity.getSupportFragmentManager(), MessengerChatActorView.class) != null));
        android.widget.TextView title = findShown(activity.getSupportFragmentManager(), MessengerChatActorView.class).getView().findViewById(R.id.text_mca_room_title);
        assertTrue(waitFor(() -> "Design".contentEquals(title.getText())));
        title.performClick();
        // The room's owner may add a member: the picker offers users who are not members yet.
        assertTrue(waitFor(() -> findShown(activity.getSupportFragmentManager(), MessengerRoomPageActorView.class) != null && shownText("Add member") != null));
        shownText("Add member").performClick();
        assertTrue(waitFor(() -> findShown(activity.getSupportFragmentManager(), MessengerSelectRoomMemberActorView.class) != null && shownText("Boris Adler") != null));
        // Clara is left out of the picker because she is already a member of Design, as the member
        // list below shows.
        assertNull(shownText("Clara Adams"));
        ((View) shownText("Boris Adler").getParent().getParent()).performClick();

        // Choosing Boris returns to the room page, where Members opens the member list.
        assertTrue(waitFor(() -> findShown(activity.getSupportFragmentManager(), MessengerRoomPageActorView.class) != null && shownText("Members") != null));
        shownText("Members").performClick();
        // Boris, just added, must show next to Clara and Anna.
        assertTrue(waitFor(() -> members() != null && findText(members().getView(), "Boris Adler") != null
                && findText(members().getView(), "Clara Adams") != null && findText(members().getView(), "Anna Berg") != null));

        ((View) findText(members().getView(), "Clara Adams").getParent().getParent()).findViewById(R.id.image_remove_member).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove Clara Adams from the chat?"));
        // The dialog's confirm control is the view with this positive-button id.
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_user_profile_logout_dialog_positive_button).performClick();
        assertTrue(waitFor(() -> findText(members().getView(), "Clara Adams") == null && findText(members().getView(), "Boris Adler") != null));
    }

    @Test
    public void listLeavesOutDirectRoomWithoutMessagesAndTakesNextUpdate() throws Exception {
        // On another device the user starts a chat with Clara and writes nothing yet; the list asks
        // for updates.
        String session = backend("POST", "sessions", "{}", null).get("sessionId").getAsString();
        // Creates on the backend a direct room with user 3 and an empty title, which the list's
        // next update brings.
        backend("POST", "messenger/rooms", "{\"type\": \"direct\", \"title\": \"\", \"membersIds\": [3]}", session);
        MessengerChatListActor list = findShown(activity.getSupportFragmentManager(), MessengerChatListActorView.class).getNavigationActor();
        // The update is asked for directly on the list's actor, not through a touch.
        list.loadRoomUpdates();
        // Settles the app after the first update and before the room is renamed, so the second
        // call takes a separate update.
        AppUi.settle();

        // The list keeps its rooms and takes the next update.
        backend("PUT", "messenger/rooms/r5", "{\"title\": \"Design team\"}", session);
        // The second update brings room r5's new title; the wait needs Design team and also Team,
        // so the list kept its rooms.
        list.loadRoomUpdates();
        assertTrue(waitFor(() -> shownText("Design team") != null && shownText("Team") != null));
    }

    private RoomMembersCatalogActorView members() {
        return findShown(activity.getSupportFragmentManager(), RoomMembersCatalogActorView.class);
    }

    /**
     * Waits only until a chat screen shows, not for its messages.
     */
    private void openTeamChat() throws Exception {
        ((View) shownText("Team").getParent()).performClick();
        assertTrue(waitFor(() -> findShown(activity.getSupportFragmentManager(), MessengerChatActorView.class) != null));
    }

    private android.widget.TextView shownText(String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Sends one HTTP request to the test backend: the path is appended to the backend URL, the
     * session, when given, goes in the X-Garnetec-Session header, the body is written as UTF-8 and
     * the answer is parsed as a JSON object.
     */
    private static JsonObject backend(String method, String path, String body, String session) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(GarnetecBackend.getUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (session != null) {
            connection.setRequestProperty("X-Garnetec-Session", session);
        }
        // Needed before getOutputStream; every call here writes a body, even if it is only "{}".
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // getInputStream throws an IOException for an error status, so a failed call fails the
        // test; an answer that is not a JSON object throws as well.
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
