/*
 * Declares the contact row's three views and its two bindable variables, and offers static
 * factories that either inflate partial_contact_catalog_item or wrap an existing root of it.
 * PartialContactCatalogItemBindingImpl passes the views in through the constructor and assigns
 * mItem and mItemParent in its setters before requesting a rebind. The getters only read those
 * fields. The short inflate and bind forms pass DataBindingUtil's default component to the
 * deprecated overloads, which do the actual work.
 */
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.R;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

/**
 * Base type for a contact row: the profile icon, the name and the work line.
 */
public abstract class PartialContactCatalogItemBinding extends ViewDataBinding {
  /**
   * Supplied from binding slot 1; it is filled from the item by a binding adapter, using two
   * dimension resources.
   */
  @NonNull
  public final SimpleDraweeView imageUserProfileIcon;

  @NonNull
  public final TextView userProfileNames;

  @NonNull
  public final TextView userProfileWorks;

  /**
   * Holds the value last passed to setItem and may be null; views read from it only on the next
   * binding pass.
   */
  @Bindable
  protected UserProfileItem mItem;

  /**
   * Read again on each click; while it is null, a click on the row does nothing.
   */
  @Bindable
  protected BaseNavigationActor mItemParent;

  /**
   * The concrete binding passes 1 as _localFieldCount, for the single observed itemParent.
   */
  protected PartialContactCatalogItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleDraweeView imageUserProfileIcon, TextView userProfileNames,
      TextView userProfileWorks) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.userProfileNames = userProfileNames;
    this.userProfileWorks = userProfileWorks;
  }

  /**
   * The concrete binding stores the value and marks it dirty, so views update on the next pass
   * rather than at once.
   */
  public abstract void setItem(@Nullable UserProfileItem item);

  @Nullable
  public UserProfileItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable BaseNavigationActor itemParent);

  @Nullable
  public BaseNavigationActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialContactCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialContactCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<PartialContactCatalogItemBinding>inflateInternal(inflater, R.layout.partial_contact_catalog_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialContactCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialContactCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialContactCatalogItemBinding>inflateInternal(inflater, R.layout.partial_contact_catalog_item, null, false, component);
  }

  /**
   * Wraps an already inflated root instead of inflating a new one.
   */
  public static PartialContactCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialContactCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (PartialContactCatalogItemBinding)bind(component, view, R.layout.partial_contact_catalog_item);
  }
}
