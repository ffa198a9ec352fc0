/*
 * Declares the view handles and variables of the second-level tile layout, and the static methods
 * that inflate it or bind an existing view to it. Each inflate or bind overload without a
 * component passes the default binding component to its deprecated twin. That twin names the tile
 * layout resource. The setters are abstract, so the concrete subclass decides how storing item or
 * itemParent schedules a rebind. The getters return the stored fields.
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

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Base type for one second-level tile: its image and title views, plus the tile and the first-
 * level row that holds it as variables.
 */
public abstract class PartialGeneralCatalogTilesSecondLevelItemBinding extends ViewDataBinding {
  /**
   * Handed to the tile during binding so the tile can load its own picture.
   */
  @NonNull
  public final SimpleDraweeView simpledraweeItemIcon;

  @NonNull
  public final TextView textItemTitle;

  @Bindable
  protected GeneralCatalogTilesActorView.GeneralCatalogTilesSecondLevelItem mItem;

  /**
   * The row that holds this tile; its accent color tints the new-item marker, and its navigate
   * method runs when the tile is clicked.
   */
  @Bindable
  protected GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem mItemParent;

  /**
   * The subclass looks up the views in the inflated layout and passes them in; _localFieldCount is
   * the number of observed variable slots.
   */
  protected PartialGeneralCatalogTilesSecondLevelItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleDraweeView simpledraweeItemIcon, TextView textItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.simpledraweeItemIcon = simpledraweeItemIcon;
    this.textItemTitle = textItemTitle;
  }

  /**
   * Implementations store the tile, observe it and mark it dirty; getItem returns null until this
   * is called.
   */
  public abstract void setItem(@Nullable GeneralCatalogTilesActorView.GeneralCatalogTilesSecondLevelItem item);

  @Nullable
  public GeneralCatalogTilesActorView.GeneralCatalogTilesSecondLevelItem getItem() {
    return mItem;
  }

  /**
   * Implementations observe the parent in a slot separate from the tile's.
   */
  public abstract void setItemParent(@Nullable GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem itemParent);

  @Nullable
  public GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialGeneralCatalogTilesSecondLevelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the view joins root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends in one of the two deprecated calls, which pick the layout
   * resource.
   */
  @NonNull
  @Deprecated
  public static PartialGeneralCatalogTilesSecondLevelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialGeneralCatalogTilesSecondLevelItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_tiles_second_level_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialGeneralCatalogTilesSecondLevelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogTilesSecondLevelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached: the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialGeneralCatalogTilesSecondLevelItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_tiles_second_level_item, null, false, component);
  }

  public static PartialGeneralCatalogTilesSecondLevelItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialGeneralCatalogTilesSecondLevelItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated partial_general_catalog_tiles_second_level_item.
    return (PartialGeneralCatalogTilesSecondLevelItemBinding)bind(component, view, R.layout.partial_general_catalog_tiles_second_level_item);
  }
}
