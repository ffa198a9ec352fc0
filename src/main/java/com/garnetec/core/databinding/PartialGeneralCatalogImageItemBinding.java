/*
 * Defines the binding type for the general catalog image row, exposing the container, the
 * StatefullDraweeView image and the title and subtitle text views as public final fields. The item
 * and its navigation actor are bindable variables, written through abstract setters that a
 * subclass supplies; the getters only read them back. The static inflate and bind methods load or
 * attach the partial_general_catalog_image_item layout, and the overloads without a component use
 * the default one.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.controls.StatefullDraweeView;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

/**
 * Base type for a general catalog row showing a large image with a title and a subtitle.
 */
public abstract class PartialGeneralCatalogImageItemBinding extends ViewDataBinding {
  /**
   * Row views, handed in once by the subclass constructor and read directly by callers.
   */
  @NonNull
  public final RelativeLayout relativeGeneralCatalogImageItem;

  @NonNull
  public final StatefullDraweeView simpledraweeItemImage;

  @NonNull
  public final TextView textItemSubtitle;

  @NonNull
  public final TextView textItemTitle;

  /**
   * Catalog entry and actor for the row, exposed as BR.item and BR.itemParent; both are null until
   * a setter stores a value.
   */
  @Bindable
  protected GeneralCatalogItem mItem;

  @Bindable
  protected BaseNavigationActor mItemParent;

  /**
   * Views must be passed in this order; _localFieldCount is how many observable objects the
   * subclass tracks.
   */
  protected PartialGeneralCatalogImageItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout relativeGeneralCatalogImageItem,
      StatefullDraweeView simpledraweeItemImage, TextView textItemSubtitle,
      TextView textItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relativeGeneralCatalogImageItem = relativeGeneralCatalogImageItem;
    this.simpledraweeItemImage = simpledraweeItemImage;
    this.textItemSubtitle = textItemSubtitle;
    this.textItemTitle = textItemTitle;
  }

  /**
   * The subclass stores the item and handles any rebind; getItem returns what was stored last.
   */
  public abstract void setItem(@Nullable GeneralCatalogItem item);

  @Nullable
  public GeneralCatalogItem getItem() {
    return mItem;
  }

  /**
   * The same contract applies to the actor, and null is accepted.
   */
  public abstract void setItemParent(@Nullable BaseNavigationActor itemParent);

  @Nullable
  public BaseNavigationActor getItemParent() {
    return mItemParent;
  }

  /**
   * Uses the default binding component.
   */
  @NonNull
  public static PartialGeneralCatalogImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<PartialGeneralCatalogImageItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_image_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialGeneralCatalogImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialGeneralCatalogImageItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_image_item, null, false, component);
  }

  /**
   * Attaches a binding to an existing root of this layout with the default component.
   */
  public static PartialGeneralCatalogImageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialGeneralCatalogImageItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (PartialGeneralCatalogImageItemBinding)bind(component, view, R.layout.partial_general_catalog_image_item);
  }
}
