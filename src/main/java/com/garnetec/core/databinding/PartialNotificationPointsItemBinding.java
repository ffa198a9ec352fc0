/*
 * Declares the binding type for the points notification row: an icon view and two text views fixed
 * in the constructor, plus bindable fields for the notification and the list actor. The subclass
 * implements setItem and setItemParent, which store the fields that getItem and getItemParent
 * return and then request a rebind. Each convenience inflate or bind overload adds the default
 * component and forwards to a deprecated overload. That deprecated overload alone passes the
 * points layout id to the library.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.NotificationItem;
import com.garnetec.core.mvna.navigationactors.NotificationsListActor;

/**
 * Base type for a points notification row: the plus or minus icon, notification text and date,
 * plus the notification and the list actor as variables.
 */
public abstract class PartialNotificationPointsItemBinding extends ViewDataBinding {
  /**
   * Unlike the like rows, this is a plain ImageView, and the subclass fills it with the item's
   * image resource id; a null item gives id 0.
   */
  @NonNull
  public final ImageView imagePointsIcon;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textTitle;

  /**
   * The notification is stored by the subclass setter and may be null; the text, date and icon are
   * derived from it only during a binding pass.
   */
  @Bindable
  protected NotificationItem mItem;

  /**
   * The click handler reads this at click time and skips navigation when it is null.
   */
  @Bindable
  protected NotificationsListActor mItemParent;

  /**
   * The subclass passes the three views out of the mapped bindings array and a local field count
   * of 1, for the observed itemParent.
   */
  protected PartialNotificationPointsItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imagePointsIcon, TextView textDate, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imagePointsIcon = imagePointsIcon;
    this.textDate = textDate;
    this.textTitle = textTitle;
  }

  /**
   * The setter is abstract because it must also mark the item dirty and call requestRebind, which
   * only the subclass knows how to do.
   */
  public abstract void setItem(@Nullable NotificationItem item);

  @Nullable
  public NotificationItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable NotificationsListActor itemParent);

  @Nullable
  public NotificationsListActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialNotificationPointsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the view joins root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialNotificationPointsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialNotificationPointsItemBinding>inflateInternal(inflater, R.layout.partial_notification_points_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialNotificationPointsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialNotificationPointsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached: the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialNotificationPointsItemBinding>inflateInternal(inflater, R.layout.partial_notification_points_item, null, false, component);
  }

  /**
   * Attaches a binding to an existing row view, for example one being reused, with the default
   * component.
   */
  public static PartialNotificationPointsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialNotificationPointsItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated partial_notification_points_item.
    return (PartialNotificationPointsItemBinding)bind(component, view, R.layout.partial_notification_points_item);
  }
}
