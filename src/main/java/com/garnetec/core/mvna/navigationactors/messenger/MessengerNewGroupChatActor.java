/*
 * Lists user profiles other than the signed-in user, for choosing members of a new group room, and
 * opens the room once it exists. initParams reads the optional filtered group into groupId and
 * turns on search and infinite scroll. The three query hooks then combine a fixed global filter,
 * an optional name search with the group filter, and a name sort with similarity ranking. openRoom
 * runs on a background thread: it pops this page, and the new-chat chooser beneath it if that is
 * on top, then opens the room and clears the loading state in the room manager's closure.
 */
package com.garnetec.core.mvna.navigationactors.messenger;

import androidx.databinding.ObservableBoolean;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.ContactsCatalogActor;
import com.garnetec.core.mvna.navigationactors.StackNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.ToolbarUtils;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Responsible for create group room actions.
 */
public class MessengerNewGroupChatActor extends BaseCatalogActor<UserProfileItem> {

    private static final String TAG = MessengerNewGroupChatActor.class.getSimpleName();
    /**
     * Params key that, when present, supplies groupId for the group filter.
     */
    private static final String JSON_FILTERED_GROUP_KEY = "filteredGroup";

    /**
     * Of these keys, only LOCALIZATION_TITLE is read in this class.
     */
    public static final String LOCALIZATION_TITLE = "Title";
    public static final String LOCALIZATION_SELECTED_MEMBERS_LIST = "SelectedMembersList";
    public static final String LOCALIZATION_PLACEHOLDER = "Placeholder";
    public static final String LOCALIZATION_ROOM_TITLE_FIELD = "RoomTitleField";
    public static final String LOCALIZATION_SUBTITLE = "Subtitle";
    public static final String LOCALIZATION_PUBLIC_ROOM_CHECKBOX = "PublicRoomCheckbox";

    private String groupId;
    private String title;

    public ObservableBoolean showLoading = new ObservableBoolean();

    public MessengerNewGroupChatActor() {
        super(UserProfileItem.class);
    }

    @Override
    protected boolean initParams() {
        // Stays false if any step throws; the exception is logged and earlier settings are kept.
        boolean result = false;
        try {
            if (jsonDictionary.containsKey(JSON_FILTERED_GROUP_KEY))
                setGroupId(jsonDictionary.get(JSON_FILTERED_GROUP_KEY));
            setSchemaId(UserProfileManager.getInstance().getProfileSchemaId());
            setIsSearchEnabled(true);
            setIsInfinityScrollEnabled(true);
            setPullToRefreshEnabled(false);

            title = getActorLocalizedString(LOCALIZATION_TITLE);
            result = true;
        } catch (Exception ex) {
            GarnetecLogger.logError(TAG, ex);
        }
        return result;
    }

    @Nonnull
    @Override
    protected WhereQuery setFilterCondition(WhereQuery filter) {
        // Profiles must have a user id other than the current user's and non-empty first and last
        // names. getUserId() is unboxed, so it must not be null.
        WhereQuery condition = new WhereQuery()
                .exists(UserProfileItem.USER_ID_FIELD)
                .notEquals(UserProfileItem.USER_ID_FIELD, AuthenticationManager.getInstance().getUserId().intValue())
                .notEquals(UserProfileItem.FIRST_NAME_FIELD, "")
                .notEquals(UserProfileItem.LAST_NAME_FIELD, "")
                .exists(UserProfileItem.FIRST_NAME_FIELD)
                .exists(UserProfileItem.LAST_NAME_FIELD);
        // Used for its effect on condition; the returned value is dropped.
        getFieldFilterCondition(condition);
        return filter.setGlobalCondition(condition);
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery where) {
        // An empty or null search string drops the name search, but the group filter built from
        // groupId, possibly null, is applied in both branches.
        if (getSearchString() != null && !getSearchString().isEmpty())
            return where.search(new String[]{UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD}, getSearchWorldsArray())
                    .and(getGroupFilterCondition(getGroupId(), true));
        else
            return where.and(getGroupFilterCondition(getGroupId(), true));
    }

    @Nonnull
    @Override
    protected OrderedQuery setOrderByCondition(WhereQuery where) {
        OrderedQuery order = where
                .orderBy(UserProfileItem.LAST_NAME_FIELD)
                .thenBy(UserProfileItem.FIRST_NAME_FIELD);
        // When searching, similarity ranking over first and last name, passed with weights 2 and
        // 1, follows the last-name, first-name sort in descending order.
        if (getSearchString() != null && !getSearchString().isEmpty())
            return order
                    .addSimilarityOperation("desc",
                            new String[]{UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD},
                            new Integer[]{2, 1}, getSearchString());
        else
            return order;
    }

    @Override
    public List<UserProfileItem> preprocessLoadedItems(List<UserProfileItem> loadedItems) {
        // Loaded pages are filtered the same way as in the contacts catalog.
        return ContactsCatalogActor.filterLoadedItems(loadedItems);
    }

    /**
     * Get title string.
     *
     * @return - title string.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Opens the room with the given id.
     *
     * @param roomId target room id.
     */
    public void openRoom(final String roomId) {
        // Captured before the background task starts; the cast fails with ClassCastException if
        // the controller is not a StackNavigationActor.
        final StackNavigationActor navigationActor = (StackNavigationActor) getNavigationController();
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // Loading is shown and toolbar changes are locked before the pops, and they stay
                // so until the closure below runs.
                navigationActor.showLoading(true);
                ToolbarUtils.setLockToolbarChange(true);
                navigationActor.navigateBack();
                // If the chooser that pushed this page is now on top, it is popped too. A stack
                // ending in MessengerNewChatActor, MessengerNewGroupChatActor therefore loses both
                // pages before the room opens.
                if (navigationActor.getTopActor() instanceof MessengerNewChatActor)
                    navigationActor.navigateBack();
                MessengerRoomManager.getInstance().openRoom(getNavigationController(), roomId, new ExecuteOnViewClosure() {
                    @Override
                    public void execute() {
                        ToolbarUtils.setLockToolbarChange(false);
                        navigationActor.showLoading(false);
                    }
                });
            }
        });
    }

    /**
     * Set current group id for filtered members list.
     *
     * @param groupId - current group id.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
