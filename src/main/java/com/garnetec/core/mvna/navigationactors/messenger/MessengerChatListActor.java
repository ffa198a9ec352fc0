/*
 * Drives a messenger room-list screen in one of three modes chosen from its JSON parameters: the
 * user's own rooms, public groups open to join, or channels open to subscribe. Loads run on
 * background threads through MessengerRoomManager. Results reach the view as loading, success or
 * error resources through closures the view registers, so a view that has not set them yet gets
 * nothing. Raw room items pass through createRooms, which filters them by group and requests
 * member profiles, and several paths then sort them newest first with orderRooms. A room item
 * reported back after a room is opened waits in changedRoomItem until the next update pass merges
 * it into the list.
 */
package com.garnetec.core.mvna.navigationactors.messenger;

import android.content.ContentValues;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.dal.dto.Resource;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.messenger.dto.MessengerRoom;
import com.garnetec.core.messenger.dto.RoomsUpdateTuple;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.SegmentedNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;

public class MessengerChatListActor extends BaseNavigationActor {

    /**
     * Base key that the constructor pairs with the NoMessages and CreateButton sub-keys in
     * getLocalizedString.
     */
    public static final String LOCALIZATION_MESSENGER_BASE_KEY = "MessengerChatListActor";

    public static final String LOCALIZATION_AVAILABLE_PUBLIC_GROUP_TAB_TITLE_KEY = "AvailablePublicGroupsAndChannels.Groups.Tab";

    public static final String LOCALIZATION_AVAILABLE_CHANNELS_TITLE_TAB_KEY = "AvailablePublicGroupsAndChannels.Channels.Tab";
    public static final String LOCALIZATION_AVAILABLE_CHANNELS_SUBSCRIBERS_FORMAT_KEY = "AvailablePublicGroupsAndChannels.Channels.Subscribers.Format";

    public static final String LOCALIZATION_NO_MESSAGES = "NoMessages";
    public static final String LOCALIZATION_MESSENGER_FORBIDDEN_MESSAGE = "Forbidden";
    public static final String LOCALIZATION_CREATE_BUTTON = "CreateButton";
    public static final String LOCALIZATION_AVAILABLE_PUBLIC_GROUP_KEY = "AvailablePublicGroupsAndChannels.Button";
    public static final String LOCALIZATION_DELETE_ROOM_CONFIRM_MESSAGE = "DeleteRoomConfirm";
    public static final String LOCALIZATION_DELETE_CHANNEL_CONFIRM_MESSAGE = "DeleteChannelConfirm";
    public static final String LOCALIZATION_CHANNEL_NO_MESSAGES = "AvailablePublicGroupsAndChannels.NoAvailableChannels";
    public static final String LOCALIZATION_GROUPS_NO_MESSAGES = "AvailablePublicGroupsAndChannels.NoAvailableGroups";
    public static final String LOCALIZATION_DELETE_ROOM_KEY = "DeleteRoom";

    private static final String JSON_TITLE_KEY = "title";

    /**
     * Page size sent with every available-groups and available-channels request. The first loads
     * use skip 0, and loadMoreAvailableItems takes a caller-given skip, so skip 50 after a first
     * page of 50 asks for the next 50 items.
     */
    public static final int LOAD_ITEMS_COUNT = 50;

    /**
     * These keys are read by initParams and written into child actor configurations by
     * openAvailableGroup and startNewDialog. filteredFields is only passed through to the
     * new-dialog actor.
     */
    private static final String JSON_AVAILABLE_ROOM_MODE_KEY = "availableRoomMode";
    private static final String JSON_AVAILABLE_CHANNELS_MODE_KEY = "availableChannelsMode";
    private static final String JSON_FILTERED_FIELDS_KEY = "filteredFields";
    private static final String JSON_FILTERED_GROUP_KEY = "filteredGroup";

    /**
     * Set only from the JSON title key and left null when that key is absent.
     */
    private String title;
    private String noMessagesLocalizedString;
    private String createButtonLocalizedString;

    /**
     * The view's sink for list results. The load methods check it before each delivery, so with no
     * closure set the view receives no result.
     */
    private ExecuteWithParamOnViewClosure<Resource<List<MessengerRoom>>> onListLoadedClosure;

    /**
     * The mode flags steer which load onNavigatedBackTo runs, which creation actor startNewDialog
     * opens and whether deleteRoom is allowed. openAvailableGroup gives each child actor exactly
     * one of them.
     */
    private boolean showAvailableRoomMode = false;
    private boolean showAvailableChannelsMode = false;
    /**
     * Stays null until a rooms tuple arrives; each pass of loadRooms or loadRoomUpdates that gets
     * a tuple overwrites it with the tuple's available count.
     */
    private Integer availableRoomsCount = null;
    /**
     * Group filter. A null or empty value means no filter in createRooms; the value is passed to
     * every manager request and copied into child actor configurations.
     */
    private String groupId;

    /**
     * View-supplied closures: reloadRoomsClosure replaces loadRooms on navigating back,
     * updateRoomsClosure receives each RoomsUpdateTuple from loadRoomUpdates, and
     * availableRoomCountChangedClosure is run after availableRoomsCount is refreshed.
     */
    private ExecuteOnViewClosure reloadRoomsClosure;
    private ExecuteWithParamOnViewClosure updateRoomsClosure;
    private ExecuteOnViewClosure availableRoomCountChangedClosure;

    /**
     * Atomic because the openRoom callback writes it while loadRoomUpdates reads and clears it on
     * a background thread. The compareAndSet used there clears only the item that was merged, so
     * an item set in between survives for the next pass.
     */
    private final AtomicReference<MessengerRoomItem> changedRoomItem = new AtomicReference<>();

    /**
     * deleteRoom refuses to act without showDeleteDialogClosure, and showLoadingClosure is toggled
     * around the deletion.
     */
    private ExecuteWithParamsOnViewClosure<String, ExecuteOnViewClosure> showDeleteDialogClosure;
    private ExecuteWithParamOnViewClosure<Boolean> showLoadingClosure;


    public MessengerChatListActor() {
        super();
        // Both strings are resolved once here and then served by their getters.
        noMessagesLocalizedString = getLocalizedString(LOCALIZATION_MESSENGER_BASE_KEY, LOCALIZATION_NO_MESSAGES);
        createButtonLocalizedString = getLocalizedString(LOCALIZATION_MESSENGER_BASE_KEY, LOCALIZATION_CREATE_BUTTON);
    }

    @Override
    protected boolean initParams() {
        super.initParams();
        // The result is true unless reading the title throws. The mode and group keys are parsed
        // after the try block, so an exception there propagates instead of producing false.
        boolean returnValue = false;
        try {
            if (jsonDictionary.containsKey(JSON_TITLE_KEY)) {
                title = jsonDictionary.get(JSON_TITLE_KEY);
            }
            returnValue = true;
        } catch (Exception ex) {
            GarnetecLogger.logError(ContentValues.TAG, ex);
        }

        // Boolean.parseBoolean yields true only for "true" in any letter case, so a value such as
        // "1" or "yes" leaves the mode off.
        if (jsonDictionary.containsKey(JSON_AVAILABLE_ROOM_MODE_KEY)) {
            setShowAvailableRoomMode(Boolean.parseBoolean(jsonDictionary.get(JSON_AVAILABLE_ROOM_MODE_KEY)));
        }

        if (jsonDictionary.containsKey(JSON_AVAILABLE_CHANNELS_MODE_KEY)) {
            setShowAvailableChannelsMode(Boolean.parseBoolean(jsonDictionary.get(JSON_AVAILABLE_CHANNELS_MODE_KEY)));
        }

        if (jsonDictionary.containsKey(JSON_FILTERED_GROUP_KEY)) {
            setGroupId(jsonDictionary.get(JSON_FILTERED_GROUP_KEY));
        }

        return returnValue;
    }

    /**
     * Refreshes the list for the current mode on return. Group mode is checked before channel
     * mode, and in normal mode a view-supplied reloadRoomsClosure takes precedence over loadRooms.
     */
    @Override
    public void onNavigatedBackTo() {
        super.onNavigatedBackTo();

        if (isShowAvailableRoomMode()) {
            loadAvailableRooms();
        } else if (isShowAvailableChannelsMode()) {
            loadAvailableChannels();
        } else {
            if (reloadRoomsClosure != null) {
                reloadRoomsClosure.execute();
            } else {
                loadRooms();
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getNoMessagesLocalizedString() {
        return noMessagesLocalizedString;
    }

    public String getCreateButtonLocalizedString() {
        return createButtonLocalizedString;
    }

    /**
     * Does nothing when the messenger is disabled or inaccessible, so the view then gets no
     * loading or result signal at all. Otherwise the work runs on a background thread:
     * getRooms(false, groupId) is tried first, and if any rooms survive createRooms they are shown
     * sorted before loadRoomUpdates fetches changes. If no rooms survive, it falls back to
     * getRoomsUpdate(groupId, false), or to an error with an empty message when that also returns
     * null.
     */
    public void loadRooms() {
        if (!MessengerManager.getInstance().isEnabled() || !MessengerManager.getInstance().isMessengerAccessible())
            return;

        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                List<MessengerRoom> rooms = new LinkedList<MessengerRoom>();
                if (onListLoadedClosure != null) {
                    // Loading is signalled before any request, so the view can show progress while
                    // getRooms blocks this thread.
                    onListLoadedClosure.execute(Resource.<List<MessengerRoom>>loading());
                }

                RoomsUpdateTuple roomUpdateTuple = MessengerRoomManager.getInstance().getRooms(false, getGroupId());

                if (roomUpdateTuple != null) {

                    // The count and its closure are refreshed before the rooms are built, so the
                    // view can show the available count before the list arrives.
                    setAvailableRoomsCount(roomUpdateTuple.getAvailableCount());
                    if (availableRoomCountChangedClosure != null) {
                        availableRoomCountChangedClosure.execute();
                    }
                    rooms = createRooms(roomUpdateTuple.getUpdated());
                }

                // Emptiness is judged after createRooms, so a tuple whose items are all filtered
                // out, for example direct rooms without a last message, also takes the fallback; a
                // null tuple leaves the list empty and does the same.
                if (!rooms.isEmpty()) {
                    if (onListLoadedClosure != null) {
                        onListLoadedClosure.execute(Resource.success(orderRooms(rooms)));
                    }
                    loadRoomUpdates();
                } else {
                    // In this branch the count is updated without running the count closure, and
                    // loadRoomUpdates is not chained afterwards.
                    roomUpdateTuple = MessengerRoomManager.getInstance().getRoomsUpdate(getGroupId(), false);
                    if (roomUpdateTuple != null) {
                        setAvailableRoomsCount(roomUpdateTuple.getAvailableCount());
                        List<MessengerRoomItem> updatedRoomItems = roomUpdateTuple.getUpdated();
                        if (onListLoadedClosure != null) {
                            onListLoadedClosure.execute(Resource.success(orderRooms(createRooms(updatedRoomItems))));
                        }
                    } else if (onListLoadedClosure != null) {
                        onListLoadedClosure.execute(Resource.<List<MessengerRoom>>error(""));
                    }
                }
            }
        });
    }

    /**
     * Fetches room changes with getRoomsUpdate(groupId, true) on a background thread and hands
     * them to the view. Before delivery, the manager's updateFromNotReturnedRoomsUpdates is run on
     * the tuple; this pairs with the setNotReturnedRoomsUpdates branch below, which stashes a
     * tuple when no view closure is set.
     */
    public void loadRoomUpdates() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                RoomsUpdateTuple roomUpdateTuple = MessengerRoomManager.getInstance().getRoomsUpdate(getGroupId(), true);
                if (roomUpdateTuple != null) {
                    setAvailableRoomsCount(roomUpdateTuple.getAvailableCount());

                    if  (availableRoomCountChangedClosure != null) {
                        availableRoomCountChangedClosure.execute();
                    }

                    // The room item reported back from openRoom is merged into this update when
                    // the server did not return it. It is then cleared in either case, so it is
                    // applied once only.
                    final MessengerRoomItem roomItem = changedRoomItem.get();
                    if (roomItem != null) {
                        // contains relies on MessengerRoomItem equality, so when the server
                        // already sent this room, the server's copy is kept and the reported one
                        // is not added.
                        if (roomUpdateTuple.getUpdated().isEmpty() || !roomUpdateTuple.getUpdated().contains(roomItem)) {
                            roomUpdateTuple.getUpdated().add(roomItem);
                        }
                        changedRoomItem.compareAndSet(roomItem, null);
                    }

                    MessengerRoomManager.getInstance().updateFromNotReturnedRoomsUpdates(roomUpdateTuple);

                    if (updateRoomsClosure != null) {
                        updateRoomsClosure.execute(roomUpdateTuple);
                    } else {
                        // With no view to take them, the updates are handed on by the next call.
                        MessengerRoomManager.getInstance().setNotReturnedRoomsUpdates(roomUpdateTuple);
                    }
                } else {
                    // With no server tuple, the reported item is sent alone as a one-item tuple,
                    // but only when a view closure exists. Otherwise it stays in changedRoomItem
                    // for a later pass.
                    final MessengerRoomItem roomItem = changedRoomItem.get();
                    if (roomItem != null && updateRoomsClosure != null) {
                        RoomsUpdateTuple updatedRoomTuple = new RoomsUpdateTuple();
                        updatedRoomTuple.getUpdated().add(roomItem);

                        MessengerRoomManager.getInstance().updateFromNotReturnedRoomsUpdates(updatedRoomTuple);

                        updateRoomsClosure.execute(updatedRoomTuple);
                        changedRoomItem.compareAndSet(roomItem, null);
                    }
                }
            }
        });
    }

    /**
     * Keeps an item when the actor has no group filter, or when the item has no group or the same
     * group; a direct room is also kept only if it has a last message. With groupId "5", items in
     * group "5" and items with no group pass, one in group "6" is dropped, and a direct room with
     * no last message is dropped in any group. Input order is kept, and an empty input returns an
     * empty list. Each MessengerRoom receives this actor in its constructor.
     */
    @Nonnull
    public List<MessengerRoom> createRooms(List<MessengerRoomItem> items) {
        List<MessengerRoom> messengerRooms = new LinkedList<MessengerRoom>();
        List<Integer> userIds = new ArrayList<Integer>();

        for (MessengerRoomItem item : items) {
            if (((getGroupId() == null || getGroupId().isEmpty()) || (item.getGroupId() == null || item.getGroupId().equals(getGroupId()))) &&
                    (item.getMessengerRoomType() != MessengerRoomItem.MessengerRoomType.direct || item.getLastMessage() != null)) {
                MessengerRoom messengerRoom = new MessengerRoom(item, this);
                // Other-member ids are collected without duplicates, so direct rooms with partners
                // 7, 7 and 9 give the single profile request for [7, 9]; when there are none, no
                // request is made.
                if (item.getMessengerRoomType() == MessengerRoomItem.MessengerRoomType.direct && messengerRoom.getAnotherMemberId() != null && !userIds.contains(messengerRoom.getAnotherMemberId())) {
                    userIds.add(messengerRoom.getAnotherMemberId());
                }

                messengerRooms.add(messengerRoom);
            }
        }

        if (userIds.size() > 0) {
            UserProfileManager.getInstance().getUserProfiles(userIds.toArray(new Integer[userIds.size()]));
        }

        return messengerRooms;
    }

    /**
     * Sorts the given list in place and returns that same list. The comparator compares rhs's date
     * with lhs's, which reverses the natural order: for lhs dated 5 and rhs dated 9, compare
     * returns 9 vs 5, which is positive, so lhs goes after and the room dated 9 comes first.
     * Collections.sort is stable, so rooms with equal dates keep their input order.
     */
    @Nonnull
    public List<MessengerRoom> orderRooms(@Nonnull final List<MessengerRoom> roomList) {
        Collections.sort(roomList, new Comparator<MessengerRoom>() {
            @Override
            public int compare(MessengerRoom lhs, MessengerRoom rhs) {
                // Newest first
                Date lhsMessageDate = rhs.getLastMessageDateOrRoomCreateDate();
                Date rhsMessageDate = lhs.getLastMessageDateOrRoomCreateDate();
                return lhsMessageDate.compareTo(rhsMessageDate);
            }
        });

        return roomList;
    }

    /**
     * Opens a two-tab screen of public groups and channels, each tab a new instance of this class
     * configured by JSON. The group filter, if set, goes to both tabs. The segmented container is
     * set up with an empty JSON object as its parameters and is then navigated to.
     */
    public void openAvailableGroup() {

        final List<SegmentedNavigationActor.SegmentInfo> segmentInfoList = new LinkedList<SegmentedNavigationActor.SegmentInfo>();

        final JsonObject configurationParamsJson = new JsonObject();
        if (getGroupId() != null && !getGroupId().isEmpty()) {
            configurationParamsJson.addProperty(JSON_FILTERED_GROUP_KEY, getGroupId());
        }

        configurationParamsJson.addProperty(JSON_AVAILABLE_ROOM_MODE_KEY, true);
        // The double-brace initializer runs at construction, so the parameters are serialized here
        // while only the group-mode key is set, before the object is changed for the second tab.
        BaseNavigationActor groupsActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName(MessengerChatListActor.class.getSimpleName());
            setParamsString(configurationParamsJson.toString());
        }});
        SegmentedNavigationActor.SegmentInfo groupsInfo = new SegmentedNavigationActor.SegmentInfo();
        groupsInfo.setActor(groupsActor);
        groupsInfo.setTitle(getActorLocalizedString(LOCALIZATION_AVAILABLE_PUBLIC_GROUP_TAB_TITLE_KEY));
        segmentInfoList.add(groupsInfo);

        // Removing the group-mode key before adding the channel-mode key gives the channels tab
        // exactly one mode.
        configurationParamsJson.remove(JSON_AVAILABLE_ROOM_MODE_KEY);
        configurationParamsJson.addProperty(JSON_AVAILABLE_CHANNELS_MODE_KEY, true);
        BaseNavigationActor channelsActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName(MessengerChatListActor.class.getSimpleName());
            setParamsString(configurationParamsJson.toString());
        }});
        SegmentedNavigationActor.SegmentInfo channelsInfo = new SegmentedNavigationActor.SegmentInfo();
        channelsInfo.setActor(channelsActor);
        channelsInfo.setTitle(getActorLocalizedString(LOCALIZATION_AVAILABLE_CHANNELS_TITLE_TAB_KEY));
        segmentInfoList.add(channelsInfo);

        SegmentedNavigationActor segmentedNavigationActor = new SegmentedNavigationActor(segmentInfoList);
        NavigationActorUtils.initActor(null, segmentedNavigationActor, "{}");
        getNavigationController().navigateTo(segmentedNavigationActor);
    }

    /**
     * Loads the first page of public groups. The manager's available-rooms cache is cleared before
     * the checks, so it is emptied even when the load stops for a missing view closure or a
     * disabled messenger. Items go through createRooms, are sorted newest first, are stored with
     * setAvailableRooms and are then shown; a null result shows an error with an empty message.
     */
    public void loadAvailableRooms() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                MessengerRoomManager.getInstance().clearAvailableRooms();

                if (onListLoadedClosure == null || !MessengerManager.getInstance().isEnabled() || !MessengerManager.getInstance().isMessengerAccessible()) {
                    return;
                }

                onListLoadedClosure.execute(Resource.<List<MessengerRoom>>loading());
                List<MessengerRoomItem> availableRoomsItems = MessengerRoomManager.getInstance().getAvailableRooms(getGroupId(), MessengerRoomItem.MessengerRoomType.publicGroup, LOAD_ITEMS_COUNT, 0);

                if (availableRoomsItems != null) {
                    List<MessengerRoom> rooms = createRooms(availableRoomsItems);
                    Collections.sort(rooms, new Comparator<MessengerRoom>() {
                        @Override
                        public int compare(MessengerRoom r1, MessengerRoom r2) {
                            Date lhsMessageDate = r2.getLastMessageDateOrRoomCreateDate();
                            Date rhsMessageDate = r1.getLastMessageDateOrRoomCreateDate();
                            return lhsMessageDate.compareTo(rhsMessageDate);
                        }
                    });

                    // The sorted list is stored before delivery, and orderRooms then sorts that
                    // same list again in the same order.
                    MessengerRoomManager.getInstance().setAvailableRooms(rooms);

                    if (onListLoadedClosure != null) {
                        onListLoadedClosure.execute(Resource.success(orderRooms(rooms)));
                    }
                } else {
                    if (onListLoadedClosure != null) {
                        onListLoadedClosure.execute(Resource.<List<MessengerRoom>>error(""));
                    }
                }
            }
        });
    }

    /**
     * Same flow for the first page of channels, except that the list is stored with
     * setAvailableChannels and shown in the order createRooms returns, without sorting. The
     * available-rooms cache is cleared here too, before any check.
     */
    public void loadAvailableChannels() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                MessengerRoomManager.getInstance().clearAvailableRooms();

                if (onListLoadedClosure == null || !MessengerManager.getInstance().isEnabled() || !MessengerManager.getInstance().isMessengerAccessible()) {
                    return;
                }

                onListLoadedClosure.execute(Resource.<List<MessengerRoom>>loading());
                List<MessengerRoomItem> availableChannelsItems = MessengerRoomManager.getInstance().getAvailableRooms(getGroupId(), MessengerRoomItem.MessengerRoomType.channel, LOAD_ITEMS_COUNT, 0);

                if (availableChannelsItems == null) {
                    if (onListLoadedClosure != null) {
                        onListLoadedClosure.execute(Resource.<List<MessengerRoom>>error(""));
                    }
                    return;
                }

                List<MessengerRoom> rooms = createRooms(availableChannelsItems);

                MessengerRoomManager.getInstance().setAvailableChannels(rooms);

                if (onListLoadedClosure != null) {
                    onListLoadedClosure.execute(Resource.success(rooms));
                }
            }
        });
    }

    /**
     * Runs on the calling thread, and being synchronized it runs overlapping calls on one actor
     * one at a time. It returns null when the messenger is unavailable or the fetch fails, as
     * opposed to an empty list for an empty page. The loading flag is reset on the failure path;
     * the early return never sets it.
     */
    @Nullable
    public synchronized List<MessengerRoom> loadMoreAvailableItems(int skip, String search) {
        if (!MessengerManager.getInstance().isEnabled() || !MessengerManager.getInstance().isMessengerAccessible())
            return null;

        setIsLoadingData(true);

        // Channel mode asks for channels, and any other mode asks for public groups.
        List<MessengerRoomItem> rawItems = MessengerRoomManager.getInstance().getAvailableRooms(getGroupId(), isShowAvailableChannelsMode() ? MessengerRoomItem.MessengerRoomType.channel : MessengerRoomItem.MessengerRoomType.publicGroup, LOAD_ITEMS_COUNT, skip);

        if (rawItems == null) {
            setIsLoadingData(false);
            return null;
        }

        List<MessengerRoom> items = createRooms(rawItems);

        // The page is stored in the matching cache only in one of the two browse modes; in normal
        // mode it is returned without being stored.
        if (isShowAvailableChannelsMode()) {
            MessengerRoomManager.getInstance().setAvailableChannels(items);
        } else if (isShowAvailableRoomMode()) {
            MessengerRoomManager.getInstance().setAvailableRooms(items);
        }

        setIsLoadingData(false);

        return items;
    }

    /**
     * Filters the cached channel items locally, with no request to the server. Matching is a
     * case-sensitive substring test on the title, so "News" matches "Daily News" but not "news".
     * Items with no title never match, and an empty search matches every titled item. The results
     * are sorted newest first before delivery.
     */
    public void searchAvailableChannels(final String search) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                if (onListLoadedClosure == null || !MessengerManager.getInstance().isEnabled() || !MessengerManager.getInstance().isMessengerAccessible())
                    return;

                onListLoadedClosure.execute(Resource.<List<MessengerRoom>>loading());
                List<MessengerRoomItem> availableChannelsFilteredItems = ListUtils.select(MessengerRoomManager.getInstance().getAvailableChannelsCache(), new Predicate<MessengerRoomItem>() {
                    @Override
                    public boolean evaluate(MessengerRoomItem object) {
                        return object.getTitle() != null && object.getTitle().contains(search);
                    }
                });

                List<MessengerRoom> rooms = createRooms(availableChannelsFilteredItems);
                Collections.sort(rooms, new Comparator<MessengerRoom>() {
                    @Override
                    public int compare(MessengerRoom r1, MessengerRoom r2) {
                        Date lhsMessageDate = r2.getLastMessageDateOrRoomCreateDate();
                        Date rhsMessageDate = r1.getLastMessageDateOrRoomCreateDate();
                        return lhsMessageDate.compareTo(rhsMessageDate);
                    }
                });

                if (onListLoadedClosure != null) {
                    onListLoadedClosure.execute(Resource.success(orderRooms(rooms)));
                }
            }
        });
    }

    public void setOnListLoadedClosure(ExecuteWithParamOnViewClosure<Resource<List<MessengerRoom>>> onListLoadedClosure) {
        this.onListLoadedClosure = onListLoadedClosure;
    }

    public void startNewDialog() {
        // Channel mode is checked first, then group mode, and otherwise a new-chat actor is
        // chosen.
        final String className = isShowAvailableChannelsMode() ? MessengerNewChannelActor.class.getSimpleName() : (isShowAvailableRoomMode() ? MessengerNewGroupChatActor.class.getSimpleName() : MessengerNewChatActor.class.getSimpleName());
        JsonObject configurationParamsJson = new JsonObject();
        // filteredFields is copied as a string value, exactly as it was read from this actor's
        // parameters.
        if (jsonDictionary.containsKey(JSON_FILTERED_FIELDS_KEY)) {
            configurationParamsJson.addProperty(JSON_FILTERED_FIELDS_KEY, jsonDictionary.get(JSON_FILTERED_FIELDS_KEY));
        }
        if (getGroupId() != null && !getGroupId().isEmpty()) {
            configurationParamsJson.addProperty(JSON_FILTERED_GROUP_KEY, getGroupId());
        }

        BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName(className);
            setParamsString(configurationParamsJson.toString());
        }});
        // Without a navigation controller the actor is still built but never shown.
        if (getNavigationController() != null) {
            getNavigationController().navigateTo(navigationActor);
        }
    }

    /**
     * Opens the room through the manager. When the opened room reports its item back through the
     * callback, the item is stored in changedRoomItem, and the next loadRoomUpdates pass merges it
     * into the list. Nothing happens without a navigation controller.
     */
    public void openRoom(MessengerRoom room) {
        if (getNavigationController() != null) {
            MessengerRoomManager.getInstance().openRoom(getNavigationController(), room.getMessengerRoomItem().getId(), null, new ExecuteWithParamOnViewClosure<MessengerRoomItem>() {
                @Override
                public void execute(MessengerRoomItem messengerRoomItem) {
                    setChangedRoomItem(messengerRoomItem);
                }
            });
        }
    }

    /**
     * Returns false without acting when no dialog closure is set or in either browse mode.
     * Otherwise it shows a confirmation worded for channels or for other rooms and returns false
     * at once, so the outcome reaches the view only through the closures.
     */
    public boolean deleteRoom(final MessengerRoom messengerRoom) {
        if (showDeleteDialogClosure == null || isShowAvailableChannelsMode() || isShowAvailableRoomMode()) return false;

        String confirmMessage = messengerRoom.isChannel() ? getActorLocalizedString(LOCALIZATION_DELETE_CHANNEL_CONFIRM_MESSAGE) : getActorLocalizedString(LOCALIZATION_DELETE_ROOM_CONFIRM_MESSAGE);

        showDeleteDialogClosure.execute(confirmMessage, new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                // After confirmation the deletion runs on its own thread. A successful delete
                // reloads through loadRooms, which sends its own loading and result resources; a
                // failed delete only hides the loading indicator.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingClosure.execute(true);
                        if (MessengerRoomManager.getInstance().deleteRoom(messengerRoom.getMessengerRoomItem())) {
                            loadRooms();
                        } else {
                            showLoadingClosure.execute(false);
                        }
                    }
                }).start();
            }
        });

        return false;
    }

    public void setShowAvailableRoomMode(boolean showAvailableRoomMode) {
        this.showAvailableRoomMode = showAvailableRoomMode;
    }

    public boolean isShowAvailableRoomMode() {
        return showAvailableRoomMode;
    }

    public Integer getAvailableRoomsCount() {
        return availableRoomsCount;
    }

    public void setAvailableRoomsCount(Integer availableRoomsCount) {
        this.availableRoomsCount = availableRoomsCount;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setAvailableRoomCountChangedClosure(ExecuteOnViewClosure availableRoomCountChangedClosure) {
        this.availableRoomCountChangedClosure = availableRoomCountChangedClosure;
    }

    public boolean isShowAvailableChannelsMode() {
        return showAvailableChannelsMode;
    }

    public void setShowAvailableChannelsMode(boolean showAvailableChannelsMode) {
        this.showAvailableChannelsMode = showAvailableChannelsMode;
    }

    public void setShowDeleteDialogClosure(ExecuteWithParamsOnViewClosure<String, ExecuteOnViewClosure> showDeleteDialogClosure) {
        this.showDeleteDialogClosure = showDeleteDialogClosure;
    }

    public void setShowLoadingClosure(ExecuteWithParamOnViewClosure<Boolean> showLoadingClosure) {
        this.showLoadingClosure = showLoadingClosure;
    }

    public void setReloadRoomsClosure(ExecuteOnViewClosure reloadRoomsClosure) {
        this.reloadRoomsClosure = reloadRoomsClosure;
    }

    public void setUpdateRoomsClosure(ExecuteWithParamOnViewClosure updateRoomsClosure) {
        this.updateRoomsClosure = updateRoomsClosure;
    }

    public ExecuteWithParamOnViewClosure getUpdateRoomsClosure() {
        return updateRoomsClosure;
    }

    /**
     * Called from the openRoom callback; a later call replaces an item that has not yet been
     * merged.
     */
    public void setChangedRoomItem(MessengerRoomItem changedRoomItem) {
        this.changedRoomItem.set(changedRoomItem);
    }
}
