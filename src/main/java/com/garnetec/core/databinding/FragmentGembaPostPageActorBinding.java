/*
 * Holds typed references to the views of the fragment_gemba_post_page_actor layout, plus three
 * bindable variables: the post item, the page actor that owns it, and a comments view. Callers get
 * an instance from one of the static inflate or bind methods, which route through ViewDataBinding,
 * and then set the variables. The setters are abstract, so a concrete subclass decides how each
 * value reaches the views. The getters return the last value stored in the matching field, or null
 * before one is stored.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.dal.dto.GembaFeedPostItem;
import com.garnetec.core.mvna.navigationactors.GembaPostPageActor;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Each view field is final and assigned once in the constructor, so the references stay fixed for
 * the binding's lifetime.
 */
public abstract class FragmentGembaPostPageActorBinding extends ViewDataBinding {
  public final CommentsRecyclerView commentsLayout;

  public final View framePageLoading;

  public final ImageView imageLikeIcon;

  public final SimpleDraweeView imageUserProfileIcon;

  public final View includeInternalToolbar;

  public final LinearLayout linearAttachmentLayout;

  public final LinearLayout linearPageContent;

  public final NestedScrollView nestedScrollView;

  /**
   * Bindings of included layouts rather than plain views; the constructor links both of them to
   * this binding.
   */
  public final PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator;

  public final PartialCommentsEditBinding partialCommentsEdit;

  public final View partialForbiddenErrorPlaceholder;

  public final TextView textGemboFeedItemAuthor;

  public final TextView textGemboFeedItemTitle;

  public final TextView textReadCount;

  public final TextView textSocialFeedItemPublishedAtTime;

  @Bindable
  protected GembaFeedPostItem mItem;

  @Bindable
  protected GembaPostPageActor mItemParent;

  /**
   * Separate from the commentsLayout field: that field is the view found in this layout, while
   * this variable holds whatever view is passed to setCommentsView, possibly null.
   */
  @Bindable
  protected CommentsRecyclerView mCommentsView;

  protected FragmentGembaPostPageActorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommentsRecyclerView commentsLayout, View framePageLoading,
      ImageView imageLikeIcon, SimpleDraweeView imageUserProfileIcon, View includeInternalToolbar,
      LinearLayout linearAttachmentLayout, LinearLayout linearPageContent,
      NestedScrollView nestedScrollView, PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator,
      PartialCommentsEditBinding partialCommentsEdit, View partialForbiddenErrorPlaceholder,
      TextView textGemboFeedItemAuthor, TextView textGemboFeedItemTitle, TextView textReadCount,
      TextView textSocialFeedItemPublishedAtTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentsLayout = commentsLayout;
    this.framePageLoading = framePageLoading;
    this.imageLikeIcon = imageLikeIcon;
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.includeInternalToolbar = includeInternalToolbar;
    this.linearAttachmentLayout = linearAttachmentLayout;
    this.linearPageContent = linearPageContent;
    this.nestedScrollView = nestedScrollView;
    this.partialCommentsDeleteIndicator = partialCommentsDeleteIndicator;
    // Registers the included binding as contained by this one, so its pending bindings run
    // together with this binding's instead of being left stale.
    setContainedBinding(this.partialCommentsDeleteIndicator);
    this.partialCommentsEdit = partialCommentsEdit;
    setContainedBinding(this.partialCommentsEdit);
    this.partialForbiddenErrorPlaceholder = partialForbiddenErrorPlaceholder;
    this.textGemboFeedItemAuthor = textGemboFeedItemAuthor;
    this.textGemboFeedItemTitle = textGemboFeedItemTitle;
    this.textReadCount = textReadCount;
    this.textSocialFeedItemPublishedAtTime = textSocialFeedItemPublishedAtTime;
  }

  /**
   * Abstract; getItem only reads mItem, so the value it returns depends on the implementation
   * storing it in that field.
   */
  public abstract void setItem(@Nullable GembaFeedPostItem item);

  public GembaFeedPostItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable GembaPostPageActor itemParent);

  public GembaPostPageActor getItemParent() {
    return mItemParent;
  }

  public abstract void setCommentsView(@Nullable CommentsRecyclerView commentsView);

  public CommentsRecyclerView getCommentsView() {
    return mCommentsView;
  }

  @NonNull
  public static FragmentGembaPostPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the process-wide default binding component, so callers do not have to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGembaPostPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root with attachToRoot false returns a detached view tree; a non-null root supplies
    // layout params and, if attachToRoot is true, receives the view.
    return ViewDataBinding.<FragmentGembaPostPageActorBinding>inflateInternal(inflater, R.layout.fragment_gemba_post_page_actor, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGembaPostPageActorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGembaPostPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates without a parent, so layout params declared on the layout's root element are
    // not applied until the caller adds the view somewhere.
    return ViewDataBinding.<FragmentGembaPostPageActorBinding>inflateInternal(inflater, R.layout.fragment_gemba_post_page_actor, null, false, component);
  }

  public static FragmentGembaPostPageActorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGembaPostPageActorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which layout the given view came from; the result is
    // cast because that call returns the base binding type.
    return (FragmentGembaPostPageActorBinding)bind(component, view, R.layout.fragment_gemba_post_page_actor);
  }
}
