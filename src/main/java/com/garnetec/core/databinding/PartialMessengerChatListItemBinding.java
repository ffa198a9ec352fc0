package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.messenger.dto.MessengerRoom;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatListActor;

/**
 * Base type for a room row of the chat list: the room title, the date of its last message and the
 * unread count, plus the room and the chat list actor as variables.
 */
public abstract class PartialMessengerChatListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textRoomTitle;

  @NonNull
  public final TextView textUnreadCount;

  @Bindable
  protected MessengerRoom mItem;

  @Bindable
  protected MessengerChatListActor mItemParent;

  /**
   * The local field count tells the base class how many observable fields subclasses may register.
   */
  protected PartialMessengerChatListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textDate, TextView textRoomTitle, TextView textUnreadCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textDate = textDate;
    this.textRoomTitle = textRoomTitle;
    this.textUnreadCount = textUnreadCount;
  }

  public abstract void setItem(@Nullable MessengerRoom item);

  @Nullable
  public MessengerRoom getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable MessengerChatListActor itemParent);

  @Nullable
  public MessengerChatListActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialMessengerChatListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the view joins root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMessengerChatListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialMessengerChatListItemBinding>inflateInternal(inflater, R.layout.partial_messenger_chat_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialMessengerChatListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMessengerChatListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached: the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialMessengerChatListItemBinding>inflateInternal(inflater, R.layout.partial_messenger_chat_list_item, null, false, component);
  }

  public static PartialMessengerChatListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMessengerChatListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated partial_messenger_chat_list_item.
    return (PartialMessengerChatListItemBinding)bind(component, view, R.layout.partial_messenger_chat_list_item);
  }
}
