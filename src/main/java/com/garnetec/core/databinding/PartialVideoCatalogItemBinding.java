/*
 * Declares the base binding for a video catalog row. It holds the seven named views of the
 * partial_video_catalog_item layout plus the bindable item and actor, and leaves their setters to
 * a concrete subclass. Static inflate and bind methods build or attach an instance through
 * ViewDataBinding, and the non-deprecated overloads supply DataBindingUtil's default component.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.garnetec.core.dal.dto.VideoCatalogItem;
import com.garnetec.core.mvna.navigationactors.VideoCatalogActor;

public abstract class PartialVideoCatalogItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameVideoCatalogItemThumbnail;

  @NonNull
  public final ImageView imageVideoCatalogItemPublishedAt;

  @NonNull
  public final RelativeLayout relativeVideoCatalogItemPublishedAt;

  @NonNull
  public final StatefullDraweeView simpledraweeVideoCatalogItemThumbnail;

  @NonNull
  public final TextView textVideoCatalogItemDescription;

  @NonNull
  public final TextView textVideoCatalogItemPublishedAtTime;

  @NonNull
  public final TextView textVideoCatalogItemTitle;

  /**
   * Assigned by the subclass's setItem; getItem returns it as stored, which may be null.
   */
  @Bindable
  protected VideoCatalogItem mItem;

  /**
   * Assigned by the subclass's setItemParent; getItemParent returns it as stored, which may be
   * null.
   */
  @Bindable
  protected VideoCatalogActor mItemParent;

  /**
   * Stores the views that the subclass takes from its mapped bindings. _localFieldCount tells
   * ViewDataBinding how many observable fields the subclass will register.
   */
  protected PartialVideoCatalogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameVideoCatalogItemThumbnail, ImageView imageVideoCatalogItemPublishedAt,
      RelativeLayout relativeVideoCatalogItemPublishedAt,
      StatefullDraweeView simpledraweeVideoCatalogItemThumbnail,
      TextView textVideoCatalogItemDescription, TextView textVideoCatalogItemPublishedAtTime,
      TextView textVideoCatalogItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameVideoCatalogItemThumbnail = frameVideoCatalogItemThumbnail;
    this.imageVideoCatalogItemPublishedAt = imageVideoCatalogItemPublishedAt;
    this.relativeVideoCatalogItemPublishedAt = relativeVideoCatalogItemPublishedAt;
    this.simpledraweeVideoCatalogItemThumbnail = simpledraweeVideoCatalogItemThumbnail;
    this.textVideoCatalogItemDescription = textVideoCatalogItemDescription;
    this.textVideoCatalogItemPublishedAtTime = textVideoCatalogItemPublishedAtTime;
    this.textVideoCatalogItemTitle = textVideoCatalogItemTitle;
  }

  public abstract void setItem(@Nullable VideoCatalogItem item);

  @Nullable
  public VideoCatalogItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable VideoCatalogActor itemParent);

  @Nullable
  public VideoCatalogActor getItemParent() {
    return mItemParent;
  }

  /**
   * Inflates the layout against root with the default component. With attachToRoot false, the
   * caller must add the returned root view itself.
   */
  @NonNull
  public static PartialVideoCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflate overloads end here or in the parentless variant below, always with
   * partial_video_catalog_item as the layout.
   */
  @NonNull
  @Deprecated
  public static PartialVideoCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialVideoCatalogItemBinding>inflateInternal(inflater, R.layout.partial_video_catalog_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so no parent's layout parameters are applied to the
   * root view.
   */
  @NonNull
  public static PartialVideoCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialVideoCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartialVideoCatalogItemBinding>inflateInternal(inflater, R.layout.partial_video_catalog_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from partial_video_catalog_item instead of inflating a new one.
   */
  public static PartialVideoCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialVideoCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartialVideoCatalogItemBinding)bind(component, view, R.layout.partial_video_catalog_item);
  }
}
