package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.mvna.navigationactors.NewsCatalogActor;

/**
 * Base type for the news banner strip: a card holding the banner recycler, plus the news item and
 * its catalog actor as variables.
 */
public abstract class PartialNewsBannerCatalogBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerNewsBannersCatalogView;

  @Bindable
  protected NewsCatalogItem mItem;

  @Bindable
  protected NewsCatalogActor mItemParent;

  /**
   * The local field count tells the base class how many observable fields subclasses may register.
   */
  protected PartialNewsBannerCatalogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerNewsBannersCatalogView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerNewsBannersCatalogView = recyclerNewsBannersCatalogView;
  }

  public abstract void setItem(@Nullable NewsCatalogItem item);

  @Nullable
  public NewsCatalogItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable NewsCatalogActor itemParent);

  @Nullable
  public NewsCatalogActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialNewsBannerCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the view joins root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialNewsBannerCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialNewsBannerCatalogBinding>inflateInternal(inflater, R.layout.partial_news_banner_catalog, root, attachToRoot, component);
  }

  @NonNull
  public static PartialNewsBannerCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialNewsBannerCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached: the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialNewsBannerCatalogBinding>inflateInternal(inflater, R.layout.partial_news_banner_catalog, null, false, component);
  }

  public static PartialNewsBannerCatalogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialNewsBannerCatalogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated partial_news_banner_catalog.
    return (PartialNewsBannerCatalogBinding)bind(component, view, R.layout.partial_news_banner_catalog);
  }
}
