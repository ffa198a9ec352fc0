/*
 * Defines the binding type for the general catalog row without an icon, exposing the title and
 * subtitle text views and holding the item and its navigation actor as bindable variables.
 * PartialGeneralCatalogNoiconItemBindingImpl implements the setters: setItem marks the item dirty
 * and requests a rebind, and setItemParent also registers the actor for change observation. The
 * static factories inflate or bind partial_general_catalog_noicon_item, using the default
 * component when none is given.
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
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

/**
 * Base type for a general catalog row without an icon: a title and a subtitle.
 */
public abstract class PartialGeneralCatalogNoiconItemBinding extends ViewDataBinding {
  /**
   * Text views of the row; the Impl passes its mapped bindings[2] as the subtitle and bindings[1]
   * as the title.
   */
  @NonNull
  public final TextView textItemSubtitle;

  @NonNull
  public final TextView textItemTitle;

  /**
   * Bindable as BR.item and BR.itemParent; the Impl reads both at click time, and reads the item
   * again on each rebind that covers it.
   */
  @Bindable
  protected GeneralCatalogItem mItem;

  @Bindable
  protected BaseNavigationActor mItemParent;

  /**
   * The Impl passes 1 as _localFieldCount, the single slot for the observed itemParent.
   */
  protected PartialGeneralCatalogNoiconItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textItemSubtitle, TextView textItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textItemSubtitle = textItemSubtitle;
    this.textItemTitle = textItemTitle;
  }

  /**
   * Implemented by the Impl; getItem and getItemParent return the stored fields unchanged, null
   * before any set.
   */
  public abstract void setItem(@Nullable GeneralCatalogItem item);

  @Nullable
  public GeneralCatalogItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable BaseNavigationActor itemParent);

  @Nullable
  public BaseNavigationActor getItemParent() {
    return mItemParent;
  }

  /**
   * Uses the default component.
   */
  @NonNull
  public static PartialGeneralCatalogNoiconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogNoiconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<PartialGeneralCatalogNoiconItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_noicon_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialGeneralCatalogNoiconItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogNoiconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialGeneralCatalogNoiconItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_noicon_item, null, false, component);
  }

  /**
   * Binds an existing root of this layout with the default component.
   */
  public static PartialGeneralCatalogNoiconItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialGeneralCatalogNoiconItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (PartialGeneralCatalogNoiconItemBinding)bind(component, view, R.layout.partial_general_catalog_noicon_item);
  }
}
