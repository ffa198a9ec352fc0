/*
 * Declares the eight typed views and the two bindable variables of an event calendar card, plus
 * static factories that inflate partial_event_calendar_item or wrap an existing root of it. A
 * subclass hands every view to the constructor, which stores it in a final field. The subclass
 * also implements the two abstract setters. The getters return whatever mItem and mItemParent
 * hold, so they read null until something assigns them. The short inflate and bind forms add
 * DataBindingUtil's default component and defer to the deprecated overloads, which pass the layout
 * id to inflateInternal or to the inherited bind.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.R;
import com.garnetec.core.controls.EventSpeakersLayoutView;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

/**
 * Base type for an event card of the calendar: logo, title, time and area, speakers, and the
 * like and comments counters.
 */
public abstract class PartialEventCalendarItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageCommentsIcon;

  @NonNull
  public final ImageView imageLikeIcon;

  @NonNull
  public final RelativeLayout relativeLikeContainer;

  @NonNull
  public final SimpleDraweeView simpledraweeEventLogo;

  @NonNull
  public final EventSpeakersLayoutView speakersLayout;

  @NonNull
  public final TextView textEventTimeAndArea;

  @NonNull
  public final TextView textEventTitle;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewDivider;

  @Bindable
  protected EventCatalogItem mItem;

  /**
   * Nullable like mItem; nothing in this base type reads it other than getItemParent.
   */
  @Bindable
  protected BaseNavigationActor mItemParent;

  /**
   * The views must arrive in this parameter order, because each one is assigned by position to its
   * field and the fields can't be reassigned later.
   */
  protected PartialEventCalendarItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageCommentsIcon, ImageView imageLikeIcon,
      RelativeLayout relativeLikeContainer, SimpleDraweeView simpledraweeEventLogo,
      EventSpeakersLayoutView speakersLayout, TextView textEventTimeAndArea,
      TextView textEventTitle, View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageCommentsIcon = imageCommentsIcon;
    this.imageLikeIcon = imageLikeIcon;
    this.relativeLikeContainer = relativeLikeContainer;
    this.simpledraweeEventLogo = simpledraweeEventLogo;
    this.speakersLayout = speakersLayout;
    this.textEventTimeAndArea = textEventTimeAndArea;
    this.textEventTitle = textEventTitle;
    this.viewDivider = viewDivider;
  }

  /**
   * Abstract, so the subclass decides how the item is stored and when views refresh.
   */
  public abstract void setItem(@Nullable EventCatalogItem item);

  @Nullable
  public EventCatalogItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable BaseNavigationActor itemParent);

  @Nullable
  public BaseNavigationActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialEventCalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialEventCalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<PartialEventCalendarItemBinding>inflateInternal(inflater, R.layout.partial_event_calendar_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialEventCalendarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialEventCalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialEventCalendarItemBinding>inflateInternal(inflater, R.layout.partial_event_calendar_item, null, false, component);
  }

  /**
   * Wraps an already inflated root instead of inflating a new one. The view must come from this
   * layout, or the cast in the overload fails.
   */
  public static PartialEventCalendarItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialEventCalendarItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (PartialEventCalendarItemBinding)bind(component, view, R.layout.partial_event_calendar_item);
  }
}
