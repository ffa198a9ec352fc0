/*
 * Gives typed access to a layout that holds a TabLayout over a ViewPager, plus a bindable
 * TabsNavigationActor variable. Every inflate overload ends in ViewDataBinding.inflateInternal,
 * and every bind overload ends in the base bind, both with R.layout.fragment_tab_actor. Overloads
 * without a component pass DataBindingUtil's default one. A subclass hands the views in through
 * the constructor and implements setNavigationActor; the getter only returns the stored field.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.garnetec.core.mvna.navigationactors.TabsNavigationActor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;

/**
 * Binding for the tabs navigation: the tab strip over the pager of the tabs' views.
 */
public abstract class FragmentTabActorBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ViewPager pagerActorTabs;

  @NonNull
  public final TabLayout tabLayoutActorTabs;

  /**
   * Bindable, so the subclass setter can report a change through notifyPropertyChanged; only that
   * setter writes it.
   */
  @Bindable
  protected TabsNavigationActor mNavigationActor;

  /**
   * The views arrive already cast from the subclass's mapped array, and _localFieldCount tells the
   * base how many observable fields to track.
   */
  protected FragmentTabActorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager pagerActorTabs,
      TabLayout tabLayoutActorTabs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagerActorTabs = pagerActorTabs;
    this.tabLayoutActorTabs = tabLayoutActorTabs;
  }

  public TabsNavigationActor getNavigationActor() {
    return mNavigationActor;
  }

  /**
   * Implementations store the actor and schedule a rebind.
   */
  public abstract void setNavigationActor(@Nullable TabsNavigationActor navigationActor);

  public static FragmentTabActorBinding inflate
      (LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTabActorBinding inflate
      (LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
          Object bindingComponent) {
    // The root view is added to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentTabActorBinding>inflateInternal(inflater, R.layout.fragment_tab_actor, root, attachToRoot, bindingComponent);
  }

  public static FragmentTabActorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTabActorBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Passes a null parent with no attach, so layout params from a parent are not applied.
    return inflate(inflater, null, false, bindingComponent);
  }

  public static FragmentTabActorBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTabActorBinding bind(View view, Object bindingComponent) {
    // The cast assumes that view is the root of a fragment_tab_actor hierarchy.
    return (FragmentTabActorBinding)bind(bindingComponent, view, R.layout.fragment_tab_actor);
  }
}
