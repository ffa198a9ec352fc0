/*
 * Abstract binding for partial_menu_list_profile_header, exposing the name TextView and two
 * bindable variables: the menu navigation actor and the profile header. Every inflate and bind
 * overload resolves to this layout id and returns the concrete subclass created by the data
 * binding library. The abstract setters leave dirty tracking and rebinding to that subclass.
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
 * Binding for the side menu's profile header: the user's name (or the login text); a click opens the header's actor.
 */
public abstract class PartialMenuListProfileHeaderBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final TextView textMenuProfileName;

  /**
   * No view shows this value; the concrete binding reads it only when the header is clicked.
   */
  @Bindable
  protected MenuNavigationActor mMenuListActor;

  @Bindable
  protected MenuNavigationActorObjects.ProfileHeader mProfileHeader;

  protected PartialMenuListProfileHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textMenuProfileName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textMenuProfileName = textMenuProfileName;
  }

  public MenuNavigationActor getMenuListActor() {
    return mMenuListActor;
  }

  public MenuNavigationActorObjects.ProfileHeader getProfileHeader() {
    return mProfileHeader;
  }

  /**
   * Use these setters rather than writing the fields directly, because only the subclass setters
   * mark the matching dirty bit and request a rebind.
   */
  public abstract void setMenuListActor(@Nullable MenuNavigationActor menuListActor);

  public abstract void setProfileHeader(@Nullable MenuNavigationActorObjects.ProfileHeader profileHeader);

  public static PartialMenuListProfileHeaderBinding inflate
      (LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMenuListProfileHeaderBinding inflate
      (LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
          Object bindingComponent) {
    return ViewDataBinding.<PartialMenuListProfileHeaderBinding>inflateInternal(inflater, R.layout.partial_menu_list_profile_header, root, attachToRoot, bindingComponent);
  }

  public static PartialMenuListProfileHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMenuListProfileHeaderBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Passes a null parent with attachToRoot false, so the caller must attach the returned root
    // itself.
    return inflate(inflater, null, false, bindingComponent);
  }

  public static PartialMenuListProfileHeaderBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMenuListProfileHeaderBinding bind(View view, Object bindingComponent) {
    // The cast holds only when the view is the root of an inflated
    // partial_menu_list_profile_header.
    return (PartialMenuListProfileHeaderBinding)bind(bindingComponent, view, R.layout.partial_menu_list_profile_header);
  }
}
