package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;

/**
 * Base type for the layout of a message list header: the day of the messages below it, bound from
 * the "header" variable.
 */
public abstract class ItemHeaderMessageBinding extends ViewDataBinding {
  @NonNull
  public final TextView textHeader;

  @Bindable
  protected String mHeader;

  protected ItemHeaderMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textHeader = textHeader;
  }

  public abstract void setHeader(@Nullable String header);

  @Nullable
  public String getHeader() {
    return mHeader;
  }

  @NonNull
  public static ItemHeaderMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<ItemHeaderMessageBinding>inflateInternal(inflater, R.layout.item_header_message, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<ItemHeaderMessageBinding>inflateInternal(inflater, R.layout.item_header_message, null, false, component);
  }

  public static ItemHeaderMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHeaderMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (ItemHeaderMessageBinding)bind(component, view, R.layout.item_header_message);
  }
}
