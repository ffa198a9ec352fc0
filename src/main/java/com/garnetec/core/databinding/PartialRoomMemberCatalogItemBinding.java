/*
 * Gives callers a typed handle on the room member row inflated from
 * partial_room_member_catalog_item. The static inflate and bind methods create or attach the
 * binding through ViewDataBinding. The final fields hold the row's located views, and mItem and
 * mItemParent are the bindable variables. The setters are abstract: in
 * PartialRoomMemberCatalogItemBindingImpl each one stores its value, sets a dirty bit and requests
 * a rebind, and executeBindings later copies the values into the views. The getters only return
 * the stored fields, so they give the last value set even before the views are rebound.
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
import com.garnetec.core.mvna.actorviews.messenger.RoomMembersCatalogActorView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Base type for a room member row: avatar, status indicator, name, work text and the remove
 * button, plus the member and the room members screen as variables.
 */
public abstract class PartialRoomMemberCatalogItemBinding extends ViewDataBinding {
  /**
   * A click here calls itemParent.removeRoomMember(item) in the implementation, and does nothing
   * while itemParent is null.
   */
  @NonNull
  public final ImageView imageRemoveMember;

  @NonNull
  public final SimpleDraweeView imageUserProfileIcon;

  @NonNull
  public final ImageView imageUserProfileStatusIcon;

  @NonNull
  public final RelativeLayout relativeUserProfileIcon;

  /**
   * Receives the status indicator from setActivityIndicatorItem, tinted with the parent's accent
   * colour, or with colour 0 when no parent is set.
   */
  @NonNull
  public final RelativeLayout relativeUserProfileStatusIconLayout;

  @NonNull
  public final TextView userProfileNames;

  /**
   * Set to GONE when the member's work text is null or empty, and to VISIBLE otherwise.
   */
  @NonNull
  public final TextView userProfileWorks;

  /**
   * Protected so subclass setters can assign it before scheduling a rebind; getItem reads it
   * directly.
   */
  @Bindable
  protected UserProfileItem mItem;

  @Bindable
  protected RoomMembersCatalogActorView mItemParent;

  /**
   * The local field count tells the base class how many observable fields subclasses may register.
   */
  protected PartialRoomMemberCatalogItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageRemoveMember, SimpleDraweeView imageUserProfileIcon,
      ImageView imageUserProfileStatusIcon, RelativeLayout relativeUserProfileIcon,
      RelativeLayout relativeUserProfileStatusIconLayout, TextView userProfileNames,
      TextView userProfileWorks) {
    // The views arrive already located in the inflated tree, and each one is stored once in a
    // final field.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageRemoveMember = imageRemoveMember;
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.imageUserProfileStatusIcon = imageUserProfileStatusIcon;
    this.relativeUserProfileIcon = relativeUserProfileIcon;
    this.relativeUserProfileStatusIconLayout = relativeUserProfileStatusIconLayout;
    this.userProfileNames = userProfileNames;
    this.userProfileWorks = userProfileWorks;
  }

  /**
   * A new member rebinds the name, work text, avatar and status indicator, because bit 0x1 falls
   * inside both masks 0x5 and 0x7.
   */
  public abstract void setItem(@Nullable UserProfileItem item);

  @Nullable
  public UserProfileItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable RoomMembersCatalogActorView itemParent);

  @Nullable
  public RoomMembersCatalogActorView getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialRoomMemberCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the view joins root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialRoomMemberCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns the binding class generated for it, cast to this type.
    return ViewDataBinding.<PartialRoomMemberCatalogItemBinding>inflateInternal(inflater, R.layout.partial_room_member_catalog_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialRoomMemberCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialRoomMemberCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached: the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialRoomMemberCatalogItemBinding>inflateInternal(inflater, R.layout.partial_room_member_catalog_item, null, false, component);
  }

  public static PartialRoomMemberCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialRoomMemberCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated partial_room_member_catalog_item.
    return (PartialRoomMemberCatalogItemBinding)bind(component, view, R.layout.partial_room_member_catalog_item);
  }
}
