package com.garnetec.core.messenger.dto;

import androidx.databinding.BaseObservable;

/**
 * A row of the chat list: a room, or, as a plain instance, the loading row after the rooms.
 */
public class BaseMessengerRoomListItem extends BaseObservable {
}
