package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView;

/**
 * Base type for a first-level row of the tiles catalog: the row title, the "All" button, the
 * list of second-level tiles and the progress shown until those tiles are loaded.
 */
public abstract class PartialGeneralCatalogTilesFirstLevelItemBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressItemLoading;

  @NonNull
  public final RecyclerView recyclerSecondLevelItems;

  @NonNull
  public final TextView textItemTitle;

  @NonNull
  public final TextView textShowAll;

  @Bindable
  protected GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem mItem;

  protected PartialGeneralCatalogTilesFirstLevelItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressItemLoading, RecyclerView recyclerSecondLevelItems,
      TextView textItemTitle, TextView textShowAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressItemLoading = progressItemLoading;
    this.recyclerSecondLevelItems = recyclerSecondLevelItems;
    this.textItemTitle = textItemTitle;
    this.textShowAll = textShowAll;
  }

  public abstract void setItem(@Nullable GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem item);

  @Nullable
  public GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem getItem() {
    return mItem;
  }

  @NonNull
  public static PartialGeneralCatalogTilesFirstLevelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogTilesFirstLevelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<PartialGeneralCatalogTilesFirstLevelItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_tiles_first_level_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialGeneralCatalogTilesFirstLevelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogTilesFirstLevelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialGeneralCatalogTilesFirstLevelItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_tiles_first_level_item, null, false, component);
  }

  public static PartialGeneralCatalogTilesFirstLevelItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialGeneralCatalogTilesFirstLevelItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (PartialGeneralCatalogTilesFirstLevelItemBinding)bind(component, view, R.layout.partial_general_catalog_tiles_first_level_item);
  }
}
