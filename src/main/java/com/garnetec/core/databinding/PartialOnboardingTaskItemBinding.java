/*
 * Data-binding base for an onboarding task row: it exposes the three bound views as final fields
 * and holds the item and itemParent variables that the concrete subclass writes and renders. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with partial_onboarding_task_item. The
 * bind overloads attach to a view already inflated from that layout. Overloads without a component
 * argument pass DataBindingUtil's default component, so callers rarely need the deprecated forms.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTaskListItem;
import com.garnetec.core.mvna.navigationactors.OnboardingTaskListActor;

/**
 * Base type for an onboarding task row: its title, its points and the completed mark.
 */
public abstract class PartialOnboardingTaskItemBinding extends ViewDataBinding {
  /**
   * Shown only while the bound item reports complete; otherwise set to GONE by the subclass.
   */
  @NonNull
  public final ImageView imageTaskCompleted;

  /**
   * Shows the item's taskPointsCount string as given, with no formatting here.
   */
  @NonNull
  public final TextView textTaskPointsCount;

  @NonNull
  public final TextView textTaskTitle;

  /**
   * Written only through setItem; getItem returns whatever was last set, even before any binding
   * pass has run.
   */
  @Bindable
  protected OnboardingTaskListItem mItem;

  /**
   * The actor that handles a click on the row; the subclass also observes it for change
   * notifications.
   */
  @Bindable
  protected OnboardingTaskListActor mItemParent;

  /**
   * _localFieldCount is the number of observable slots the subclass registers; the task row
   * subclass passes 1.
   */
  protected PartialOnboardingTaskItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageTaskCompleted, TextView textTaskPointsCount,
      TextView textTaskTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageTaskCompleted = imageTaskCompleted;
    this.textTaskPointsCount = textTaskPointsCount;
    this.textTaskTitle = textTaskTitle;
  }

  /**
   * Implementations mark the item dirty and request a rebind, so the views change on the next
   * binding pass rather than inside this call.
   */
  public abstract void setItem(@Nullable OnboardingTaskListItem item);

  @Nullable
  public OnboardingTaskListItem getItem() {
    return mItem;
  }

  /**
   * Implementations register this object for observation before storing it, replacing any earlier
   * registration.
   */
  public abstract void setItemParent(@Nullable OnboardingTaskListActor itemParent);

  @Nullable
  public OnboardingTaskListActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialOnboardingTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the view joins root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialOnboardingTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the concrete binding for this layout, cast to this base type.
    return ViewDataBinding.<PartialOnboardingTaskItemBinding>inflateInternal(inflater, R.layout.partial_onboarding_task_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialOnboardingTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialOnboardingTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached: the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialOnboardingTaskItemBinding>inflateInternal(inflater, R.layout.partial_onboarding_task_item, null, false, component);
  }

  /**
   * Returns the binding already attached to the view when there is one, else creates it from the
   * view's tags.
   */
  public static PartialOnboardingTaskItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialOnboardingTaskItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated partial_onboarding_task_item.
    return (PartialOnboardingTaskItemBinding)bind(component, view, R.layout.partial_onboarding_task_item);
  }
}
