package com.garnetec.core.messenger;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.dal.DataSettingsManager;
import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nonnull;

/**
 * The messenger's settings, read from the "messenger" service of the configuration
 * ({"isEnabled", "groupsEnabled", "channelsEnabled", "maxUsersInGroup", "allowedGroups",
 * "forbiddenGroups"}), and the stream of messages that other users send to the user's rooms.
 * Once the stream is opened, the backend is asked for new messages every few seconds and each
 * one is handed to the listeners on a background thread.
 */
public class MessengerManager {
    private static final String TAG = MessengerManager.class.getSimpleName();
    private static final String SERVICE_NAME = "messenger";
    private static final long MESSAGES_POLL_PERIOD_MS = 3000;
    private static final int DEFAULT_MAX_USERS_IN_GROUP = 100;

    private static MessengerManager instance;

    private final List<ExecuteWithParamOnViewClosure<MessageItem>> newMessagesListeners = new CopyOnWriteArrayList<>();
    private Timer messagesTimer;
    /**
     * The server's mark of the last poll; the next poll asks for messages after it.
     */
    private String messagesUpdatedAt;

    public static synchronized MessengerManager getInstance() {
        if (instance == null) {
            instance = new MessengerManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return getBooleanParam("isEnabled");
    }

    public boolean isGroupsEnabled() {
        return getBooleanParam("groupsEnabled");
    }

    public boolean isChannelsEnabled() {
        return getBooleanParam("channelsEnabled");
    }

    /**
     * How many users a group room may have; 100 unless configured.
     */
    public int getMaxUsersInGroup() {
        JsonObject params = DataSettingsManager.getServiceParams(SERVICE_NAME);
        return params != null && params.has("maxUsersInGroup") ? params.get("maxUsersInGroup").getAsInt() : DEFAULT_MAX_USERS_IN_GROUP;
    }

    /**
     * Whether the user's groups give access to the messenger.
     */
    public boolean isMessengerAccessible() {
        JsonObject params = DataSettingsManager.getServiceParams(SERVICE_NAME);
        return params != null && AuthenticationManager.getInstance().checkAccessByGroup(getGroups(params, "allowedGroups"), getGroups(params, "forbiddenGroups"));
    }

    public void addNewMessagesListener(@Nonnull ExecuteWithParamOnViewClosure<MessageItem> listener) {
        if (!newMessagesListeners.contains(listener)) {
            newMessagesListeners.add(listener);
        }
    }

    public void removeNewMessagesListener(ExecuteWithParamOnViewClosure<MessageItem> listener) {
        newMessagesListeners.remove(listener);
    }

    /**
     * Opens the message stream unless it is open or the messenger is disabled. Messages sent
     * before it is opened are not delivered.
     */
    public synchronized void initMessengerSocket() {
        if (messagesTimer == null && isEnabled() && isMessengerAccessible()) {
            messagesTimer = new Timer(TAG, true);
            pollMessages(0);
        }
    }

    private void pollMessages(long delay) {
        messagesTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AuthenticationManager.getInstance().sendRequestWithGarnetecSession(
                        GarnetecServiceClient.createMessengerMessagesUpdatesRequest(messagesUpdatedAt), new RequestListener() {
                            @Override
                            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                                if (result.getSuccess()) {
                                    deliverMessages(result.getResponse());
                                } else {
                                    GarnetecLogger.logError(TAG, result.getWebException());
                                }
                                pollMessages(MESSAGES_POLL_PERIOD_MS);
                            }
                        });
            }
        }, delay);
    }

    private void deliverMessages(String response) {
        try {
            JsonObject update = new Gson().fromJson(response, JsonObject.class);
            List<MessageItem> messages = new Gson().fromJson(update.get("messages"), new TypeToken<List<MessageItem>>() {
            }.getType());
            messagesUpdatedAt = update.get("updatedAt").getAsString();
            for (MessageItem message : messages) {
                for (ExecuteWithParamOnViewClosure<MessageItem> listener : newMessagesListeners) {
                    listener.execute(message);
                }
            }
        } catch (RuntimeException e) {
            GarnetecLogger.logError(TAG, e);
        }
    }

    private boolean getBooleanParam(String name) {
        JsonObject params = DataSettingsManager.getServiceParams(SERVICE_NAME);
        return params != null && params.has(name) && params.get(name).getAsBoolean();
    }

    private static List<String> getGroups(JsonObject params, String name) {
        return params.has(name) ? new Gson().<List<String>>fromJson(params.get(name), new TypeToken<List<String>>() {
        }.getType()) : null;
    }
}
