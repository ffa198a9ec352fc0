/*
 * Lists user profiles other than the signed-in user so that one can be picked for a direct room,
 * and offers entry points for creating a group room or a channel. The base catalog runs
 * initParams, then builds queries from the filter, where and order hooks, and all of them are
 * narrowed by the optional groupId read from params. createOrOpenRoom pops this page on a
 * background thread and hands the picked user and groupId to the room manager. createNewGroupRoom
 * and createNewChannelRoom push the matching creation page and forward the filteredGroup param, so
 * that page filters by the same group.
 */
package com.garnetec.core.mvna.navigationactors.messenger;

import androidx.databinding.ObservableBoolean;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.ContactsCatalogActor;
import com.garnetec.core.mvna.navigationactors.StackNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.ToolbarUtils;
import com.google.gson.JsonObject;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Responsible for create room action.
 */
public class MessengerNewChatActor extends BaseCatalogActor<UserProfileItem> {

    private static final String TAG = MessengerNewChatActor.class.getSimpleName();
    public static final String LOCALIZATION_CREATE_ROOM_TITLE_KEY = "CreateGroupButton";
    public static final String LOCALIZATION_CREATE_CHANNEL_TITLE_KEY = "CreateChannelButton";

    private static final String JSON_FILTERED_GROUP_KEY = "filteredGroup";
    /**
     * Order string: a JSON array that sorts by lastName and then firstName, both flagged true, the
     * same sort that setOrderByCondition builds.
     */
    private static final String DEFAULT_ORDER = "[{\"lastName\":true}, {\"firstName\":true}]";

    /**
     * Localization key of the title.
     */
    private static final String LOCALIZATION_TITLE = "Title";

    private String groupId;
    private String title;

    /**
     * Whether the loading control should be shown.
     */
    public ObservableBoolean showLoading = new ObservableBoolean();

    public MessengerNewChatActor() {
        super(UserProfileItem.class);
    }

    @Override
    protected boolean initParams() {
        // The base setup runs first and its result is ignored; only the steps below decide what
        // this method returns.
        super.initParams();
        boolean result = false;
        try {
            setSchemaId(UserProfileManager.getInstance().getProfileSchemaId());
            setIsSearchEnabled(true);
            setIsInfinityScrollEnabled(true);
            title = getActorLocalizedString(LOCALIZATION_TITLE);
            // groupId is set only when params carry the key; otherwise it keeps its current value,
            // which is null on a fresh actor.
            if (jsonDictionary.containsKey(JSON_FILTERED_GROUP_KEY))
                setGroupId(jsonDictionary.get(JSON_FILTERED_GROUP_KEY));
            result = true;
        } catch (Exception ex) {
            GarnetecLogger.logError(TAG, ex);
        }
        return result;
    }

    @Nonnull
    @Override
    protected WhereQuery setFilterCondition(WhereQuery filter) {
        // Excludes profiles with no user id, the signed-in user's own profile (getUserId() must be
        // non-null, since it is unboxed), and profiles whose first or last name is missing or
        // empty.
        WhereQuery condition = new WhereQuery()
                .exists(UserProfileItem.USER_ID_FIELD)
                .notEquals(UserProfileItem.USER_ID_FIELD, AuthenticationManager.getInstance().getUserId().intValue())
                .notEquals(UserProfileItem.FIRST_NAME_FIELD, "")
                .notEquals(UserProfileItem.LAST_NAME_FIELD, "")
                .exists(UserProfileItem.FIRST_NAME_FIELD)
                .exists(UserProfileItem.LAST_NAME_FIELD);
        // Called only for its effect on condition; the value it returns is not used.
        getFieldFilterCondition(condition);
        return filter.setGlobalCondition(condition);
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery where) {
        // With a non-empty search string, the words are searched in first and last name and the
        // result is ANDed with the group filter. Otherwise only the group filter is applied.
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
        // The similarity ranking is appended only while searching, descending, with first and last
        // name paired with weights 2 and 1 in that order.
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
     * Opens or creates a dialog with user.
     *
     * @param userId target user id.
     */
    public void createOrOpenRoom(final Integer userId) {
        showLoading.set(true);
        // The cast requires a StackNavigationActor as controller and throws ClassCastException
        // otherwise.
        final StackNavigationActor navigationActor = (StackNavigationActor) getNavigationController();
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                navigationActor.showLoading(true);
                ToolbarUtils.setLockToolbarChange(true);
                // Only this chooser is popped. The room manager then creates or opens the room for
                // userId within the current groupId, with null as its fourth argument.
                navigationActor.navigateBack();
                // The closure undoes the toolbar lock and the loading overlay set above. Until the
                // manager runs it, both stay on.
                MessengerRoomManager.getInstance().createOrOpenRoom(getNavigationController(), userId, getGroupId(), null, new ExecuteOnViewClosure() {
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
     * Opens create group room page.
     */
    public void createNewGroupRoom() {
        // Does nothing when no navigation controller is attached.
        if (getNavigationController() != null) {
            final JsonObject configurationParamsJson = new JsonObject();
            // filteredGroup is copied only if present, so the group page's initParams sees the
            // same key. Without it, the params string is the empty object {}.
            if (jsonDictionary.containsKey(JSON_FILTERED_GROUP_KEY))
                configurationParamsJson.addProperty(JSON_FILTERED_GROUP_KEY, jsonDictionary.get(JSON_FILTERED_GROUP_KEY));
            // A double-brace subclass of ActorConfiguration names the target page by its simple
            // class name and carries the params as a JSON string.
            final BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {
                {
                    setName(MessengerNewGroupChatActor.class.getSimpleName());
                    setParamsString(configurationParamsJson.toString());
                }
            });
            getNavigationController().navigateTo(navigationActor);
        }
    }

    /**
     * Opens create channel room page.
     */
    public void createNewChannelRoom() {
        // Same flow as createNewGroupRoom, with MessengerNewChannelActor as the target page.
        if (getNavigationController() != null) {
            final JsonObject configurationParamsJson = new JsonObject();
            if (jsonDictionary.containsKey(JSON_FILTERED_GROUP_KEY))
                configurationParamsJson.addProperty(JSON_FILTERED_GROUP_KEY, jsonDictionary.get(JSON_FILTERED_GROUP_KEY));
            final BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {
                {
                    setName(MessengerNewChannelActor.class.getSimpleName());
                    setParamsString(configurationParamsJson.toString());
                }
            });
            getNavigationController().navigateTo(navigationActor);
        }
    }

    /**
     * Looked up on every call, unlike title, which is read once in initParams.
     */
    public String getCreateGroupRoomTitle() {
        return getActorLocalizedString(LOCALIZATION_CREATE_ROOM_TITLE_KEY);
    }

    public String getCreateChannelRoomTitle() {
        return getActorLocalizedString(LOCALIZATION_CREATE_CHANNEL_TITLE_KEY);
    }

    /**
     * Set current group id for filtered members list.
     *
     * @param groupId - current group id.
     */
    public void setGroupId(@Nullable String groupId) {
        this.groupId = groupId;
    }

    @Nullable
    public String getGroupId() {
        return groupId;
    }

    /**
     * Returns the DEFAULT_ORDER string.
     */
    @Override
    public String getDefaultOrder() {
        return DEFAULT_ORDER;
    }
}
