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
 * Base type for the layout of the loading row at the end of a comment list. It binds the root view alone and declares no
 * variables.
 */
public abstract class PartialCommentsLoadingItemIndicatorBinding extends ViewDataBinding {
  protected PartialCommentsLoadingItemIndicatorBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PartialCommentsLoadingItemIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialCommentsLoadingItemIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<PartialCommentsLoadingItemIndicatorBinding>inflateInternal(inflater, R.layout.partial_comments_loading_item_indicator, root, attachToRoot, component);
  }

  @NonNull
  public static PartialCommentsLoadingItemIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialCommentsLoadingItemIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialCommentsLoadingItemIndicatorBinding>inflateInternal(inflater, R.layout.partial_comments_loading_item_indicator, null, false, component);
  }

  public static PartialCommentsLoadingItemIndicatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialCommentsLoadingItemIndicatorBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (PartialCommentsLoadingItemIndicatorBinding)bind(component, view, R.layout.partial_comments_loading_item_indicator);
  }
}
