package com.garnetec.core.mvna.navigationactors.messenger;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.mvna.navigationactors.ContactsCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The members of a messenger room, as user profiles ordered by name, with search.
 */
public class RoomMembersCatalogActor extends BaseCatalogActor<UserProfileItem> {

    public static final String JSON_ROOM_ID_KEY = "roomId";
    private static final String DEFAULT_ORDER = "[{\"lastName\":true}, {\"firstName\":true}]";

    private String roomId;

    public RoomMembersCatalogActor() {
        super(UserProfileItem.class);
    }

    /**
     * Succeeds only with a room id. The profiles come from the profile collection.
     */
    @Override
    protected boolean initParams() {
        super.initParams();
        setSchemaId(UserProfileManager.getInstance().getProfileSchemaId());
        setIsSearchEnabled(true);
        roomId = jsonDictionary.get(JSON_ROOM_ID_KEY);
        return roomId != null && !roomId.isEmpty();
    }

    /**
     * Asks the server for the room's member ids on every load (on the loading thread), so a
     * removed member is gone after the reload.
     */
    @Nonnull
    @Override
    protected WhereQuery setFilterCondition(WhereQuery query) {
        List<Integer> members = MessengerRoomManager.getInstance().getRoomMembers(roomId);
        WhereQuery condition = new WhereQuery().containsAny(UserProfileItem.USER_ID_FIELD, members.toArray());
        getFieldFilterCondition(condition);
        return query.setGlobalCondition(condition);
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery query) {
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            return query.search(new String[]{UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD}, getSearchWorldsArray());
        }
        return query;
    }

    @Nonnull
    @Override
    protected OrderedQuery setOrderByCondition(WhereQuery query) {
        return query.orderBy(UserProfileItem.LAST_NAME_FIELD).thenBy(UserProfileItem.FIRST_NAME_FIELD);
    }

    @Override
    public List<UserProfileItem> preprocessLoadedItems(List<UserProfileItem> loadedItems) {
        return ContactsCatalogActor.filterLoadedItems(loadedItems);
    }

    /**
     * Removes the member from the room and reloads the list when that succeeded. Blocks on the
     * server, so it runs off the UI thread.
     */
    public void removeRoomMember(@Nullable UserProfileItem userProfileItem) {
        if (userProfileItem == null || userProfileItem.getUserId() == null) {
            return;
        }
        if (MessengerRoomManager.getInstance().removeRoomMember(roomId, userProfileItem.getUserId())) {
            reloadCollectionData(true);
        }
    }

    public String getRoomId() {
        return roomId;
    }

    @Override
    protected String getDefaultOrder() {
        return DEFAULT_ORDER;
    }
}
