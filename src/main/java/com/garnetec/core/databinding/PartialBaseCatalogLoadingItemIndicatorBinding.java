package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

/**
 * Base type for the loading row shown at the end of a catalog list while the next page loads.
 */
public abstract class PartialBaseCatalogLoadingItemIndicatorBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressItemLoading;

  @Bindable
  protected BaseCatalogRecyclerAdapter.InfiniteScrollItem mItem;

  @Bindable
  protected BaseNavigationActor mItemParent;

  protected PartialBaseCatalogLoadingItemIndicatorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressItemLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressItemLoading = progressItemLoading;
  }

  public abstract void setItem(@Nullable BaseCatalogRecyclerAdapter.InfiniteScrollItem item);

  @Nullable
  public BaseCatalogRecyclerAdapter.InfiniteScrollItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable BaseNavigationActor itemParent);

  @Nullable
  public BaseNavigationActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialBaseCatalogLoadingItemIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialBaseCatalogLoadingItemIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<PartialBaseCatalogLoadingItemIndicatorBinding>inflateInternal(inflater, R.layout.partial_base_catalog_loading_item_indicator, root, attachToRoot, component);
  }

  @NonNull
  public static PartialBaseCatalogLoadingItemIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialBaseCatalogLoadingItemIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialBaseCatalogLoadingItemIndicatorBinding>inflateInternal(inflater, R.layout.partial_base_catalog_loading_item_indicator, null, false, component);
  }

  public static PartialBaseCatalogLoadingItemIndicatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialBaseCatalogLoadingItemIndicatorBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (PartialBaseCatalogLoadingItemIndicatorBinding)bind(component, view, R.layout.partial_base_catalog_loading_item_indicator);
  }
}
