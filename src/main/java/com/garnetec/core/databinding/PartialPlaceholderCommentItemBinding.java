package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;

/**
 * Base type for partial_placeholder_comment_item. It holds only the root view: the layout has no
 * bound views and no variables.
 */
public abstract class PartialPlaceholderCommentItemBinding extends ViewDataBinding {
  protected PartialPlaceholderCommentItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PartialPlaceholderCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the view joins root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialPlaceholderCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialPlaceholderCommentItemBinding>inflateInternal(inflater, R.layout.partial_placeholder_comment_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialPlaceholderCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialPlaceholderCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached: the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialPlaceholderCommentItemBinding>inflateInternal(inflater, R.layout.partial_placeholder_comment_item, null, false, component);
  }

  public static PartialPlaceholderCommentItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialPlaceholderCommentItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated partial_placeholder_comment_item.
    return (PartialPlaceholderCommentItemBinding)bind(component, view, R.layout.partial_placeholder_comment_item);
  }
}
