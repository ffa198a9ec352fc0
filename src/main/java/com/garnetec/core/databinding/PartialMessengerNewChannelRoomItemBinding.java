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
import com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor;

/**
 * Base type for the "new channel" row at the top of the new chat screen: its title view, plus the
 * new chat actor as the only variable.
 */
public abstract class PartialMessengerNewChannelRoomItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView textTitle;

  @Bindable
  protected MessengerNewChatActor mItemParent;

  /**
   * The local field count tells the base class how many observable fields subclasses may register.
   */
  protected PartialMessengerNewChannelRoomItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textTitle = textTitle;
  }

  public abstract void setItemParent(@Nullable MessengerNewChatActor itemParent);

  @Nullable
  public MessengerNewChatActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialMessengerNewChannelRoomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the view joins root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMessengerNewChannelRoomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialMessengerNewChannelRoomItemBinding>inflateInternal(inflater, R.layout.partial_messenger_new_channel_room_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialMessengerNewChannelRoomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMessengerNewChannelRoomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached: the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialMessengerNewChannelRoomItemBinding>inflateInternal(inflater, R.layout.partial_messenger_new_channel_room_item, null, false, component);
  }

  public static PartialMessengerNewChannelRoomItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMessengerNewChannelRoomItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated partial_messenger_new_channel_room_item.
    return (PartialMessengerNewChannelRoomItemBinding)bind(component, view, R.layout.partial_messenger_new_channel_room_item);
  }
}
