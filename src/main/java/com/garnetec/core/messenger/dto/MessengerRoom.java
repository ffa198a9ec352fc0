package com.garnetec.core.messenger.dto;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.LastMessageItem;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatListActor;
import com.garnetec.core.utilities.DateUtils;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A room as the chat list shows it: the room, its last message and its unread count, which change
 * as messages arrive.
 */
public class MessengerRoom extends BaseMessengerRoomListItem {
    private final MessengerRoomItem messengerRoomItem;
    @Nullable
    private final MessengerChatListActor chatListActor;
    private LastMessageItem lastMessage;
    private int unreadCount;

    /**
     * @param chatListActor the chat list that shows the room; null when the room is not in a list.
     */
    public MessengerRoom(@Nonnull MessengerRoomItem messengerRoomItem, @Nullable MessengerChatListActor chatListActor) {
        this.messengerRoomItem = messengerRoomItem;
        this.chatListActor = chatListActor;
        this.lastMessage = messengerRoomItem.getLastMessage();
        this.unreadCount = messengerRoomItem.getUnreadCount() != null ? messengerRoomItem.getUnreadCount() : 0;
    }

    public MessengerRoomItem getMessengerRoomItem() {
        return messengerRoomItem;
    }

    /**
     * The other member of a direct room; null for other rooms.
     */
    @Nullable
    public Integer getAnotherMemberId() {
        return messengerRoomItem.getMessengerRoomType() == MessengerRoomItem.MessengerRoomType.direct ? messengerRoomItem.getUserId() : null;
    }

    public boolean isChannel() {
        return messengerRoomItem.getMessengerRoomType() == MessengerRoomItem.MessengerRoomType.channel;
    }

    /**
     * The other member's name for a direct room whose profile is cached, else the room's title.
     */
    public String getTitle() {
        if (getAnotherMemberId() != null) {
            UserProfileItem profile = UserProfileManager.getInstance().getUserProfileFromCache(getAnotherMemberId());
            if (profile != null) {
                return profile.getNameText();
            }
        }
        return messengerRoomItem.getTitle();
    }

    public LastMessageItem getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(LastMessageItem lastMessage) {
        this.lastMessage = lastMessage;
        notifyChange();
    }

    /**
     * When the last message was sent, else when the room was created; the epoch when neither is
     * known, so rooms can always be ordered by it.
     */
    @Nonnull
    public Date getLastMessageDateOrRoomCreateDate() {
        Date date = lastMessage != null ? DateUtils.parseDate(lastMessage.getCreatedAt()) : null;
        if (date == null) {
            date = DateUtils.parseDate(messengerRoomItem.getCreatedAt());
        }
        return date != null ? date : new Date(0);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
        notifyChange();
    }

    /**
     * Opens the room's chat from the chat list.
     */
    public void open() {
        if (chatListActor != null) {
            chatListActor.openRoom(this);
        }
    }
}
