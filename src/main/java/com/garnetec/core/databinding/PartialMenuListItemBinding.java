/*
 * Abstract binding for the partial_menu_list_item layout, exposing its title TextView and three
 * bindable variables: an active flag, a menu item and a menu navigation actor. The static inflate
 * and bind overloads all end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this
 * layout id, and those return the concrete subclass. The setters are abstract so that subclass can
 * mark its dirty state and schedule a rebind.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.garnetec.core.mvna.navigationactors.MenuNavigationActor;
import com.garnetec.core.mvna.navigationactors.dto.MenuNavigationActorObjects;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;

/**
 * Binding for a side menu item row: its title, selected when active; a click selects it.
 */
public abstract class PartialMenuListItemBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final TextView textMenuItemTitle;

  /**
   * Boxed, so it can be null; the concrete binding reads a null value as false.
   */
  @Bindable
  protected Boolean mActive;

  @Bindable
  protected MenuNavigationActorObjects.MenuItem mMenuItem;

  @Bindable
  protected MenuNavigationActor mMenuListActor;

  protected PartialMenuListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textMenuItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textMenuItemTitle = textMenuItemTitle;
  }

  public Boolean getActive() {
    return mActive;
  }

  public MenuNavigationActorObjects.MenuItem getMenuItem() {
    return mMenuItem;
  }

  public MenuNavigationActor getMenuListActor() {
    return mMenuListActor;
  }

  /**
   * Set variables through these setters; writing the protected fields directly sets no dirty flag,
   * so no rebind would follow.
   */
  public abstract void setActive(@Nullable Boolean active);

  public abstract void setMenuItem(@Nullable MenuNavigationActorObjects.MenuItem menuItem);

  public abstract void setMenuListActor(@Nullable MenuNavigationActor menuListActor);

  public static PartialMenuListItemBinding inflate
      (LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMenuListItemBinding inflate
      (LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
          Object bindingComponent) {
    return ViewDataBinding.<PartialMenuListItemBinding>inflateInternal(inflater, R.layout.partial_menu_list_item, root, attachToRoot, bindingComponent);
  }

  public static PartialMenuListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMenuListItemBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Passes a null parent with attachToRoot false, so the caller must add the returned root to a
    // hierarchy itself.
    return inflate(inflater, null, false, bindingComponent);
  }

  public static PartialMenuListItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMenuListItemBinding bind(View view, Object bindingComponent) {
    // The cast holds only when the view is the root of an inflated partial_menu_list_item.
    return (PartialMenuListItemBinding)bind(bindingComponent, view, R.layout.partial_menu_list_item);
  }
}
