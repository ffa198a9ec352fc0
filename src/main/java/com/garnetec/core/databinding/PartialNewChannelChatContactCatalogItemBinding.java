/*
 * Declares the view fields and variables of a contact row on the new channel screen, and the
 * factory methods that create its binding. The constructor stores views already located by the
 * implementing subclass in final fields, and that subclass implements setItem and setItemParent,
 * which fill mItem and mItemParent. Each inflate overload ends in inflateInternal with layout
 * partial_new_channel_chat_contact_catalog_item, and each bind overload in the base bind call with
 * that same layout; the forms without a component use DataBindingUtil's default one.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.messenger.MessengerNewChannelActorView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Base type for a contact row of the new channel screen: avatar, status indicator, name, work text
 * and the membership checkbox, plus the user and the screen as variables.
 */
public abstract class PartialNewChannelChatContactCatalogItemBinding extends ViewDataBinding {
  /**
   * Checkbox image; the subclass switches its drawable between the on and off checkbox resources
   * by group membership.
   */
  @NonNull
  public final ImageView imageAddToGroup;

  /**
   * Avatar, filled by BindingAdapters.setUserProfileIcon in the subclass.
   */
  @NonNull
  public final SimpleDraweeView imageUserProfileIcon;

  /**
   * Has an id but no binding expression; the subclass maps it from slot 7 and only stores it.
   */
  @NonNull
  public final ImageView imageUserProfileStatusIcon;

  /**
   * Id-only container of the checkbox, mapped from slot 8.
   */
  @NonNull
  public final RelativeLayout layoutAddToGroup;

  /**
   * Id-only avatar container, mapped from slot 6.
   */
  @NonNull
  public final RelativeLayout relativeUserProfileIcon;

  /**
   * BindingAdapters.setActivityIndicatorItem draws the status here from the item and the parent's
   * accent colour.
   */
  @NonNull
  public final RelativeLayout relativeUserProfileStatusIconLayout;

  @NonNull
  public final TextView userProfileNames;

  /**
   * Set to GONE when the work text is null or empty, otherwise VISIBLE.
   */
  @NonNull
  public final TextView userProfileWorks;

  @Bindable
  protected UserProfileItem mItem;

  /**
   * Supplies membership, accent colour and click handling; while it is null the checkbox stays off
   * and the colour is 0.
   */
  @Bindable
  protected MessengerNewChannelActorView mItemParent;

  /**
   * The local field count tells the base class how many observable fields subclasses may register.
   */
  protected PartialNewChannelChatContactCatalogItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageAddToGroup, SimpleDraweeView imageUserProfileIcon,
      ImageView imageUserProfileStatusIcon, RelativeLayout layoutAddToGroup,
      RelativeLayout relativeUserProfileIcon, RelativeLayout relativeUserProfileStatusIconLayout,
      TextView userProfileNames, TextView userProfileWorks) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAddToGroup = imageAddToGroup;
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.imageUserProfileStatusIcon = imageUserProfileStatusIcon;
    this.layoutAddToGroup = layoutAddToGroup;
    this.relativeUserProfileIcon = relativeUserProfileIcon;
    this.relativeUserProfileStatusIconLayout = relativeUserProfileStatusIconLayout;
    this.userProfileNames = userProfileNames;
    this.userProfileWorks = userProfileWorks;
  }

  /**
   * The subclass stores the value and marks the row dirty; views change only when the scheduled
   * rebind runs.
   */
  public abstract void setItem(@Nullable UserProfileItem item);

  @Nullable
  public UserProfileItem getItem() {
    // Returns the last value given to setItem, which may be null.
    return mItem;
  }

  public abstract void setItemParent(@Nullable MessengerNewChannelActorView itemParent);

  @Nullable
  public MessengerNewChannelActorView getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialNewChannelChatContactCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the view joins root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialNewChannelChatContactCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialNewChannelChatContactCatalogItemBinding>inflateInternal(inflater, R.layout.partial_new_channel_chat_contact_catalog_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialNewChannelChatContactCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout parameters are applied to the root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialNewChannelChatContactCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached: the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialNewChannelChatContactCatalogItemBinding>inflateInternal(inflater, R.layout.partial_new_channel_chat_contact_catalog_item, null, false, component);
  }

  public static PartialNewChannelChatContactCatalogItemBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialNewChannelChatContactCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated partial_new_channel_chat_contact_catalog_item.
    return (PartialNewChannelChatContactCatalogItemBinding)bind(component, view, R.layout.partial_new_channel_chat_contact_catalog_item);
  }
}
