/*
 * Manages messenger rooms for the signed-in user: it fetches room changes from the server, mirrors
 * them into the local database and opens chat screens through a navigation controller. Most server
 * calls send a request with the session, then block the calling thread on a latch or monitor until
 * the listener callback releases it, so they must run off the thread that delivers callbacks. A
 * shared state ties the methods together: a last-updated marker and a local timestamp in shared
 * preferences, static in-memory maps of available rooms, channels and notification flags, the last
 * room created, and a buffer of updates fetched by getRoom. getRoom decides whether to refresh
 * from the server using the cache age and these maps, then falls back to the maps when the
 * database has no row. Failed requests other than 401 or 404 usually show a retry dialog whose
 * positive button re-runs the same method recursively.
 */
package com.garnetec.core.messenger;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.messenger.dto.MessengerRoom;
import com.garnetec.core.messenger.dto.RoomsUpdateTuple;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.interfaces.ViewResumeListener;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.sal.utils.ServiceQueryConverter;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;

/**
 * Reached through the static instance set by init; the maps below are static, so they outlive any
 * instance that init replaces.
 */
public class MessengerRoomManager {

    public static final String TAG = MessengerRoomManager.class.getName();

    private static MessengerRoomManager instance;

    /**
     * Each call builds a new instance and replaces the previous one; the static maps are kept,
     * while createdRoomItem and the buffered updates start fresh.
     */
    public static void init(@Nonnull Context applicationContext) {
        instance = new MessengerRoomManager(applicationContext);
    }

    /**
     * Returns null until init has been called once.
     */
    public static MessengerRoomManager getInstance() {
        return instance;
    }

    /**
     * Room id to notification flag, filled when a room is found or created and dropped after a
     * room changes or is left, so roomNotificationsEnabled can answer without a lookup. Declared
     * as HashMap but built as LinkedHashMap, so iteration follows insertion order.
     */
    private static HashMap<String, Boolean> roomNotificationsCache = new LinkedHashMap<>();
    /**
     * Rooms the user can see but is not in, keyed by id; getRoom uses it both to force a refresh
     * and as a last fallback, and join or leave removes an entry.
     */
    private static HashMap<String, MessengerRoomItem> availableRoomsCache = new LinkedHashMap<>();
    /**
     * Same role as availableRoomsCache for channels; getAvailableChannelsCache returns its values
     * in insertion order.
     */
    private static HashMap<String, MessengerRoomItem> availableChannelsCache = new LinkedHashMap<>();
    /**
     * Holds the room returned by the last successful createRoom, so getRoom can still resolve it
     * before it reaches the local database.
     */
    private MessengerRoomItem createdRoomItem;

    private final SharedPreferences sharedPrefs;
    private final String CACHE_AVAILABLE_ROOMS_COUNT_KEY = "availableRoomsCount";
    private final String CACHE_LAST_UPDATE_TIME_KEY = "lastUpdateTime";
    /**
     * Stores the server's updatedAt value as received; it is sent back unchanged with the next
     * update request.
     */
    private final String CACHE_UPDATED_AT_KEY = "lastUpdatedAt";
    /**
     * Cache lifetime of 15 × 60 × 1000 = 900000 ms. With a stored update time T,
     * isRoomCacheExpired reports true once the current time passes T + 900000.
     */
    private final int CACHE_VALID_PERIOD_MS = 15 * 60 * 1000;
    /**
     * Formats and parses the local lastUpdateTime value; the same pattern is used both ways, so a
     * stored value parses back to a time.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ");
    /**
     * Collects updates fetched inside getRoom; updateFromNotReturnedRoomsUpdates later moves them
     * into a caller's tuple and empties this buffer.
     */
    private RoomsUpdateTuple notReturnedRoomsUpdates = new RoomsUpdateTuple();

    public MessengerRoomManager(Context applicationContext) {
        super();
        // Preferences are private to the app and keep the update markers and available-room count
        // across restarts.
        sharedPrefs = applicationContext.getSharedPreferences("messengerRoomManager", Context.MODE_PRIVATE);
    }

    public void openRoom(NavigationController navigationController, final String roomId) {
        openRoom(navigationController, roomId, null, null);
    }

    public void openRoom(NavigationController navigationController, final String roomId, @Nullable ExecuteOnViewClosure onResumeClosure) {
        openRoom(navigationController, roomId, onResumeClosure, null);
    }

    /**
     * Runs on a background thread: builds a JSON parameter string holding the room id, resolves
     * the chat actor from that configuration, attaches the optional callbacks, then navigates.
     */
    public void openRoom(final NavigationController navigationController,
                         final String roomId,
                         @Nullable final ExecuteOnViewClosure onResumeClosure,
                         @Nullable final ExecuteWithParamOnViewClosure<MessengerRoomItem> onRoomUpdatedClosure) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final JsonObject configurationParamsJson = new JsonObject();
                configurationParamsJson.addProperty(MessengerChatActor.JSON_ROOM_ID_KEY, roomId);
                BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                    setName(MessengerChatActor.class.getSimpleName());
                    setParamsString(configurationParamsJson.toString());
                }});
                // The listener is registered only when a closure is given; it runs the closure
                // each time the opened view resumes.
                if (onResumeClosure != null) {
                    navigationActor.addViewResumeListener(new ViewResumeListener() {
                        public boolean onResume() {
                            onResumeClosure.execute();
                            // The returned value is reported back to the resume mechanism; this
                            // listener always returns true.
                            return true;
                        }
                    });
                }
                // The room-updated closure is only wired when the resolved actor is a
                // MessengerChatActor; for any other actor it is dropped without notice.
                if (onRoomUpdatedClosure != null && navigationActor instanceof MessengerChatActor) {
                    ((MessengerChatActor) navigationActor).setOnRoomUpdatedClosure(onRoomUpdatedClosure);
                }
                navigationController.navigateTo(navigationActor);
            }
        });
    }

    /**
     * Blocks until the server answers. Returns the parsed tuple on success, the initial empty
     * tuple on 401 or 404 or on a UI-thread failure, and null when parsing fails off the UI thread
     * or the user cancels the retry dialog.
     */
    @Nullable
    public RoomsUpdateTuple getRoomsUpdate(@Nullable final String groupId, boolean isUIThread) {
        // A one-element array so the callback can replace the result that the waiting thread
        // returns.
        final RoomsUpdateTuple[] roomsUpdateTuple = {new RoomsUpdateTuple()};
        final CountDownLatch latch = new CountDownLatch(1);
        // Sends the stored updatedAt marker, which is null after clearCache or on first use.
        final RestServiceRequest updateRequest = GarnetecServiceClient.createMessengerRoomsUpdatesRequest(groupId, getLastUpdatedAt());
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(updateRequest, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    try {
                        // On success the database is updated first, then both markers and the
                        // available count are saved, so the next call asks only for changes after
                        // this updatedAt.
                        roomsUpdateTuple[0] = new Gson().fromJson(result.getResponse(), new TypeToken<RoomsUpdateTuple>() {
                        }.getType());
                        if (roomsUpdateTuple[0] != null) {
                            if (!roomsUpdateTuple[0].getUpdated().isEmpty())
                                DataBaseManager.getInstance().addOrUpdateRealmItems(roomsUpdateTuple[0].getUpdated());
                            if (!roomsUpdateTuple[0].getDeleted().isEmpty())
                                for (String roomId : roomsUpdateTuple[0].getDeleted()) {
                                    // Each deleted id is removed from the local database one by
                                    // one.
                                    DataBaseManager.getInstance().delete(MessengerRoomItem.class, MessengerRoomItem.REALM_KEY_TITLE, roomId);
                                }
                            setLastUpdatedAt(roomsUpdateTuple[0].getUpdatedAt());
                            // Records the local time of this update; isRoomCacheExpired measures
                            // the 15-minute window from it.
                            setLastUpdatedTime(dateFormat.format(new Date()));
                            setCachedAvailableRoomCount(roomsUpdateTuple[0].getAvailableCount());
                        }
                    } catch (Exception e) {
                        GarnetecLogger.logError(TAG, e);
                        // On the UI thread a parse or storage failure keeps the current tuple,
                        // which is the empty default if parsing threw; otherwise null tells the
                        // caller the update failed.
                        if (!isUIThread) roomsUpdateTuple[0] = null;
                    }
                    latch.countDown();
                } else if (result.getResponseCode() == 401 || result.getResponseCode() == 404) {
                    latch.countDown();
                } else {
                    GarnetecLogger.logError(TAG, result.getWebException());
                    // The UI path shows a plain error and returns at once, while the non-UI path
                    // offers a retry that may block until the user chooses.
                    if (isUIThread) {
                        NetworkErrorHandlingUtils.getInstance().showNetworkError();
                        latch.countDown();
                    } else {
                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                            @Override
                            public void onPositive() {
                                // A retry repeats the whole request as a non-UI call, which can
                                // again open a dialog, and its result replaces this one.
                                roomsUpdateTuple[0] = getRoomsUpdate(groupId, false);
                                latch.countDown();
                            }

                            @Override
                            public void onNegative() {
                                roomsUpdateTuple[0] = null;
                                latch.countDown();
                            }
                        }, updateRequest, result);
                    }
                }
            }
        });
        try {
            // If interrupted, the error is logged and whatever the holder contains at that moment
            // is returned.
            latch.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        return roomsUpdateTuple[0];
    }

    /**
     * When cacheValid is true it first pulls server changes into the database, ignoring the
     * returned tuple, then always returns every room from the local database with the cached
     * available count.
     */
    @Nonnull
    public RoomsUpdateTuple getRooms(boolean cacheValid, @Nullable String groupId) {
        RoomsUpdateTuple roomsUpdateTuple = new RoomsUpdateTuple();
        if (cacheValid) getRoomsUpdate(groupId, true);
        roomsUpdateTuple.setUpdated(DataBaseManager.getInstance().getItems(MessengerRoomItem.class));
        roomsUpdateTuple.setAvailableCount(getCachedAvailableRoomCount());
        return roomsUpdateTuple;
    }

    /**
     * Treats a missing or unparsable timestamp as time 0, so the cache counts as expired until an
     * update succeeds and stores a fresh time.
     */
    private boolean isRoomCacheExpired() {
        long current = new Date().getTime();
        long updateTime = 0;
        if (getLastUpdatedTime() != null && !getLastUpdatedTime().isEmpty()) {
            try {
                updateTime = dateFormat.parse(getLastUpdatedTime()).getTime();
            } catch (ParseException e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        Date validUpdateTime = new Date(updateTime + CACHE_VALID_PERIOD_MS);
        return current > validUpdateTime.getTime();
    }

    /**
     * Fetches one page of rooms or channels of the given type using take and skip. Returns null
     * only when the first page (skip 0) fails to parse or its retry is cancelled; failures on
     * later pages return an empty list, so paging can stop quietly.
     */
    @Nullable
    public List<MessengerRoomItem> getAvailableRooms(@Nullable final String groupId,
                                                     @Nonnull final MessengerRoomItem.MessengerRoomType roomType,
                                                     @Nonnull final Integer take,
                                                     @Nonnull final Integer skip) {
        // Array holder so the callback can replace or null the list the waiting thread returns.
        final List<MessengerRoomItem>[] availableRooms = new List[]{new LinkedList<MessengerRoomItem>()};
        final CountDownLatch latch = new CountDownLatch(1);
        final RestServiceRequest getAvailableRoomsRequest = GarnetecServiceClient.createMessengerAvailableRoomsRequest(
                groupId, roomType, take, skip
        );
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(getAvailableRoomsRequest, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    try {
                        List<MessengerRoomItem> receivedRooms = new Gson().fromJson(result.getResponse(),
                                new TypeToken<List<MessengerRoomItem>>() {
                                }.getType());
                        // An empty or null body leaves the list empty rather than null.
                        if (receivedRooms != null && !receivedRooms.isEmpty()) {
                            availableRooms[0].addAll(receivedRooms);
                        }
                    } catch (Exception e) {
                        GarnetecLogger.logError(TAG, e);
                        if (skip == 0) availableRooms[0] = null;
                    }
                    latch.countDown();
                } else if (result.getResponseCode() == 401 || result.getResponseCode() == 404) {
                    latch.countDown();
                } else {
                    GarnetecLogger.logError(TAG, result.getWebException());
                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                        @Override
                        public void onPositive() {
                            // Retry repeats the same page request recursively and replaces the
                            // list with its result.
                            availableRooms[0] = getAvailableRooms(groupId, roomType, take, skip);
                            latch.countDown();
                        }

                        @Override
                        public void onNegative() {
                            if (skip == 0) availableRooms[0] = null;
                            latch.countDown();
                        }
                    }, getAvailableRoomsRequest, result);
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        return availableRooms[0];
    }

    @Nullable
    public MessengerRoomItem getRoom(@Nonnull String roomId) {
        return getRoom(roomId, true);
    }

    /**
     * With cacheValid set, the server is queried first when the cache is expired or the id is one
     * the local database may lack: an available room, an available channel or the room just
     * created. Otherwise the local database is read first and the server is asked only when the
     * row is missing. Whatever path is taken, the in-memory maps and the created room are the last
     * fallback.
     */
    @Nullable
    public MessengerRoomItem getRoom(@Nonnull final String roomId, boolean cacheValid) {
        MessengerRoomItem result = null;
        if (cacheValid
                && (isRoomCacheExpired()
                || availableRoomsCache.containsKey(roomId)
                || availableChannelsCache.containsKey(roomId)
                || (getCreatedRoomItem() != null && getCreatedRoomItem().getId().equals(roomId)))) {
            RoomsUpdateTuple roomsUpdateTuple = getRoomsUpdate(null, true);
            // Fetched changes are buffered so a later updateFromNotReturnedRoomsUpdates can hand
            // them to the room list, which did not request them itself.
            setNotReturnedRoomsUpdates(roomsUpdateTuple);
            // The update has just been written to the database, so the read reflects the server
            // state.
            result = DataBaseManager.getInstance().getObject(MessengerRoomItem.class, MessengerRoomItem.REALM_KEY_TITLE, roomId);
        } else {
            result = DataBaseManager.getInstance().getObject(MessengerRoomItem.class, MessengerRoomItem.REALM_KEY_TITLE, roomId);
            if (result == null) {
                // Runs as a non-UI call, so a network failure here can show a retry dialog and
                // block, and a failed parse yields null.
                RoomsUpdateTuple roomsUpdateTuple = getRoomsUpdate(null, false);
                setNotReturnedRoomsUpdates(roomsUpdateTuple);
                if (roomsUpdateTuple != null) {
                    // Searches the returned changes for the id, in case the row was not found in
                    // the database after the update.
                    List<MessengerRoomItem> roomItems = ListUtils.select(roomsUpdateTuple.getUpdated(), new Predicate<MessengerRoomItem>() {
                        @Override
                        public boolean evaluate(MessengerRoomItem messengerRoomItem) {
                            return messengerRoomItem.getId().equals(roomId);
                        }
                    });
                    if (roomItems != null && roomItems.size() > 0) {
                        result = roomItems.get(0);
                    }
                }
            }
        }
        // Fallback order is available rooms, then available channels, then the created room; the
        // first match wins.
        if (result == null) {
            if (availableRoomsCache.containsKey(roomId)) {
                result = availableRoomsCache.get(roomId);
            } else if (availableChannelsCache.containsKey(roomId)) {
                result = availableChannelsCache.get(roomId);
            } else if (getCreatedRoomItem() != null && getCreatedRoomItem().getId().equals(roomId)) {
                result = getCreatedRoomItem();
            }
        }
        return result;
    }

    /**
     * Appends without removing duplicates; a null tuple, such as from a failed update, is ignored.
     */
    public void setNotReturnedRoomsUpdates(@Nullable RoomsUpdateTuple notReturnedRoomsUpdates) {
        if (notReturnedRoomsUpdates != null) {
            this.notReturnedRoomsUpdates.getUpdated().addAll(notReturnedRoomsUpdates.getUpdated());
            this.notReturnedRoomsUpdates.getDeleted().addAll(notReturnedRoomsUpdates.getDeleted());
        }
    }

    /**
     * Order matters: the buffer is copied into the given tuple before it is cleared, so each
     * buffered update is handed over once.
     */
    public void updateFromNotReturnedRoomsUpdates(RoomsUpdateTuple roomsUpdateTuple) {
        roomsUpdateTuple.getUpdated().addAll(notReturnedRoomsUpdates.getUpdated());
        roomsUpdateTuple.getDeleted().addAll(notReturnedRoomsUpdates.getDeleted());
        notReturnedRoomsUpdates.getUpdated().clear();
        notReturnedRoomsUpdates.getDeleted().clear();
    }

    public void createOrOpenRoom(NavigationController navigationController, Integer userId, ExecuteOnViewClosure onFinishClosure) {
        createOrOpenRoom(navigationController, userId, null, onFinishClosure, null);
    }

    /**
     * Silently does nothing, and runs no closure, when userId or the controller is null.
     */
    public void createOrOpenRoom(final NavigationController navigationController,
                                 final Integer userId,
                                 @Nullable final String groupId,
                                 final ExecuteOnViewClosure onFinishClosure,
                                 @Nullable final ExecuteOnViewClosure onResumeClosure) {
        if (userId != null && navigationController != null) {
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    // Blocking lookup or creation, which is why the whole body runs on a
                    // background thread.
                    String roomForOpen = getExistOrCreatedRoomId(userId, groupId);

                    if (roomForOpen != null) {
                        openRoom(navigationController, roomForOpen, onResumeClosure);
                    } else {
                        // On failure the resume closure still runs, so a caller waiting on it is
                        // not left pending.
                        showRoomCreationError();
                        if (onResumeClosure != null) {
                            onResumeClosure.execute();
                        }
                    }
                    // Runs after either outcome, once the room has been opened or the error shown.
                    if (onFinishClosure != null) {
                        onFinishClosure.execute();
                    }
                }
            });
        }
    }

    /**
     * Returns the first direct room whose userId matches the target user, or creates a direct room
     * for the current user and the target. Returns null when creation fails.
     */
    @Nullable
    public String getExistOrCreatedRoomId(final Integer userId, @Nullable final String groupId) {
        List<MessengerRoomItem> result = new LinkedList<>();
        // Member list is always the current user followed by the target user.
        final int[] membersIds = {AuthenticationManager.getInstance().getUserId(), userId};
        // Refreshes from the server before reading all local rooms, so a direct room created
        // elsewhere is found instead of duplicated.
        RoomsUpdateTuple roomsTuple = getRooms(true, groupId);
        if (roomsTuple != null) {
            result = roomsTuple.getUpdated();
        }
        String roomId = null;
        if (result.isEmpty()) {
            roomId = createRoom(membersIds, groupId);
        } else {
            List<MessengerRoomItem> filtered = ListUtils.select(result, new Predicate<MessengerRoomItem>() {
                @Override
                public boolean evaluate(MessengerRoomItem item) {
                    // Only direct rooms count; a group or channel room shared with the same user
                    // is not reused.
                    return item.getMessengerRoomType() == MessengerRoomItem.MessengerRoomType.direct
                            && item.getUserId() != null
                            && item.getUserId().equals(userId);
                }
            });
            if (filtered == null || filtered.isEmpty()) {
                roomId = createRoom(membersIds, groupId);
            } else {
                MessengerRoomItem room = filtered.get(0);
                if (room == null) {
                    roomId = createRoom(membersIds, groupId);
                } else {
                    roomId = room.getId();
                    // Reusing a room also refreshes its notification flag in the in-memory map.
                    setOrUpdateRoomNotificationsCache(room);
                }
            }
        }
        return roomId;
    }

    /**
     * Sends the parameter JSON for the room and waits. No retry is offered; any failure shows a
     * plain error and returns false.
     */
    public boolean changeRoomParams(@Nonnull final String roomId, @Nonnull String paramsJson) {
        final Boolean[] updateSuccessful = {null};
        final CountDownLatch latch = new CountDownLatch(1);
        RestServiceRequest request = GarnetecServiceClient.updateMessengerRoomRequest(roomId, paramsJson);
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    updateSuccessful[0] = true;
                    // The notification flag is dropped so roomNotificationsEnabled reloads it from
                    // the room after the change.
                    removeRoomNotificationsCache(roomId);
                } else {
                    NetworkErrorHandlingUtils.getInstance().showNetworkError();
                    updateSuccessful[0] = false;
                }
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        return updateSuccessful[0];
    }

    /**
     * On success the room is removed from the notification map, whichever available map holds it,
     * and the local database, so it no longer appears locally.
     */
    public boolean leaveRoom(@Nonnull final String roomId) {
        final Boolean[] leaveSuccessful = {null};
        final CountDownLatch latch = new CountDownLatch(1);
        RestServiceRequest request = GarnetecServiceClient.createLeaveRoomsRequest(roomId);
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    leaveSuccessful[0] = true;
                    removeRoomNotificationsCache(roomId);
                    if (availableRoomsCache.containsKey(roomId)) {
                        availableRoomsCache.remove(roomId);
                    } else if (availableChannelsCache.containsKey(roomId)) {
                        availableChannelsCache.remove(roomId);
                    }
                    DataBaseManager.getInstance().delete(MessengerRoomItem.class, MessengerRoomItem.REALM_KEY_TITLE, roomId);
                } else {
                    leaveSuccessful[0] = false;
                }
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        return leaveSuccessful[0];
    }

    /**
     * Starts false, so any non-success response, or an interrupt before the callback, returns
     * false.
     */
    public boolean joinRoom(String roomId) {
        final boolean[] addUserSuccess = {false};
        final CountDownLatch latch = new CountDownLatch(1);
        RestServiceRequest request = GarnetecServiceClient.createJoinRoomsRequest(roomId);
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    addUserSuccess[0] = true;
                    // A joined room is no longer just available, so it leaves the in-memory maps;
                    // only one map is checked per id.
                    if (availableRoomsCache.containsKey(roomId)) {
                        availableRoomsCache.remove(roomId);
                    } else if (availableChannelsCache.containsKey(roomId)) {
                        availableChannelsCache.remove(roomId);
                    }
                }
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        return addUserSuccess[0];
    }

    /**
     * Returns the member ids, or an empty list when the server returns none or the user cancels
     * the retry. Unlike other calls here, every failure code, including 401 and 404, shows a retry
     * dialog.
     */
    @Nonnull
    public List<Integer> getRoomMembers(@Nonnull final String roomId) {
        final List<Integer> roomMembers = new LinkedList<>();
        final CountDownLatch latch = new CountDownLatch(1);
        final RestServiceRequest request = GarnetecServiceClient.createGetRoomsMembersRequest(roomId);
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    List<Integer> members = new Gson().fromJson(result.getResponse(), new TypeToken<List<Integer>>() {
                    }.getType());
                    if (members != null && !members.isEmpty()) {
                        roomMembers.addAll(members);
                    }
                    latch.countDown();
                } else {
                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                        @Override
                        public void onPositive() {
                            // A retry appends the recursive result to the same list, which is
                            // empty at that point.
                            roomMembers.addAll(getRoomMembers(roomId));
                            latch.countDown();
                        }

                        @Override
                        public void onNegative() {
                            latch.countDown();
                        }
                    }, request, result);
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        return roomMembers;
    }

    /**
     * 401 and 404 return false without a dialog; other failures offer a retry that repeats this
     * method recursively and returns its result.
     */
    public boolean removeRoomMember(@Nonnull final String roomId, @Nonnull final int userId) {
        final Boolean[] successful = {null};
        final CountDownLatch latch = new CountDownLatch(1);
        // The request takes an array, so the single id is wrapped into a one-element array.
        final RestServiceRequest request = GarnetecServiceClient.createRemoveRoomsMemberRequest(roomId, new int[]{userId});

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    successful[0] = true;
                    latch.countDown();
                } else if (result.getResponseCode() == 401 || result.getResponseCode() == 404) {
                    successful[0] = false;
                    latch.countDown();
                } else {
                    GarnetecLogger.logError(TAG, result.getWebException());
                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                        @Override
                        public void onPositive() {
                            successful[0] = removeRoomMember(roomId, userId);
                            latch.countDown();
                        }

                        @Override
                        public void onNegative() {
                            successful[0] = false;
                            latch.countDown();
                        }
                    }, request, result);
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        return successful[0];
    }

    /**
     * Same request and retry pattern as removeRoomMember, sending a one-element array with the
     * user id.
     */
    public boolean addRoomMember(@Nonnull final String roomId, @Nonnull final int userId) {
        final Boolean[] successful = {null};
        final CountDownLatch latch = new CountDownLatch(1);
        final RestServiceRequest request = GarnetecServiceClient.createAddRoomsMemberRequest(roomId, new int[]{userId});
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    successful[0] = true;
                    latch.countDown();
                } else if (result.getResponseCode() == 401 || result.getResponseCode() == 404) {
                    successful[0] = false;
                    latch.countDown();
                } else {
                    GarnetecLogger.logError(TAG, result.getWebException());
                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                        @Override
                        public void onPositive() {
                            successful[0] = addRoomMember(roomId, userId);
                            latch.countDown();
                        }

                        @Override
                        public void onNegative() {
                            successful[0] = false;
                            latch.countDown();
                        }
                    }, request, result);
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        return successful[0];
    }

    /**
     * Batch form of addRoomMember; all ids travel in one request, so success or failure applies to
     * the whole set.
     */
    public boolean addRoomMembers(@Nonnull final String roomId, @Nonnull final int[] userIds) {
        final Boolean[] successful = {null};
        final CountDownLatch latch = new CountDownLatch(1);
        final RestServiceRequest request = GarnetecServiceClient.createAddRoomsMemberRequest(roomId, userIds);
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    successful[0] = true;
                    latch.countDown();
                } else if (result.getResponseCode() == 401 || result.getResponseCode() == 404) {
                    successful[0] = false;
                    latch.countDown();
                } else {
                    GarnetecLogger.logError(TAG, result.getWebException());
                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                        @Override
                        public void onPositive() {
                            successful[0] = addRoomMembers(roomId, userIds);
                            latch.countDown();
                        }

                        @Override
                        public void onNegative() {
                            successful[0] = false;
                            latch.countDown();
                        }
                    }, request, result);
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        return successful[0];
    }

    /**
     * Checks the in-memory map first; on a miss it calls getRoom, which may reach the server and
     * block. Returns false when no room can be found.
     */
    public boolean roomNotificationsEnabled(@Nonnull final String roomId) {
        if (roomNotificationsCache.containsKey(roomId) && roomNotificationsCache.get(roomId) != null) {
            return roomNotificationsCache.get(roomId);
        } else {
            MessengerRoomItem room = getRoom(roomId);
            if (room != null)
                return room.isNotifications();
            return false;
        }
    }

    @Nullable
    public MessengerRoom checkRoomAccess(String roomId) {
        return checkRoomAccess(roomId, true);
    }

    @Nullable
    public MessengerRoom checkRoomAccess(String roomId, boolean cacheValid) {
        MessengerRoom result;
        MessengerRoomItem item = getRoom(roomId, cacheValid);
        if (item != null) {
            // Wraps the found room; the second constructor argument is always null here.
            result = new MessengerRoom(item, null);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Access is granted when the room has no group id, null or empty, or when the current profile
     * lists that group. For example a room in group g1 and a profile with groups g2 and g1 gives
     * one match, so true; with no profile the result is false unless the room has no group.
     */
    public boolean checkRoomAccessByGroup(final MessengerRoom currentRoom) {
        UserProfileItem profileItem = UserProfileManager.getInstance().getCurrentUserProfile();
        return currentRoom.getMessengerRoomItem().getGroupId() == null
                || currentRoom.getMessengerRoomItem().getGroupId().isEmpty()
                || (profileItem != null
                && profileItem.getGroupIdsList() != null
                && !profileItem.getGroupIdsList().isEmpty()
                && CollectionUtils.select(profileItem.getGroupIdsList(), new Predicate<String>() {
                    @Override
                    public boolean evaluate(String s) {
                        return s.equals(currentRoom.getMessengerRoomItem().getGroupId());
                    }
                }).size() > 0);
    }

    public boolean isGroupOwner(@Nullable MessengerRoom room) {
        // A null room is never treated as owned; otherwise the owner id is compared with the
        // signed-in user id.
        return room != null && room.getMessengerRoomItem().getOwnerId() == AuthenticationManager.getInstance().getUserId();
    }

    public void setOrUpdateRoomNotificationsCache(@Nullable MessengerRoomItem room) {
        if (room != null) {
            // Removing before putting moves the entry to the end of the LinkedHashMap order; a
            // plain put on an existing key would keep its old position.
            if (roomNotificationsCache.containsKey(room.getId())) {
                roomNotificationsCache.remove(room.getId());
            }
            roomNotificationsCache.put(room.getId(), room.isNotifications());
        }
    }

    /**
     * Clearing both markers makes the next update request a full fetch and marks the cache
     * expired; the stored available count is kept.
     */
    public void clearCache() {
        DataBaseManager.getInstance().deleteAll(MessengerRoomItem.class);
        setLastUpdatedTime(null);
        setLastUpdatedAt(null);
    }

    /**
     * Creates a direct room with an empty title and waits. On success it returns the new id and
     * records the room as the created room; every other outcome returns null.
     */
    private String createRoom(int[] membersIds, @Nullable String groupId) {
        final String[] roomId = {null};
        final CountDownLatch finishCountDownLatch = new CountDownLatch(1);
        final RestServiceRequest request = GarnetecServiceClient.createMessengerRoomCreationRequest(
                "", null, MessengerRoomItem.MessengerRoomType.direct, groupId, membersIds
        );

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    MessengerRoomItem roomItem = new Gson().fromJson(result.getResponse(),
                            new TypeToken<MessengerRoomItem>() {
                            }.getType());
                    if (roomItem != null) {
                        roomId[0] = roomItem.getId();
                        MessengerRoomManager.this.setCreatedRoomItem(roomItem);
                        // The new room's notification flag goes into the map right away, so
                        // roomNotificationsEnabled needs no lookup.
                        setOrUpdateRoomNotificationsCache(roomItem);
                    }
                    finishCountDownLatch.countDown();
                } else if (result.getResponseCode() == 401) {
                    finishCountDownLatch.countDown();
                } else {
                    GarnetecLogger.logError(TAG, result.getWebException());
                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                        // Both dialog buttons only release the latch, so nothing is re-sent and
                        // the caller receives null.
                        public void onPositive() {
                            finishCountDownLatch.countDown();

                        }

                        public void onNegative() {
                            finishCountDownLatch.countDown();
                        }
                    }, false, true, request, result, true);
                }
            }
        });
        try {
            finishCountDownLatch.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        return roomId[0];
    }

    /**
     * Shows a localized message, looked up by the keys NetworkForbiddenError and Message.
     */
    private void showRoomCreationError() {
        NetworkErrorHandlingUtils.getInstance().showNetworkError(
                LocalizationManager.getCoreLocalizedString("NetworkForbiddenError", "Message"));
    }

    /**
     * Overload that takes a wrapped room; a null room does nothing.
     */
    private void removeRoomNotificationsCache(@Nullable MessengerRoom room) {
        if (room != null) {
            removeRoomNotificationsCache(room.getMessengerRoomItem().getId());
        }
    }

    private void removeRoomNotificationsCache(@Nullable String roomId) {
        if (roomId != null && roomNotificationsCache.containsKey(roomId))
            roomNotificationsCache.remove(roomId);
    }

    @Nullable
    private String getLastUpdatedTime() {
        return sharedPrefs.getString(CACHE_LAST_UPDATE_TIME_KEY, null);
    }

    private void setLastUpdatedTime(@Nullable final String time) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        if (time == null) {
            editor.remove(CACHE_LAST_UPDATE_TIME_KEY);
        } else {
            editor.putString(CACHE_LAST_UPDATE_TIME_KEY, time);
        }
        // commit writes synchronously, so the new value is on disk before the next read.
        editor.commit();
    }

    @Nullable
    private String getLastUpdatedAt() {
        return sharedPrefs.getString(CACHE_UPDATED_AT_KEY, null);
    }

    private void setLastUpdatedAt(@Nullable final String updatedAt) {
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        if (updatedAt == null) {
            editor.remove(CACHE_UPDATED_AT_KEY);
        } else {
            editor.putString(CACHE_UPDATED_AT_KEY, updatedAt);
        }
        editor.commit();
    }

    public void clearAvailableRooms() {
        if (availableRoomsCache != null) availableRoomsCache.clear();
    }

    public void setAvailableRooms(@Nonnull final List<MessengerRoom> rooms) {
        // The first entry stored for an id is kept; later duplicates for the same id are ignored
        // until clearAvailableRooms.
        for (MessengerRoom room : rooms) {
            if (!availableRoomsCache.containsKey(room.getMessengerRoomItem().getId())) {
                availableRoomsCache.put(room.getMessengerRoomItem().getId(), room.getMessengerRoomItem());
            }
        }
    }

    /**
     * Same first-wins rule as setAvailableRooms, applied to channels.
     */
    public void setAvailableChannels(@Nonnull final List<MessengerRoom> channels) {
        for (MessengerRoom channel : channels) {
            if (!availableChannelsCache.containsKey(channel.getMessengerRoomItem().getId())) {
                availableChannelsCache.put(channel.getMessengerRoomItem().getId(), channel.getMessengerRoomItem());
            }
        }
    }

    public List<MessengerRoomItem> getAvailableChannelsCache() {
        // Returns a new list, so callers can change it without touching the map.
        return new LinkedList<>(availableChannelsCache.values());
    }

    public void setCreatedRoomItem(MessengerRoomItem item) {
        createdRoomItem = item;
    }

    public MessengerRoomItem getCreatedRoomItem() {
        return createdRoomItem;
    }

    /**
     * The Integer is unboxed by putInt, so a null count throws.
     */
    public void setCachedAvailableRoomCount(Integer availableCount) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CACHE_AVAILABLE_ROOMS_COUNT_KEY, availableCount);
        editor.commit();
    }

    public Integer getCachedAvailableRoomCount() {
        // Defaults to 0 when no update has stored a count.
        return sharedPrefs.getInt(CACHE_AVAILABLE_ROOMS_COUNT_KEY, 0);
    }

    /**
     * Returns false at once for a null room. On success both the room row and every stored message
     * of that room are removed locally.
     */
    public boolean deleteRoom(@Nullable final MessengerRoomItem roomItem) {
        if (roomItem == null) return false;
        final Boolean[] successful = {false};
        final CountDownLatch latch = new CountDownLatch(1);
        final String roomId = roomItem.getId();
        final RestServiceRequest request = GarnetecServiceClient.deleteMessengerRoomRequest(roomId);

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    DataBaseManager.getInstance().delete(MessengerRoomItem.class, MessengerRoomItem.REALM_KEY_TITLE, roomId);
                    // Messages are matched by their room key, so only this room's messages are
                    // deleted.
                    DataBaseManager.getInstance().deleteAll(MessageItem.class, MessageItem.REALM_ROOM_KEY_TITLE, roomId);
                    successful[0] = true;
                    latch.countDown();
                } else if (result.getResponseCode() == 401 || result.getResponseCode() == 404) {
                    successful[0] = false;
                    latch.countDown();
                } else {
                    GarnetecLogger.logError(TAG, result.getWebException());
                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                        @Override
                        public void onPositive() {
                            // Retry repeats the delete recursively and returns its result.
                            successful[0] = deleteRoom(roomItem);
                            latch.countDown();
                        }

                        @Override
                        public void onNegative() {
                            successful[0] = false;
                            latch.countDown();
                        }
                    }, request, result);
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        return successful[0];
    }


    @Nonnull
    public List<UserProfileItem> searchRoomMembers(@Nonnull String roomId, @Nonnull String searchTextRegExp, int skip, int take) {
        return searchRoomMembers(roomId, BaseCatalogActor.setOrderByCondition(new WhereQuery()
                        .regex(UserProfileItem.FIRST_NAME_FIELD, "(?i)^" + ServiceQueryConverter.escapeMetaCharacters(searchTextRegExp) + ".*").or()
                        .regex(UserProfileItem.LAST_NAME_FIELD, "(?i)^" + ServiceQueryConverter.escapeMetaCharacters(searchTextRegExp) + ".*")
                        .skip(skip)
                        .take(take)
                        .include(UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD,
                                UserProfileItem.USER_ID_FIELD, UserProfileItem.PHOTO_ID_FIELD, "id"),
                BaseCatalogActor.generateOrderArray(
                        "[{\"orderIndex\":true}, {\"lastName\":true}, {\"firstName\":true}]"))
        );
    }

    @Nonnull
    public List<UserProfileItem> searchRoomMembers(@Nonnull final String roomId, @Nonnull final OrderedQuery query) {
        final List<UserProfileItem> foundedRoomMembers = new LinkedList<>();
        final RestServiceRequest request = GarnetecServiceClient.createSearchRoomsMembersRequest(roomId);
        // The flag plus the while loop make waiting correct even if the callback finishes before
        // wait is reached or the thread wakes without a notify.
        final boolean[] awaitMonitor = new boolean[]{true};
        final Object monitor = new Object();
        request.setBodyQuery(query);
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                // All list changes and flag updates happen under the monitor, so the waiting
                // thread sees them once it wakes.
                synchronized (monitor) {
                    if (result.getSuccess()) {
                        JsonElement resultJsonElement = new JsonParser().parse(result.getResponse());
                        List<UserProfileItem> searchResult = new Gson().fromJson(resultJsonElement.getAsJsonArray(), new TypeToken<List<UserProfileItem>>() {
                        }.getType());
                        // Results are cached in the local database as a side effect; an empty
                        // response leaves the list empty.
                        if (searchResult != null && searchResult.size() > 0) {
                            foundedRoomMembers.clear();
                            foundedRoomMembers.addAll(searchResult);
                            DataBaseManager.getInstance().addOrUpdate(searchResult);
                        }
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    } else if (result.getResponseCode() != 401 && result.getResponseCode() != 404) {
                        GarnetecLogger.logError(TAG, result.getWebException());
                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                            @Override
                            public void onPositive() {
                                synchronized (monitor) {
                                    foundedRoomMembers.clear();
                                    // The recursive search blocks this callback until it finishes,
                                    // and its list replaces the current contents.
                                    foundedRoomMembers.addAll(searchRoomMembers(roomId, query));
                                    awaitMonitor[0] = false;
                                    monitor.notifyAll();
                                }
                            }

                            @Override
                            public void onNegative() {
                                synchronized (monitor) {
                                    awaitMonitor[0] = false;
                                    monitor.notifyAll();
                                }
                            }
                        }, true, false, request, result, true);
                    } else {
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    }
                }
            }
        });

        // The flag is checked under the monitor before each wait, so a notify sent before waiting
        // is not lost.
        synchronized (monitor) {
            while (awaitMonitor[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
        return foundedRoomMembers;
    }
}
