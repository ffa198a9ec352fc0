/*
 * Defines the binding type for the gemba feed card layout. Seven views are exposed as public final
 * fields, and a GembaFeedPostItem and a GembaFeedActor are held as bindable variables. Writing
 * those variables is left to a subclass through the abstract setters, while the getters just
 * return the stored fields. The static inflate and bind factories that take no component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which hand this layout's
 * resource id to the ViewDataBinding helpers.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.R;
import com.garnetec.core.dal.dto.GembaFeedPostItem;
import com.garnetec.core.mvna.navigationactors.GembaFeedActor;

/**
 * Base type for a gemba feed card: author icon and name, title, publish time, attachments and
 * the like and comments counters.
 */
public abstract class PartialGembaFeedCatalogItemBinding extends ViewDataBinding {
  /**
   * Views of the inflated card, supplied once by the subclass constructor; being final and public,
   * callers read them directly instead of looking them up by id.
   */
  @NonNull
  public final ImageView imageCommentsIcon;

  @NonNull
  public final ImageView imageLikeIcon;

  @NonNull
  public final SimpleDraweeView imageUserProfileIcon;

  @NonNull
  public final LinearLayout linearAttachmentLayout;

  @NonNull
  public final TextView textGemboFeedItemAuthor;

  @NonNull
  public final TextView textGemboFeedItemTitle;

  @NonNull
  public final TextView textSocialFeedItemPublishedAtTime;

  @Bindable
  protected GembaFeedPostItem mItem;

  /**
   * The actor paired with the post, exposed as BR.itemParent; also null by default.
   */
  @Bindable
  protected GembaFeedActor mItemParent;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass tracks; the
   * views must be passed in this parameter order.
   */
  protected PartialGembaFeedCatalogItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageCommentsIcon, ImageView imageLikeIcon,
      SimpleDraweeView imageUserProfileIcon, LinearLayout linearAttachmentLayout,
      TextView textGemboFeedItemAuthor, TextView textGemboFeedItemTitle,
      TextView textSocialFeedItemPublishedAtTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageCommentsIcon = imageCommentsIcon;
    this.imageLikeIcon = imageLikeIcon;
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.linearAttachmentLayout = linearAttachmentLayout;
    this.textGemboFeedItemAuthor = textGemboFeedItemAuthor;
    this.textGemboFeedItemTitle = textGemboFeedItemTitle;
    this.textSocialFeedItemPublishedAtTime = textSocialFeedItemPublishedAtTime;
  }

  /**
   * The subclass stores the value and handles any rebind; getItem returns the last stored post, or
   * null.
   */
  public abstract void setItem(@Nullable GembaFeedPostItem item);

  @Nullable
  public GembaFeedPostItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable GembaFeedActor itemParent);

  @Nullable
  public GembaFeedActor getItemParent() {
    return mItemParent;
  }

  /**
   * Forwards to the component-taking overload with the default binding component.
   */
  @NonNull
  public static PartialGembaFeedCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGembaFeedCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<PartialGembaFeedCatalogItemBinding>inflateInternal(inflater, R.layout.partial_gemba_feed_catalog_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialGembaFeedCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGembaFeedCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialGembaFeedCatalogItemBinding>inflateInternal(inflater, R.layout.partial_gemba_feed_catalog_item, null, false, component);
  }

  /**
   * Wraps an already inflated root of this layout, using the default component.
   */
  public static PartialGembaFeedCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialGembaFeedCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (PartialGembaFeedCatalogItemBinding)bind(component, view, R.layout.partial_gemba_feed_catalog_item);
  }
}
