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
 * Base type for the layout of a simple event speaker entry. It binds the root view alone and declares no
 * variables.
 */
public abstract class PartialEventSpeakersLayoutSimpleItemBinding extends ViewDataBinding {
  protected PartialEventSpeakersLayoutSimpleItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PartialEventSpeakersLayoutSimpleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialEventSpeakersLayoutSimpleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<PartialEventSpeakersLayoutSimpleItemBinding>inflateInternal(inflater, R.layout.partial_event_speakers_layout_simple_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialEventSpeakersLayoutSimpleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialEventSpeakersLayoutSimpleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialEventSpeakersLayoutSimpleItemBinding>inflateInternal(inflater, R.layout.partial_event_speakers_layout_simple_item, null, false, component);
  }

  public static PartialEventSpeakersLayoutSimpleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialEventSpeakersLayoutSimpleItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (PartialEventSpeakersLayoutSimpleItemBinding)bind(component, view, R.layout.partial_event_speakers_layout_simple_item);
  }
}
