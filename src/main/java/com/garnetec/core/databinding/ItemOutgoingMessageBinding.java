package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem;

/**
 * Base type for the layout of a message the user sent: its attachments, text and time, bound from
 * the "message" variable.
 */
public abstract class ItemOutgoingMessageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linearAttachmentLayout;

  @NonNull
  public final TextView textMessage;

  @Bindable
  protected IncomingMessageItem mMessage;

  protected ItemOutgoingMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearAttachmentLayout, TextView textMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearAttachmentLayout = linearAttachmentLayout;
    this.textMessage = textMessage;
  }

  public abstract void setMessage(@Nullable IncomingMessageItem message);

  @Nullable
  public IncomingMessageItem getMessage() {
    return mMessage;
  }

  @NonNull
  public static ItemOutgoingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOutgoingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<ItemOutgoingMessageBinding>inflateInternal(inflater, R.layout.item_outgoing_message, root, attachToRoot, component);
  }

  @NonNull
  public static ItemOutgoingMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOutgoingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<ItemOutgoingMessageBinding>inflateInternal(inflater, R.layout.item_outgoing_message, null, false, component);
  }

  public static ItemOutgoingMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOutgoingMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (ItemOutgoingMessageBinding)bind(component, view, R.layout.item_outgoing_message);
  }
}
