/*
 * Declares the four views and the two bindable variables, message and adapter, for the
 * item_incoming_message layout, and the static factories that inflate or bind that layout.
 * Subclasses implement setMessage and setAdapter; the getters here return the protected fields
 * those setters fill, so they return null until a setter runs. Each inflate and bind overload
 * without a component argument passes DataBindingUtil.getDefaultComponent() to the overload that
 * takes one. Every factory casts the library's result to this type.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.garnetec.core.mvna.actorviews.adapters.MessengerChatAdapter;
import com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem;

/**
 * Base class for the sub-class with data binding.
 */
public abstract class ItemIncomingMessageBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The view fields are handed in by the subclass from its mapped view array and are final, so
     * they keep pointing at the same views for the life of the binding.
     */
    @NonNull
    public final android.widget.LinearLayout incomingBubble;
    @NonNull
    public final android.widget.LinearLayout linearAttachmentLayout;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView simpledraweeIncomeMessageAuthorLogo;
    @NonNull
    public final com.garnetec.core.controls.TextViewWithUriSupport textMessage;

    /**
     * Filled by the subclass setter and read both when the views are rebound and when a click
     * happens.
     */
    @Bindable
    protected IncomingMessageItem mMessage;
    @Bindable
    protected MessengerChatAdapter mAdapter;

    protected ItemIncomingMessageBinding(Object bindingComponent,
            View root, int localFieldCount,
            android.widget.LinearLayout incomingBubble,
            android.widget.LinearLayout linearAttachmentLayout,
            com.facebook.drawee.view.SimpleDraweeView simpledraweeIncomeMessageAuthorLogo,
            com.garnetec.core.controls.TextViewWithUriSupport textMessage
            ) {
        // localFieldCount tells the base class how many observable objects the subclass may
        // register for change callbacks.
        super(bindingComponent, root, localFieldCount);
        this.incomingBubble = incomingBubble;
        this.linearAttachmentLayout = linearAttachmentLayout;
        this.simpledraweeIncomeMessageAuthorLogo = simpledraweeIncomeMessageAuthorLogo;
        this.textMessage = textMessage;
    }
    public abstract void setMessage(@Nullable IncomingMessageItem message);
    @Nullable
    public IncomingMessageItem getMessage() {
        return mMessage;
    }
    public abstract void setAdapter(@Nullable MessengerChatAdapter adapter);
    @Nullable
    public MessengerChatAdapter getAdapter() {
        return mAdapter;
    }
    @NonNull
    public static ItemIncomingMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    @NonNull
    public static ItemIncomingMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the inflated view is
        // not added to it.
        return ((ItemIncomingMessageBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.garnetec.core.R.layout.item_incoming_message, root, attachToRoot, component));
    }
    @NonNull
    public static ItemIncomingMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    @NonNull
    public static ItemIncomingMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attaching, so the returned view is standalone until the
        // caller adds it somewhere.
        return ((ItemIncomingMessageBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.garnetec.core.R.layout.item_incoming_message, null, false, component));
    }
    public static ItemIncomingMessageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static ItemIncomingMessageBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an already-inflated view of item_incoming_message instead of inflating a new one.
        return (ItemIncomingMessageBinding)bind(component, view, com.garnetec.core.R.layout.item_incoming_message);
    }
}
