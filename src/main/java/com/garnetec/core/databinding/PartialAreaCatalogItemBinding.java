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
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.mvna.navigationactors.AreasPageActor;

/**
 * Base type for an area catalog row: title, address and the add-to-favorites button. It holds
 * the row's views and its two bindable variables; subclasses implement the setters and the
 * rebinding.
 */
public abstract class PartialAreaCatalogItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageAddToFavorites;

  @NonNull
  public final RelativeLayout layoutAddToFavorites;

  @NonNull
  public final TextView textAreaAddress;

  @NonNull
  public final TextView textAreaTitle;

  @Bindable
  protected AreaCatalogItem mItem;

  @Bindable
  protected AreasPageActor mItemParent;

  protected PartialAreaCatalogItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageAddToFavorites, RelativeLayout layoutAddToFavorites,
      TextView textAreaAddress, TextView textAreaTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAddToFavorites = imageAddToFavorites;
    this.layoutAddToFavorites = layoutAddToFavorites;
    this.textAreaAddress = textAreaAddress;
    this.textAreaTitle = textAreaTitle;
  }

  public abstract void setItem(@Nullable AreaCatalogItem item);

  @Nullable
  public AreaCatalogItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable AreasPageActor itemParent);

  @Nullable
  public AreasPageActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialAreaCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialAreaCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<PartialAreaCatalogItemBinding>inflateInternal(inflater, R.layout.partial_area_catalog_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialAreaCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialAreaCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialAreaCatalogItemBinding>inflateInternal(inflater, R.layout.partial_area_catalog_item, null, false, component);
  }

  public static PartialAreaCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialAreaCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (PartialAreaCatalogItemBinding)bind(component, view, R.layout.partial_area_catalog_item);
  }
}
