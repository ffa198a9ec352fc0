/*
 * Defines the binding type for the general catalog icon row. Nine views, from the surrounding
 * blocks to the favorites button and tag indicator, are exposed as public final fields, and a
 * GeneralCatalogItem and a BaseNavigationActor are the bindable variables. A subclass implements
 * the two abstract setters, and the getters return the stored fields as they are. Factories that
 * take no component pass DataBindingUtil.getDefaultComponent() on to the deprecated overloads,
 * which inflate or bind the partial_general_catalog_icon_item layout.
 */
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
import com.garnetec.core.controls.StatefullDraweeView;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

/**
 * Base type for a general catalog row with an icon, a title, a subtitle, a tag colour indicator
 * and the add-to-favorites button.
 */
public abstract class PartialGeneralCatalogIconItemBinding extends ViewDataBinding {
  /**
   * Views of the inflated row, set once by the subclass constructor and read directly by callers
   * rather than found by id; the layout blocks are kept as fields alongside the content views.
   */
  @NonNull
  public final ImageView imageAddToFavorites;

  @NonNull
  public final RelativeLayout layoutAddToFavorites;

  @NonNull
  public final RelativeLayout relativeIconBlock;

  @NonNull
  public final RelativeLayout relativeItemBlock;

  @NonNull
  public final RelativeLayout relativeTextBlock;

  @NonNull
  public final StatefullDraweeView simpledraweeItemIcon;

  @NonNull
  public final TextView textItemSubtitle;

  @NonNull
  public final TextView textItemTitle;

  @NonNull
  public final View viewTagIndicator;

  /**
   * The catalog entry for this row, exposed to the binding as BR.item; null until set.
   */
  @Bindable
  protected GeneralCatalogItem mItem;

  /**
   * The navigation actor for the row, as BR.itemParent; typed as the base actor so any actor
   * subclass can be passed.
   */
  @Bindable
  protected BaseNavigationActor mItemParent;

  /**
   * _localFieldCount is the count of observable objects the subclass tracks; the views arrive in
   * this parameter order and are stored unchanged.
   */
  protected PartialGeneralCatalogIconItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageAddToFavorites, RelativeLayout layoutAddToFavorites,
      RelativeLayout relativeIconBlock, RelativeLayout relativeItemBlock,
      RelativeLayout relativeTextBlock, StatefullDraweeView simpledraweeItemIcon,
      TextView textItemSubtitle, TextView textItemTitle, View viewTagIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAddToFavorites = imageAddToFavorites;
    this.layoutAddToFavorites = layoutAddToFavorites;
    this.relativeIconBlock = relativeIconBlock;
    this.relativeItemBlock = relativeItemBlock;
    this.relativeTextBlock = relativeTextBlock;
    this.simpledraweeItemIcon = simpledraweeItemIcon;
    this.textItemSubtitle = textItemSubtitle;
    this.textItemTitle = textItemTitle;
    this.viewTagIndicator = viewTagIndicator;
  }

  /**
   * Implemented by the subclass, which decides how the new item reaches the views.
   */
  public abstract void setItem(@Nullable GeneralCatalogItem item);

  @Nullable
  public GeneralCatalogItem getItem() {
    return mItem;
  }

  /**
   * Also implemented by the subclass; getItemParent then returns the stored actor, or null.
   */
  public abstract void setItemParent(@Nullable BaseNavigationActor itemParent);

  @Nullable
  public BaseNavigationActor getItemParent() {
    return mItemParent;
  }

  /**
   * Forwards to the component-taking overload with the default binding component.
   */
  @NonNull
  public static PartialGeneralCatalogIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<PartialGeneralCatalogIconItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_icon_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialGeneralCatalogIconItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialGeneralCatalogIconItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_icon_item, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static PartialGeneralCatalogIconItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialGeneralCatalogIconItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (PartialGeneralCatalogIconItemBinding)bind(component, view, R.layout.partial_general_catalog_icon_item);
  }
}
