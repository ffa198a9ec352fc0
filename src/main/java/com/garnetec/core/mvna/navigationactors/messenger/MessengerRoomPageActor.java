package com.garnetec.core.mvna.navigationactors.messenger;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.mvna.navigationactors.StackNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.google.gson.JsonObject;

import javax.annotation.Nullable;

/**
 * Page of a messenger room: its details, the way to its members and, for its owner, to adding
 * one. It also owns the localized texts of the room member screens.
 */
public class MessengerRoomPageActor extends BaseNavigationActor {

    public static final String JSON_ROOM_ID_KEY = "roomId";

    private String roomId;
    private MessengerRoomItem roomItem;

    /**
     * Succeeds only with a room id.
     */
    @Override
    protected boolean initParams() {
        super.initParams();
        roomId = jsonDictionary.get(JSON_ROOM_ID_KEY);
        return roomId != null && !roomId.isEmpty();
    }

    /**
     * Loads the room; blocks on the server when the cache is stale, so it runs off the UI thread.
     */
    @Nullable
    public MessengerRoomItem loadRoom() {
        roomItem = MessengerRoomManager.getInstance().getRoom(roomId);
        return roomItem;
    }

    @Nullable
    public MessengerRoomItem getRoomItem() {
        return roomItem;
    }

    /**
     * Opens the list of the room's members.
     */
    public void navigateToMembers() {
        navigateToRoomActor(RoomMembersCatalogActor.class.getSimpleName());
    }

    /**
     * Opens the picker of a user to add to the room.
     */
    public void navigateToAddMember() {
        navigateToRoomActor(MessengerSelectRoomMemberActor.class.getSimpleName());
    }

    /**
     * Whether the signed-in user owns the loaded room, which is a group (so may add members).
     */
    public boolean canAddMembers() {
        return roomItem != null && roomItem.getMessengerRoomType() != MessengerRoomItem.MessengerRoomType.direct
                && Integer.valueOf(roomItem.getOwnerId()).equals(AuthenticationManager.getInstance().getUserId());
    }

    private void navigateToRoomActor(final String actorName) {
        final JsonObject configurationParamsJson = new JsonObject();
        configurationParamsJson.addProperty(JSON_ROOM_ID_KEY, roomId);
        getNavigationController().navigateTo(NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName(actorName);
            setParamsString(configurationParamsJson.toString());
        }}));
    }

    /**
     * Leaves the room; blocks on the server. Once left, goes back past the room's chat.
     */
    public boolean leaveRoom() {
        boolean left = MessengerRoomManager.getInstance().leaveRoom(roomId);
        if (left && getNavigationController() instanceof StackNavigationActor) {
            StackNavigationActor stack = (StackNavigationActor) getNavigationController();
            stack.navigateBack();
            if (stack.getTopActor() instanceof MessengerChatActor) {
                stack.navigateBack();
            }
        }
        return left;
    }
}
