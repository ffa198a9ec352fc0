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
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

/**
 * Base type for a child event row of an event page: the event title and its time and area.
 */
public abstract class PartialApaEventCatalogItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView textEventTimeAndArea;

  @NonNull
  public final TextView textEventTitle;

  @Bindable
  protected EventCatalogItem mItem;

  @Bindable
  protected BaseNavigationActor mItemParent;

  protected PartialApaEventCatalogItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textEventTimeAndArea, TextView textEventTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textEventTimeAndArea = textEventTimeAndArea;
    this.textEventTitle = textEventTitle;
  }

  public abstract void setItem(@Nullable EventCatalogItem item);

  @Nullable
  public EventCatalogItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable BaseNavigationActor itemParent);

  @Nullable
  public BaseNavigationActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialApaEventCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialApaEventCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<PartialApaEventCatalogItemBinding>inflateInternal(inflater, R.layout.partial_apa_event_catalog_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialApaEventCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialApaEventCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialApaEventCatalogItemBinding>inflateInternal(inflater, R.layout.partial_apa_event_catalog_item, null, false, component);
  }

  public static PartialApaEventCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialApaEventCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (PartialApaEventCatalogItemBinding)bind(component, view, R.layout.partial_apa_event_catalog_item);
  }
}
