/*
 * Base for the event catalog row layout: it holds @NonNull references to the nine views that the
 * row binds, and the four bindable values it receives. Subclasses implement the abstract setters,
 * so the getters here only return the last value stored, which is null until set. The static
 * inflate and bind methods create or attach an instance for R.layout.partial_event_catalog_item.
 * The overloads without a component delegate to the deprecated ones with DataBindingUtil's default
 * component.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;

public abstract class PartialEventCatalogItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imageAddToFavorites;
    @NonNull
    public final android.widget.RelativeLayout layoutAddToFavorites;
    @NonNull
    public final android.widget.RelativeLayout relativeItemBlock;
    @NonNull
    public final com.garnetec.core.controls.EventSpeakersLayoutView speakersLayout;
    @NonNull
    public final android.widget.TextView textBeginAt;
    @NonNull
    public final android.widget.TextView textEndAt;
    @NonNull
    public final android.widget.TextView textEventCatalogItemArea;
    @NonNull
    public final android.widget.TextView textTitle;
    @NonNull
    public final android.view.View viewTagIndicator;
    /**
     * These four values are written only by the subclasses' setters, and they stay null until the
     * corresponding setter runs.
     */
    @Bindable
    protected com.garnetec.core.dal.dto.EventCatalogItem mItem;
    @Bindable
    protected com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor mItemParent;
    @Bindable
    protected java.lang.Boolean mShowEventSpeakers;
    @Bindable
    protected java.lang.Boolean mShowTags;
    protected PartialEventCatalogItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageAddToFavorites
        , android.widget.RelativeLayout layoutAddToFavorites
        , android.widget.RelativeLayout relativeItemBlock
        , com.garnetec.core.controls.EventSpeakersLayoutView speakersLayout
        , android.widget.TextView textBeginAt
        , android.widget.TextView textEndAt
        , android.widget.TextView textEventCatalogItemArea
        , android.widget.TextView textTitle
        , android.view.View viewTagIndicator
    ) {
        // _localFieldCount tells ViewDataBinding how many observed-field slots to reserve for this
        // layout's observable expressions.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageAddToFavorites = imageAddToFavorites;
        this.layoutAddToFavorites = layoutAddToFavorites;
        this.relativeItemBlock = relativeItemBlock;
        this.speakersLayout = speakersLayout;
        this.textBeginAt = textBeginAt;
        this.textEndAt = textEndAt;
        this.textEventCatalogItemArea = textEventCatalogItemArea;
        this.textTitle = textTitle;
        this.viewTagIndicator = viewTagIndicator;
    }
    /**
     * Each abstract setter is left to the concrete binding, which stores the value and schedules
     * the matching rebind.
     */
    public abstract void setItem(@Nullable com.garnetec.core.dal.dto.EventCatalogItem Item);
    @Nullable
    public com.garnetec.core.dal.dto.EventCatalogItem getItem() {
        return mItem;
    }
    public abstract void setShowEventSpeakers(@Nullable java.lang.Boolean ShowEventSpeakers);
    @Nullable
    public java.lang.Boolean getShowEventSpeakers() {
        return mShowEventSpeakers;
    }
    public abstract void setShowTags(@Nullable java.lang.Boolean ShowTags);
    @Nullable
    public java.lang.Boolean getShowTags() {
        return mShowTags;
    }
    public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent);
    @Nullable
    public com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor getItemParent() {
        return mItemParent;
    }

    @NonNull
    public static PartialEventCatalogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialEventCatalogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (PartialEventCatalogItemBinding)ViewDataBinding.<PartialEventCatalogItemBinding>inflateInternal(inflater, R.layout.partial_event_catalog_item, root, attachToRoot, component);
    }

    @NonNull
    public static PartialEventCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialEventCatalogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The null parent and false attach are fixed here, so only the inflater and the component
        // vary.
        return (PartialEventCatalogItemBinding)ViewDataBinding.<PartialEventCatalogItemBinding>inflateInternal(inflater, R.layout.partial_event_catalog_item, null, false, component);
    }

    @NonNull
    public static PartialEventCatalogItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialEventCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects the binding returned for this layout id to be a
        // PartialEventCatalogItemBinding.
        return (PartialEventCatalogItemBinding)bind(component, view, R.layout.partial_event_catalog_item);
    }
}
