/*
 * Gives callers a typed handle on a social feed post row inflated from
 * partial_social_feed_catalog_item. The static inflate and bind methods create or attach the
 * binding through ViewDataBinding, which returns the concrete binding for whichever layout variant
 * the resources resolve to. Final fields hold the located views, and mItem and mItemParent hold
 * the bindable post and SocialFeedActor. Setting them is left to subclasses, and the getters
 * return the last stored value.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.controls.TextViewWithUriSupport;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.mvna.navigationactors.SocialFeedActor;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Base type shared by the phone and the sw600dp layouts of a social feed post. textReadCount has
 * an id only in the sw600dp layout, so it is null in the phone layout's binding.
 */
public abstract class PartialSocialFeedCatalogItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageCommentsIcon;

  @NonNull
  public final ImageView imageLikeIcon;

  @NonNull
  public final SimpleDraweeView imageUserProfileIcon;

  @NonNull
  public final LinearLayout linearAttachmentLayout;

  @NonNull
  public final TextView textExpandButton;

  /**
   * Code using this view must check for null first; because the field is final, a binding that
   * starts without the view never gains it.
   */
  @Nullable
  public final TextView textReadCount;

  @NonNull
  public final TextView textSocialFeedItemPublishedAtTime;

  /**
   * Typed as TextViewWithUriSupport, so callers reach that control's own methods without a cast.
   */
  @NonNull
  public final TextViewWithUriSupport textSocialFeedItemSubtitle;

  @NonNull
  public final TextView textSocialFeedItemTitle;

  /**
   * Protected so subclass setters can assign it directly; getItem returns it as stored, which is
   * null until it is set.
   */
  @Bindable
  protected SocialFeedPostItem mItem;

  @Bindable
  protected SocialFeedActor mItemParent;

  /**
   * The local field count tells the base class how many observable fields subclasses may register.
   */
  protected PartialSocialFeedCatalogItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageCommentsIcon, ImageView imageLikeIcon,
      SimpleDraweeView imageUserProfileIcon, LinearLayout linearAttachmentLayout,
      TextView textExpandButton, TextView textReadCount, TextView textSocialFeedItemPublishedAtTime,
      TextViewWithUriSupport textSocialFeedItemSubtitle, TextView textSocialFeedItemTitle) {
    // The base class keeps the root view and the binding component, and the views below are stored
    // once in final fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageCommentsIcon = imageCommentsIcon;
    this.imageLikeIcon = imageLikeIcon;
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.linearAttachmentLayout = linearAttachmentLayout;
    this.textExpandButton = textExpandButton;
    // Stored even when null, which is the case for the layout that lacks this id.
    this.textReadCount = textReadCount;
    this.textSocialFeedItemPublishedAtTime = textSocialFeedItemPublishedAtTime;
    this.textSocialFeedItemSubtitle = textSocialFeedItemSubtitle;
    this.textSocialFeedItemTitle = textSocialFeedItemTitle;
  }

  /**
   * Each concrete binding supplies the body; getItem only reads back what that body stored in
   * mItem.
   */
  public abstract void setItem(@Nullable SocialFeedPostItem item);

  @Nullable
  public SocialFeedPostItem getItem() {
    return mItem;
  }

  /**
   * The actor is kept in mItemParent, and a null value is accepted, as the annotation allows.
   */
  public abstract void setItemParent(@Nullable SocialFeedActor itemParent);

  @Nullable
  public SocialFeedActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialSocialFeedCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the view joins root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialSocialFeedCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns the binding generated for the variant actually inflated,
    // cast to this base type.
    return ViewDataBinding.<PartialSocialFeedCatalogItemBinding>inflateInternal(inflater, R.layout.partial_social_feed_catalog_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialSocialFeedCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialSocialFeedCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached: the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialSocialFeedCatalogItemBinding>inflateInternal(inflater, R.layout.partial_social_feed_catalog_item, null, false, component);
  }

  /**
   * Attaches to an already inflated root using the default binding component.
   */
  public static PartialSocialFeedCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialSocialFeedCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated partial_social_feed_catalog_item.
    return (PartialSocialFeedCatalogItemBinding)bind(component, view, R.layout.partial_social_feed_catalog_item);
  }
}
