package com.garnetec.core.mvna.navigationactors.messenger;

import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.ThreadExecutorManager;

import javax.annotation.Nullable;

/**
 * The chat of one messenger room.
 */
public class MessengerChatActor extends BaseNavigationActor {

    public static final String JSON_ROOM_ID_KEY = "roomId";

    private String roomId;
    private MessengerRoomItem roomItem;
    private ExecuteWithParamOnViewClosure<MessengerRoomItem> onRoomUpdatedClosure;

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
     * Loads the room on a background thread, from the server when ignoreCache is set. A room that
     * was found is handed to the room-updated closure, for the chat list that opened this chat.
     */
    public void loadRoom(final boolean ignoreCache) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                MessengerRoomItem item = MessengerRoomManager.getInstance().getRoom(roomId, !ignoreCache);
                if (item != null) {
                    roomItem = item;
                    if (onRoomUpdatedClosure != null) {
                        onRoomUpdatedClosure.execute(item);
                    }
                }
            }
        });
    }

    public String getRoomId() {
        return roomId;
    }

    @Nullable
    public MessengerRoomItem getRoomItem() {
        return roomItem;
    }

    public void setOnRoomUpdatedClosure(@Nullable ExecuteWithParamOnViewClosure<MessengerRoomItem> onRoomUpdatedClosure) {
        this.onRoomUpdatedClosure = onRoomUpdatedClosure;
    }
}
