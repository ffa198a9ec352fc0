/*
 * Gives typed access to the fragment_init_loading_screen layout: every inflate overload ends in
 * inflateInternal with that layout id, and bind checks an existing view against the same id. The
 * overloads without a component fill in DataBindingUtil's default component and then delegate to
 * the deprecated overload that takes one.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;

/**
 * Binding for the screen shown while the configuration loads.
 */
public abstract class FragmentInitLoadingScreenBinding extends androidx.databinding.ViewDataBinding {
  /**
   * Assigned once by the constructor from the view the subclass finds by id, and final after that.
   */
  @NonNull
  public final ProgressBar progressInitLoading;

  protected FragmentInitLoadingScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressInitLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressInitLoading = progressInitLoading;
  }

  public static FragmentInitLoadingScreenBinding inflate
      (LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInitLoadingScreenBinding inflate
      (LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
          Object bindingComponent) {
    return ViewDataBinding.<FragmentInitLoadingScreenBinding>inflateInternal(inflater, R.layout.fragment_init_loading_screen, root, attachToRoot, bindingComponent);
  }

  public static FragmentInitLoadingScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInitLoadingScreenBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // With a null parent and attachToRoot false, the returned root is detached, so the caller must
    // add binding.getRoot() to a hierarchy.
    return inflate(inflater, null, false, bindingComponent);
  }

  public static FragmentInitLoadingScreenBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInitLoadingScreenBinding bind(View view, Object bindingComponent) {
    // The cast holds only when view is the root of fragment_init_loading_screen, since bind
    // resolves the binding from that layout id.
    return (FragmentInitLoadingScreenBinding)bind(bindingComponent, view, R.layout.fragment_init_loading_screen);
  }
}
