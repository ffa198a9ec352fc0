/*
 * Exposes the nine views of the partial_comment_item layout as final fields and keeps two bindable
 * values: the comment shown and the comment list the row belongs to. Both setters are abstract, so
 * a concrete subclass decides how a new value reaches the views, while the getters only return the
 * stored fields. Every factory ends in inflateInternal or bind with the partial_comment_item
 * layout id. The overloads that take no component pass DataBindingUtil's default component to the
 * ones that do.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.R;
import com.garnetec.core.controls.TextViewWithUriSupport;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.utilities.comments.dto.Comment;

/**
 * Base type for one comment row: author icon and name, the comment text with its expand button,
 * the date, the reply button and the like icon and count.
 */
public abstract class PartialCommentItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageLikeIcon;

  @NonNull
  public final SimpleDraweeView imageUserProfileIcon;

  @NonNull
  public final RelativeLayout relativeCommentResponse;

  @NonNull
  public final TextView textAuthorName;

  @NonNull
  public final TextViewWithUriSupport textComment;

  @NonNull
  public final TextView textCommentDate;

  @NonNull
  public final TextView textCommentResponse;

  @NonNull
  public final TextView textExpandButton;

  @NonNull
  public final TextView textLikeCount;

  @Bindable
  protected Comment mComment;

  @Bindable
  protected CommentsRecyclerView mCommentsRecyclerView;

  /**
   * The views are stored exactly as passed, so the caller must hand them over in this order.
   * _localFieldCount tells the base class how many observable fields the binding tracks.
   */
  protected PartialCommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageLikeIcon, SimpleDraweeView imageUserProfileIcon,
      RelativeLayout relativeCommentResponse, TextView textAuthorName,
      TextViewWithUriSupport textComment, TextView textCommentDate, TextView textCommentResponse,
      TextView textExpandButton, TextView textLikeCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageLikeIcon = imageLikeIcon;
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.relativeCommentResponse = relativeCommentResponse;
    this.textAuthorName = textAuthorName;
    this.textComment = textComment;
    this.textCommentDate = textCommentDate;
    this.textCommentResponse = textCommentResponse;
    this.textExpandButton = textExpandButton;
    this.textLikeCount = textLikeCount;
  }

  /**
   * What a new comment changes on screen is left to the subclass. getComment only returns whatever
   * mComment last held.
   */
  public abstract void setComment(@Nullable Comment comment);

  @Nullable
  public Comment getComment() {
    return mComment;
  }

  /**
   * Abstract like setComment. The row keeps a reference to the list it sits in.
   */
  public abstract void setCommentsRecyclerView(@Nullable CommentsRecyclerView commentsRecyclerView);

  @Nullable
  public CommentsRecyclerView getCommentsRecyclerView() {
    return mCommentsRecyclerView;
  }

  /**
   * Same as the component overload, with the app's default DataBindingComponent filled in.
   */
  @NonNull
  public static PartialCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<PartialCommentItemBinding>inflateInternal(inflater, R.layout.partial_comment_item, root, attachToRoot, component);
  }

  /**
   * No parent is given, so layout params from a parent are not applied when the row is inflated.
   */
  @NonNull
  public static PartialCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialCommentItemBinding>inflateInternal(inflater, R.layout.partial_comment_item, null, false, component);
  }

  /**
   * Uses the default component, like the inflate overloads that take none.
   */
  public static PartialCommentItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialCommentItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (PartialCommentItemBinding)bind(component, view, R.layout.partial_comment_item);
  }
}
