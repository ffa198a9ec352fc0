package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.BaseItem;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

/**
 * Base type for a plain catalog row of a BaseItem. It binds the row itself, which opens the item
 * when clicked.
 */
public abstract class PartialBaseCatalogItemBinding extends ViewDataBinding {
  @Bindable
  protected BaseItem mItem;

  @Bindable
  protected BaseNavigationActor mItemParent;

  protected PartialBaseCatalogItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable BaseItem item);

  @Nullable
  public BaseItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable BaseNavigationActor itemParent);

  @Nullable
  public BaseNavigationActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialBaseCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialBaseCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<PartialBaseCatalogItemBinding>inflateInternal(inflater, R.layout.partial_base_catalog_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialBaseCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialBaseCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialBaseCatalogItemBinding>inflateInternal(inflater, R.layout.partial_base_catalog_item, null, false, component);
  }

  public static PartialBaseCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialBaseCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (PartialBaseCatalogItemBinding)bind(component, view, R.layout.partial_base_catalog_item);
  }
}
