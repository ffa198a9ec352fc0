package com.garnetec.core.mvna.navigationactors.messenger;

import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.mvna.navigationactors.StackNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.google.gson.JsonObject;

import javax.annotation.Nullable;

/**
 * Page of a messenger room: its details and the way to its members. It also owns the localized
 * texts of the room member screens.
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
        final JsonObject configurationParamsJson = new JsonObject();
        configurationParamsJson.addProperty(RoomMembersCatalogActor.JSON_ROOM_ID_KEY, roomId);
        getNavigationController().navigateTo(NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName(RoomMembersCatalogActor.class.getSimpleName());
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
