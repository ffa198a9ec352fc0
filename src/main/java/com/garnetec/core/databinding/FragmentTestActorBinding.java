/*
 * Holds typed references to a layout's TextView and its back and next Buttons, with a bindable
 * TestNavigationActor variable. Every inflate overload ends in ViewDataBinding.inflateInternal,
 * and every bind overload ends in the base bind, both with R.layout.fragment_test_actor. Overloads
 * without a component pass DataBindingUtil's default one. The subclass passes the three views
 * through the constructor and implements setNavigationActor, which the getter mirrors.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.garnetec.core.mvna.navigationactors.TestNavigationActor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;

/**
 * Binding for the test actor: its content text and its back and next buttons.
 */
public abstract class FragmentTestActorBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final TextView actorHash;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonNext;

  /**
   * Bindable, so the subclass setter can announce changes with notifyPropertyChanged.
   */
  @Bindable
  protected TestNavigationActor mNavigationActor;

  /**
   * The views come already cast from the subclass; _localFieldCount is the number of observable
   * fields the base tracks.
   */
  protected FragmentTestActorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actorHash,
      Button buttonBack,
      Button buttonNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actorHash = actorHash;
    this.buttonBack = buttonBack;
    this.buttonNext = buttonNext;
  }

  public TestNavigationActor getNavigationActor() {
    return mNavigationActor;
  }

  /**
   * Implementations store the actor and schedule a rebind.
   */
  public abstract void setNavigationActor(@Nullable TestNavigationActor navigationActor);

  public static FragmentTestActorBinding inflate
      (LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTestActorBinding inflate
      (LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
          Object bindingComponent) {
    // The root view joins root only when attachToRoot is true.
    return ViewDataBinding.<FragmentTestActorBinding>inflateInternal(inflater, R.layout.fragment_test_actor, root, attachToRoot, bindingComponent);
  }

  public static FragmentTestActorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTestActorBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Uses a null parent and no attach, so the caller must add the returned root to a hierarchy.
    return inflate(inflater, null, false, bindingComponent);
  }

  public static FragmentTestActorBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTestActorBinding bind(View view, Object bindingComponent) {
    // The cast assumes view is the root of a fragment_test_actor hierarchy.
    return (FragmentTestActorBinding)bind(bindingComponent, view, R.layout.fragment_test_actor);
  }
}
