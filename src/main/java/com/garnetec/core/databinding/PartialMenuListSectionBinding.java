/*
 * Abstract binding for partial_menu_list_section, with one view, the section title TextView, and
 * one bindable variable, the section. Its inflate and bind overloads resolve to this layout id and
 * return the concrete subclass built by the data binding library. That subclass's setter tracks
 * the change and rebinds.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.garnetec.core.mvna.navigationactors.dto.MenuNavigationActorObjects;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;

/**
 * Binding for a side menu section's header row: the header's title.
 */
public abstract class PartialMenuListSectionBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final TextView textMenuSectionTitle;

  /**
   * Only its header's title is shown; the concrete binding accepts both a null section and a null
   * header.
   */
  @Bindable
  protected MenuNavigationActorObjects.Section mSectionItem;

  protected PartialMenuListSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textMenuSectionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textMenuSectionTitle = textMenuSectionTitle;
  }

  public MenuNavigationActorObjects.Section getSectionItem() {
    return mSectionItem;
  }

  /**
   * The subclass implements this setter to mark the section dirty and request a rebind; writing
   * the field directly does neither.
   */
  public abstract void setSectionItem(@Nullable MenuNavigationActorObjects.Section sectionItem);

  public static PartialMenuListSectionBinding inflate
      (LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMenuListSectionBinding inflate
      (LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
          Object bindingComponent) {
    return ViewDataBinding.<PartialMenuListSectionBinding>inflateInternal(inflater, R.layout.partial_menu_list_section, root, attachToRoot, bindingComponent);
  }

  public static PartialMenuListSectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMenuListSectionBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Passes a null parent with attachToRoot false, so the returned root still has to be added to
    // a hierarchy.
    return inflate(inflater, null, false, bindingComponent);
  }

  public static PartialMenuListSectionBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMenuListSectionBinding bind(View view, Object bindingComponent) {
    // The cast holds only when the view is the root of an inflated partial_menu_list_section.
    return (PartialMenuListSectionBinding)bind(bindingComponent, view, R.layout.partial_menu_list_section);
  }
}
