package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.controls.comments.CommentsRecyclerView;

/**
 * Base type for the indicator shown while a comment is being deleted. It holds the comment list
 * the indicator belongs to.
 */
public abstract class PartialCommentsDeleteIndicatorBinding extends ViewDataBinding {
  @Bindable
  protected CommentsRecyclerView mCommentsView;

  protected PartialCommentsDeleteIndicatorBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setCommentsView(@Nullable CommentsRecyclerView commentsView);

  @Nullable
  public CommentsRecyclerView getCommentsView() {
    return mCommentsView;
  }

  @NonNull
  public static PartialCommentsDeleteIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialCommentsDeleteIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<PartialCommentsDeleteIndicatorBinding>inflateInternal(inflater, R.layout.partial_comments_delete_indicator, root, attachToRoot, component);
  }

  @NonNull
  public static PartialCommentsDeleteIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialCommentsDeleteIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialCommentsDeleteIndicatorBinding>inflateInternal(inflater, R.layout.partial_comments_delete_indicator, null, false, component);
  }

  public static PartialCommentsDeleteIndicatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialCommentsDeleteIndicatorBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (PartialCommentsDeleteIndicatorBinding)bind(component, view, R.layout.partial_comments_delete_indicator);
  }
}
