/*
 * Lists the user profiles that can still be added to one messenger room and adds the chosen one.
 * initParams reads the room id and optional group id and turns on the profile schema, search and
 * infinite scroll. When the catalog builds its query, setFilterCondition refreshes roomMembers
 * from the server and sets the base filter, setWhereCondition adds search and the group filter,
 * and preprocessLoadedItems removes current members from each loaded page. addRoomMember calls the
 * server, runs the added closure and leaves the screen.
 */
package com.garnetec.core.mvna.navigationactors.messenger;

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

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Picks a user to add to a messenger room: the named profiles of the room's group (or of the
 * user's groups) that are not members yet, with search.
 */
public class MessengerSelectRoomMemberActor extends BaseCatalogActor<UserProfileItem> {

    public static final String JSON_ROOM_ID_KEY = "roomId";
    private static final String JSON_FILTERED_GROUP_KEY = "filteredGroup";
    private static final String LOCALIZATION_TITLE = "Title";
    /**
     * Gives the same last-name-then-first-name order that setOrderByCondition builds.
     */
    private static final String DEFAULT_ORDER = "[{\"lastName\":true}, {\"firstName\":true}]";

    private String roomId;
    private String groupId;
    /**
     * Starts empty, so preprocessLoadedItems keeps every profile, without failing, if it runs
     * before setFilterCondition has replaced this list.
     */
    private List<Integer> roomMembers = new LinkedList<>();
    private ExecuteOnViewClosure onMemberAddedClosure;

    public MessengerSelectRoomMemberActor() {
        super(UserProfileItem.class);
    }

    /**
     * Succeeds only with a room id.
     */
    @Override
    protected boolean initParams() {
        super.initParams();
        setSchemaId(UserProfileManager.getInstance().getProfileSchemaId());
        setIsSearchEnabled(true);
        setIsInfinityScrollEnabled(true);
        roomId = jsonDictionary.get(JSON_ROOM_ID_KEY);
        groupId = jsonDictionary.get(JSON_FILTERED_GROUP_KEY);
        // A null or empty room id fails the init; groupId may stay null and is passed to
        // getGroupFilterCondition as it is.
        return roomId != null && !roomId.isEmpty();
    }

    /**
     * Excludes the signed-in user and profiles without a name. The room's members are fetched
     * here, on the loading thread, for preprocessLoadedItems.
     */
    @Nonnull
    @Override
    protected WhereQuery setFilterCondition(WhereQuery filter) {
        // A blocking server call that replaces the list on every query build, so a user added
        // since the last load is filtered out after a reload.
        roomMembers = MessengerRoomManager.getInstance().getRoomMembers(roomId);
        // A profile passes only if it has a user id other than the signed-in user's and both first
        // and last names exist and are not empty.
        WhereQuery condition = new WhereQuery()
                .exists(UserProfileItem.USER_ID_FIELD)
                .notEquals(UserProfileItem.USER_ID_FIELD, AuthenticationManager.getInstance().getUserId())
                .notEquals(UserProfileItem.FIRST_NAME_FIELD, "")
                .notEquals(UserProfileItem.LAST_NAME_FIELD, "")
                .exists(UserProfileItem.FIRST_NAME_FIELD)
                .exists(UserProfileItem.LAST_NAME_FIELD);
        getFieldFilterCondition(condition);
        return filter.setGlobalCondition(condition);
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery where) {
        // Search words are applied only for a non-empty search string; the group filter below is
        // appended either way.
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            where = where.search(new String[]{UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD}, getSearchWorldsArray());
        }
        return where.and(getGroupFilterCondition(groupId, true));
    }

    @Nonnull
    @Override
    protected OrderedQuery setOrderByCondition(WhereQuery where) {
        return where.orderBy(UserProfileItem.LAST_NAME_FIELD).thenBy(UserProfileItem.FIRST_NAME_FIELD);
    }

    /**
     * Drops the room's members from the page.
     */
    @Override
    public List<UserProfileItem> preprocessLoadedItems(List<UserProfileItem> loadedItems) {
        List<UserProfileItem> result = new LinkedList<>();
        for (UserProfileItem item : ContactsCatalogActor.filterLoadedItems(loadedItems)) {
            // Member ids come from the latest setFilterCondition call, so this check is only as
            // fresh as the last query build.
            if (!roomMembers.contains(item.getUserId())) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Adds the user to the room; on success the added closure runs and this screen closes.
     * Blocks on the server, so it runs off the UI thread.
     */
    public boolean addRoomMember(@Nullable UserProfileItem userProfileItem) {
        // A null profile, a null user id or a failed server call returns false, with no closure
        // run and no navigation.
        if (userProfileItem == null || userProfileItem.getUserId() == null
                || !MessengerRoomManager.getInstance().addRoomMember(roomId, userProfileItem.getUserId())) {
            return false;
        }
        if (onMemberAddedClosure != null) {
            onMemberAddedClosure.execute();
        }
        // Goes back only under a stack controller; under any other controller the screen stays
        // open, but the result is still true.
        if (getNavigationController() instanceof StackNavigationActor) {
            ((StackNavigationActor) getNavigationController()).navigateBack();
        }
        return true;
    }

    public String getTitle() {
        return getActorLocalizedString(LOCALIZATION_TITLE);
    }

    public void setOnMemberAddedClosure(@Nullable ExecuteOnViewClosure onMemberAddedClosure) {
        this.onMemberAddedClosure = onMemberAddedClosure;
    }

    @Override
    protected String getDefaultOrder() {
        return DEFAULT_ORDER;
    }
}
