/*
 * Declares the title-row binding for layout partial_event_catalog_title_item: it holds the one
 * TextView and two bindable variables, leaves their setters to a subclass, and offers static
 * inflate and bind factories. The shorter factories fill in DataBindingUtil's default component
 * and delegate to the versions that take a bindingComponent. Those call ViewDataBinding's inflate
 * and bind helpers with this layout id.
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
import com.garnetec.core.mvna.actorviews.adapters.dto.EventsCatalogTitleItem;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

public abstract class PartialEventCatalogTitleItemBinding extends androidx.databinding.ViewDataBinding {
  /**
   * Holds the row's data; it changes only through the subclass's setItem and is read back by
   * getItem.
   */
  @Bindable
  protected EventsCatalogTitleItem mItem;

  @Bindable
  protected BaseNavigationActor mItemParent;

  @NonNull
  public final TextView textStringEventCatalogItemTitle;

  /**
   * _localFieldCount is how many observable variables the subclass may register; the TextView
   * arrives already located by the subclass's view mapping.
   */
  protected PartialEventCatalogTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textStringEventCatalogItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textStringEventCatalogItemTitle = textStringEventCatalogItemTitle;
  }

  public EventsCatalogTitleItem getItem() {
    return mItem;
  }

  public BaseNavigationActor getItemParent() {
    return mItemParent;
  }

  public abstract void setItem(@Nullable EventsCatalogTitleItem item);

  public abstract void setItemParent(@Nullable BaseNavigationActor itemParent);

  public static PartialEventCatalogTitleItemBinding inflate
      (LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialEventCatalogTitleItemBinding inflate
      (LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
          Object bindingComponent) {
    return ViewDataBinding.<PartialEventCatalogTitleItemBinding>inflateInternal(inflater, R.layout.partial_event_catalog_title_item, root, attachToRoot, bindingComponent);
  }

  public static PartialEventCatalogTitleItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialEventCatalogTitleItemBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // A null parent with attachToRoot false inflates the layout unattached, so no parent layout
    // params are applied to its root.
    return inflate(inflater, null, false, bindingComponent);
  }

  public static PartialEventCatalogTitleItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialEventCatalogTitleItemBinding bind(View view, Object bindingComponent) {
    // The cast holds only when the view is the root of partial_event_catalog_title_item; the
    // layout id tells the helper which binding class to build.
    return (PartialEventCatalogTitleItemBinding)bind(bindingComponent, view, R.layout.partial_event_catalog_title_item);
  }
}
