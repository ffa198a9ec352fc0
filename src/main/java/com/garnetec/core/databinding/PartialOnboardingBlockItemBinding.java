/*
 * Declares the typed handle for the block header layout: it exposes the title view and the bound
 * OnboardingBlockItem, and offers static factories that either inflate the layout or attach to a
 * view that is already inflated. Each factory ends in ViewDataBinding.inflateInternal or bind with
 * the layout id, and the library resolves that id to the concrete binding. That subclass supplies
 * setItem and writes the title. getItem returns whatever was last set, or null before any call.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.OnboardingBlockItem;

/**
 * Base type for an onboarding block header: the block's title.
 */
public abstract class PartialOnboardingBlockItemBinding extends ViewDataBinding {
  /**
   * Handed in by the subclass constructor and final, so the reference never changes after
   * construction.
   */
  @NonNull
  public final TextView textBlockTitle;

  @Bindable
  protected OnboardingBlockItem mItem;

  /**
   * _localFieldCount goes straight to the base class, which sizes its table of observed fields
   * from it.
   */
  protected PartialOnboardingBlockItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textBlockTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textBlockTitle = textBlockTitle;
  }

  /**
   * A null item is allowed; the subclass then writes null as the title text.
   */
  public abstract void setItem(@Nullable OnboardingBlockItem item);

  @Nullable
  public OnboardingBlockItem getItem() {
    return mItem;
  }

  @NonNull
  public static PartialOnboardingBlockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the view joins root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialOnboardingBlockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialOnboardingBlockItemBinding>inflateInternal(inflater, R.layout.partial_onboarding_block_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialOnboardingBlockItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialOnboardingBlockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached: the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialOnboardingBlockItemBinding>inflateInternal(inflater, R.layout.partial_onboarding_block_item, null, false, component);
  }

  /**
   * Attaches to an existing view instead of inflating, using the default binding component.
   */
  public static PartialOnboardingBlockItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialOnboardingBlockItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated partial_onboarding_block_item.
    return (PartialOnboardingBlockItemBinding)bind(component, view, R.layout.partial_onboarding_block_item);
  }
}
