/*
 * Declares the data-binding contract for a catalog group-title row: one title TextView plus two
 * bindable variables, the title item and its parent actor. Subclasses must implement both setters,
 * and the getters return whatever those setters last stored. Every inflate overload ends in
 * inflateInternal with the partial_general_catalog_title_item layout, using the default binding
 * component unless the caller passes one. The bind overloads wrap a root of that layout that is
 * already inflated.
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
import com.garnetec.core.mvna.actorviews.GeneralCatalogActorView;
import com.garnetec.core.mvna.navigationactors.GeneralCatalogActor;

/**
 * Base type for a group title row of the general catalog list, holding the title item and the
 * catalog actor.
 */
public abstract class PartialGeneralCatalogTitleItemBinding extends ViewDataBinding {
  /**
   * The title view is assigned once in the constructor and is never null afterwards.
   */
  @NonNull
  public final TextView textItemTitle;

  /**
   * The subclass setter writes this field, and the subclass reads it when it rebinds the row.
   */
  @Bindable
  protected GeneralCatalogActorView.TitleGeneralCatalogItem mItem;

  /**
   * The subclass setter stores this field, and getItemParent returns it unchanged.
   */
  @Bindable
  protected GeneralCatalogActor mItemParent;

  /**
   * _localFieldCount tells the base class how many observable local fields to track; the
   * implementation passes 1.
   */
  protected PartialGeneralCatalogTitleItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textItemTitle = textItemTitle;
  }

  public abstract void setItem(@Nullable GeneralCatalogActorView.TitleGeneralCatalogItem item);

  @Nullable
  public GeneralCatalogActorView.TitleGeneralCatalogItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable GeneralCatalogActor itemParent);

  @Nullable
  public GeneralCatalogActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialGeneralCatalogTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the view joins root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument fixes the binding type that inflateInternal returns.
    return ViewDataBinding.<PartialGeneralCatalogTitleItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_title_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialGeneralCatalogTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the returned root is left unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached: the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialGeneralCatalogTitleItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_title_item, null, false, component);
  }

  /**
   * This overload binds the view using the default binding component.
   */
  public static PartialGeneralCatalogTitleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialGeneralCatalogTitleItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated partial_general_catalog_title_item.
    return (PartialGeneralCatalogTitleItemBinding)bind(component, view, R.layout.partial_general_catalog_title_item);
  }
}
