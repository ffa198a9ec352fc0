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
import com.garnetec.core.mvna.actorviews.adapters.dto.NewsBannerListItem;
import com.garnetec.core.mvna.navigationactors.NewsCatalogActor;

/**
 * Base type for one news banner. Its views have no ids, so it holds only the banner item and the
 * catalog actor; the subclass binds the views it finds by tag.
 */
public abstract class PartialNewsBannerCatalogItemBinding extends ViewDataBinding {
  @Bindable
  protected NewsBannerListItem mItem;

  @Bindable
  protected NewsCatalogActor mItemParent;

  /**
   * The local field count tells the base class how many observable fields subclasses may register.
   */
  protected PartialNewsBannerCatalogItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable NewsBannerListItem item);

  @Nullable
  public NewsBannerListItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable NewsCatalogActor itemParent);

  @Nullable
  public NewsCatalogActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialNewsBannerCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the view joins root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialNewsBannerCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialNewsBannerCatalogItemBinding>inflateInternal(inflater, R.layout.partial_news_banner_catalog_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialNewsBannerCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialNewsBannerCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached: the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialNewsBannerCatalogItemBinding>inflateInternal(inflater, R.layout.partial_news_banner_catalog_item, null, false, component);
  }

  public static PartialNewsBannerCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialNewsBannerCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated partial_news_banner_catalog_item.
    return (PartialNewsBannerCatalogItemBinding)bind(component, view, R.layout.partial_news_banner_catalog_item);
  }
}
