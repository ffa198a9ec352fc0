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
 * Base type for the layout of a members-change entry of a message list. It binds the root view alone and declares no
 * variables.
 */
public abstract class ItemMembersChangeMessageBinding extends ViewDataBinding {
  protected ItemMembersChangeMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemMembersChangeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMembersChangeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<ItemMembersChangeMessageBinding>inflateInternal(inflater, R.layout.item_members_change_message, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMembersChangeMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMembersChangeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<ItemMembersChangeMessageBinding>inflateInternal(inflater, R.layout.item_members_change_message, null, false, component);
  }

  public static ItemMembersChangeMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMembersChangeMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (ItemMembersChangeMessageBinding)bind(component, view, R.layout.item_members_change_message);
  }
}
