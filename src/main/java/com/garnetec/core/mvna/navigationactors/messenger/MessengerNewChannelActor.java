/*
 * Lists user profiles other than the signed-in user, for choosing channel subscribers, and opens a
 * finished room. The base catalog calls initParams to read the optional filtered group and turn on
 * search and infinite scroll, then builds each query from setFilterCondition, setWhereCondition
 * and setOrderByCondition, and passes loaded pages through preprocessLoadedItems. groupId is the
 * shared state: it is read from params and narrows every where clause through the group filter.
 * openRoom works on a background thread: it pops this page, and the new-chat chooser under it if
 * that is on top, then asks the room manager to open the room.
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
 * Responsible for create channel actions.
 */
public class MessengerNewChannelActor extends BaseCatalogActor<UserProfileItem> {

    private static final String TAG = MessengerNewChannelActor.class.getSimpleName();
    /**
     * Params key for the group id; when it is absent, groupId stays null and the group filter is
     * still built from that null.
     */
    private static final String JSON_FILTERED_GROUP_KEY = "filteredGroup";

    public static final String LOCALIZATION_TITLE = "Title";
    public static final String LOCALIZATION_PLACEHOLDER = "Placeholder";
    public static final String LOCALIZATION_CHANNEL_TITLE_FIELD = "TitleField";
    public static final String LOCALIZATION_CHANNEL_SUBTITLE_FIELD = "DescField";
    public static final String LOCALIZATION_SUBSCRIBERS_LIST = "SubscribersList";

    private String groupId;
    private String title;

    public ObservableBoolean showLoading = new ObservableBoolean();

    public MessengerNewChannelActor() {
        super(UserProfileItem.class);
    }

    @Override
    protected boolean initParams() {
        // Any exception is logged and reported as false, and settings applied before the failing
        // step stay in place.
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
        // Global condition: the profile must have a user id that differs from the current user's,
        // and both names must exist and be non-empty. getUserId() must be non-null here, because
        // intValue() is called on it.
        WhereQuery condition = new WhereQuery()
                .exists(UserProfileItem.USER_ID_FIELD)
                .notEquals(UserProfileItem.USER_ID_FIELD, AuthenticationManager.getInstance().getUserId().intValue())
                .notEquals(UserProfileItem.FIRST_NAME_FIELD, "")
                .notEquals(UserProfileItem.LAST_NAME_FIELD, "")
                .exists(UserProfileItem.FIRST_NAME_FIELD)
                .exists(UserProfileItem.LAST_NAME_FIELD);
        // Called for its effect on condition; its return value is discarded.
        getFieldFilterCondition(condition);
        return filter.setGlobalCondition(condition);
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery where) {
        // A null or empty search string skips the name search and leaves only the group filter.
        // Otherwise the search words are matched against first and last name, and the group filter
        // still applies.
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
        // While searching, a descending similarity ranking is added after the last-name,
        // first-name sort, with first and last name passed alongside weights 2 and 1, in that
        // order.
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
        // Loaded pages go through the same post-load filtering as the contacts catalog.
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
        // Read on the calling thread; the cast throws ClassCastException unless the controller is
        // a StackNavigationActor.
        final StackNavigationActor navigationActor = (StackNavigationActor) getNavigationController();
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // The loading overlay and the toolbar lock stay on until the room manager runs the
                // closure below, which is the only place here that turns them off.
                navigationActor.showLoading(true);
                ToolbarUtils.setLockToolbarChange(true);
                navigationActor.navigateBack();
                // After this page is popped, the chooser that opened it is popped too when it is
                // on top. For a stack ending in MessengerNewChatActor, MessengerNewChannelActor,
                // both pages leave before the room opens.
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
        // Takes effect on the next query, because setWhereCondition reads groupId each time it
        // builds the clause.
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
