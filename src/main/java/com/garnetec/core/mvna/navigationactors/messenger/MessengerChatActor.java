package com.garnetec.core.mvna.navigationactors.messenger;

import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The chat of one messenger room.
 */
public class MessengerChatActor extends BaseNavigationActor {

    public static final String JSON_ROOM_ID_KEY = "roomId";

    private String roomId;
    private MessengerRoomItem roomItem;
    private ExecuteWithParamOnViewClosure<MessengerRoomItem> onRoomUpdatedClosure;
    private ExecuteWithParamOnViewClosure<MessengerRoomItem> onRoomLoadedClosure;
    private final List<MessageItem> messages = new ArrayList<>();
    private ExecuteWithParamOnViewClosure<List<Object>> onMessagesChangedClosure;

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
     * was found is handed to the room-updated closure, for the chat list that opened this chat,
     * and to the view; the messages are shown again for the room's type.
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
                    if (onRoomLoadedClosure != null) {
                        onRoomLoadedClosure.execute(item);
                    }
                    addMessages(new ArrayList<MessageItem>());
                }
            }
        });
    }

    /**
     * Loads the room's messages on a background thread and hands their rows to the view; a
     * failed request shows the network error.
     */
    public void loadMessages() {
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(GarnetecServiceClient.createGetRoomMessagesRequest(roomId), new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    List<MessageItem> loaded = new Gson().fromJson(result.getResponse(), new TypeToken<List<MessageItem>>() {
                    }.getType());
                    // The authors whose profiles are not cached are loaded first, so the rows show their names.
                    Set<Integer> userIds = new HashSet<>();
                    for (MessageItem message : loaded) {
                        if (UserProfileManager.getInstance().getUserProfileFromCache(message.getUserId()) == null) {
                            userIds.add(message.getUserId());
                        }
                    }
                    UserProfileManager.getInstance().getUserProfiles(userIds.toArray(new Integer[userIds.size()]));
                    synchronized (messages) {
                        messages.clear();
                    }
                    addMessages(loaded);
                } else {
                    NetworkErrorHandlingUtils.getInstance().showNetworkError();
                }
            }
        });
    }

    /**
     * Sends a message with the uploaded attachments; the sent message is added to the chat and
     * onSent hears whether it was sent.
     */
    public void sendMessage(@Nonnull String text, @Nonnull List<FileAttachment> attachments, @Nonnull final ExecuteWithParamOnViewClosure<Boolean> onSent) {
        JsonObject message = new JsonObject();
        message.addProperty("type", 0);
        message.addProperty("message", text);
        message.add("attachments", new Gson().toJsonTree(attachments));
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(GarnetecServiceClient.createSendMessageRequest(roomId, message.toString()), new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    List<MessageItem> sent = new ArrayList<>();
                    sent.add(new Gson().fromJson(result.getResponse(), MessageItem.class));
                    addMessages(sent);
                } else {
                    NetworkErrorHandlingUtils.getInstance().showNetworkError();
                }
                onSent.execute(result.getSuccess());
            }
        });
    }

    /**
     * Adds the messages of this room that the chat does not show yet, then hands all rows to the
     * view.
     */
    public void addMessages(@Nonnull List<MessageItem> newMessages) {
        List<Object> rows;
        synchronized (messages) {
            Set<String> ids = new HashSet<>();
            for (MessageItem message : messages) {
                ids.add(message.getId());
            }
            for (MessageItem message : newMessages) {
                if (roomId.equals(message.getRoomId()) && ids.add(message.getId())) {
                    messages.add(message);
                }
            }
            rows = createMessageRows(messages);
        }
        if (onMessagesChangedClosure != null) {
            onMessagesChangedClosure.execute(rows);
        }
    }

    /**
     * The chat's rows, oldest first: a day header (String) before the first message of each day,
     * then the messages (IncomingMessageItem), where consecutive messages of one author on one day
     * form a group.
     */
    @Nonnull
    public List<Object> createMessageRows(@Nonnull List<MessageItem> items) {
        boolean groupRoom = roomItem != null && roomItem.getMessengerRoomType() != MessengerRoomItem.MessengerRoomType.direct;
        DateFormat dayFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            MessageItem message = items.get(i);
            String day = dayOf(dayFormat, message);
            boolean first = i == 0 || !day.equals(dayOf(dayFormat, items.get(i - 1))) || items.get(i - 1).getUserId() != message.getUserId();
            boolean last = i == items.size() - 1 || !day.equals(dayOf(dayFormat, items.get(i + 1))) || items.get(i + 1).getUserId() != message.getUserId();
            if (i == 0 || !day.equals(dayOf(dayFormat, items.get(i - 1)))) {
                rows.add(day);
            }
            rows.add(new IncomingMessageItem(message, UserProfileManager.getInstance().getUserProfileFromCache(message.getUserId()), groupRoom, first, last));
        }
        return rows;
    }

    private static String dayOf(DateFormat dayFormat, MessageItem message) {
        Date createdAt = DateUtils.parseDate(message.getCreatedAt());
        return createdAt != null ? dayFormat.format(createdAt) : "";
    }

    /**
     * Joins the room that the user opened from the available rooms; blocks on the server.
     */
    public boolean joinRoom() {
        return MessengerRoomManager.getInstance().joinRoom(roomId);
    }

    /**
     * Opens the room's page.
     */
    public void openRoomPage() {
        final JsonObject configurationParamsJson = new JsonObject();
        configurationParamsJson.addProperty(MessengerRoomPageActor.JSON_ROOM_ID_KEY, roomId);
        getNavigationController().navigateTo(NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName(MessengerRoomPageActor.class.getSimpleName());
            setParamsString(configurationParamsJson.toString());
        }}));
    }

    public String getRoomId() {
        return roomId;
    }

    @Nullable
    public MessengerRoomItem getRoomItem() {
        return roomItem;
    }

    public void setOnMessagesChangedClosure(@Nullable ExecuteWithParamOnViewClosure<List<Object>> onMessagesChangedClosure) {
        this.onMessagesChangedClosure = onMessagesChangedClosure;
    }

    public void setOnRoomLoadedClosure(@Nullable ExecuteWithParamOnViewClosure<MessengerRoomItem> onRoomLoadedClosure) {
        this.onRoomLoadedClosure = onRoomLoadedClosure;
    }

    public void setOnRoomUpdatedClosure(@Nullable ExecuteWithParamOnViewClosure<MessengerRoomItem> onRoomUpdatedClosure) {
        this.onRoomUpdatedClosure = onRoomUpdatedClosure;
    }
}
