/*
 * Gives typed access to the fragment_stack_navigation layout: a loading view, the FrameLayout that
 * holds the top actor's view, and a StackNavigationActor variable. The constructor assigns the two
 * final view fields once, from views the subclass resolves. Subclasses must implement
 * setNavigationActor, while getNavigationActor simply returns mNavigationActor. Every inflate
 * overload ends in inflateInternal with this layout's id, after the default component is filled in
 * where none is given. bind casts the binding of an existing view of the same layout.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.garnetec.core.mvna.navigationactors.StackNavigationActor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;

/**
 * Binding for the stack navigation: the loading frame over the stack and the container of the top actor's view.
 */
public abstract class FragmentStackNavigationBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final View framePageLoading;

  @NonNull
  public final FrameLayout frameStackFragmentContainer;

  /**
   * Stays null until a subclass stores a value, and getNavigationActor returns it unchanged.
   */
  @Bindable
  protected StackNavigationActor mNavigationActor;

  protected FragmentStackNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View framePageLoading,
      FrameLayout frameStackFragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.framePageLoading = framePageLoading;
    this.frameStackFragmentContainer = frameStackFragmentContainer;
  }

  public StackNavigationActor getNavigationActor() {
    return mNavigationActor;
  }

  /**
   * Accepts null; the concrete subclass decides how the value is stored and applied to the views.
   */
  public abstract void setNavigationActor(@Nullable StackNavigationActor navigationActor);

  public static FragmentStackNavigationBinding inflate
      (LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStackNavigationBinding inflate
      (LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
          Object bindingComponent) {
    return ViewDataBinding.<FragmentStackNavigationBinding>inflateInternal(inflater, R.layout.fragment_stack_navigation, root, attachToRoot, bindingComponent);
  }

  public static FragmentStackNavigationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStackNavigationBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // A null parent with attachToRoot false returns a detached root, which the caller must add to
    // a hierarchy.
    return inflate(inflater, null, false, bindingComponent);
  }

  public static FragmentStackNavigationBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStackNavigationBinding bind(View view, Object bindingComponent) {
    // The view must be the root of fragment_stack_navigation, or the cast to this type fails.
    return (FragmentStackNavigationBinding)bind(bindingComponent, view, R.layout.fragment_stack_navigation);
  }
}
