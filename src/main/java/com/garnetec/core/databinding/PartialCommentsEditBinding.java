package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.utilities.comments.dto.CommentingItem;

/**
 * Base type for the comment input panel under a commented page: the text field and its send
 * button. It holds the commented item, the comment list the panel writes to and the panel's
 * background colour.
 */
public abstract class PartialCommentsEditBinding extends ViewDataBinding {
  @NonNull
  public final EditText edittextCommentMessage;

  @NonNull
  public final TextView textSendComment;

  @Bindable
  protected CommentingItem mItem;

  @Bindable
  protected CommentsRecyclerView mCommentsView;

  @Bindable
  protected int mBackgroundColor;

  protected PartialCommentsEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edittextCommentMessage, TextView textSendComment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edittextCommentMessage = edittextCommentMessage;
    this.textSendComment = textSendComment;
  }

  public abstract void setItem(@Nullable CommentingItem item);

  @Nullable
  public CommentingItem getItem() {
    return mItem;
  }

  public abstract void setCommentsView(@Nullable CommentsRecyclerView commentsView);

  @Nullable
  public CommentsRecyclerView getCommentsView() {
    return mCommentsView;
  }

  public abstract void setBackgroundColor(int backgroundColor);

  public int getBackgroundColor() {
    return mBackgroundColor;
  }

  @NonNull
  public static PartialCommentsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialCommentsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<PartialCommentsEditBinding>inflateInternal(inflater, R.layout.partial_comments_edit, root, attachToRoot, component);
  }

  @NonNull
  public static PartialCommentsEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialCommentsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialCommentsEditBinding>inflateInternal(inflater, R.layout.partial_comments_edit, null, false, component);
  }

  public static PartialCommentsEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialCommentsEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (PartialCommentsEditBinding)bind(component, view, R.layout.partial_comments_edit);
  }
}
