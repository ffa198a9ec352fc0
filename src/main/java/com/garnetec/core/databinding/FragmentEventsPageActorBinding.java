/*
 * Holds typed references to every view in the events page layout, plus three bindable values
 * (item, itemParent, commentsView) that a concrete subclass turns into view state. Callers get an
 * instance from one of the static inflate or bind factories, all of which resolve to the same
 * layout resource. They then assign values through the abstract setters, and the getters return
 * whatever the subclass last stored. The two included partial layouts are exposed as binding
 * objects rather than plain views, and they are registered as contained bindings at construction.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.controls.comments.CommentsNestedScrollView;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.mvna.navigationactors.EventsPageActor;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

public abstract class FragmentEventsPageActorBinding extends ViewDataBinding {

    /**
     * The view that the subclass fills with item data (visibility, object id, schema id, comment
     * id); the separate mCommentsView value is not this field and is only forwarded to the partial
     * bindings.
     */
    public final CommentsRecyclerView commentsLayout;

    public final FlexboxLayout flexboxTagsContainer;

    public final View framePageLoading;

    public final ImageView imageCommentsIcon;

    public final ImageView imageEventArea;

    public final ImageView imageEventTime;

    public final ImageView imageLikeIcon;

    public final View imageToolbarShadow;

    public final View includeInternalToolbar;

    public final LinearLayout linearEventArea;

    public final LinearLayout linearEventTime;

    public final CommentsNestedScrollView nestedScrollView;

    /**
     * Typed as a binding rather than a View so its own variables can be set; the subclass passes
     * commentsView to it on each rebind.
     */
    public final PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator;

    /**
     * Receives item, commentsView and a background colour from the subclass's binding pass.
     */
    public final PartialCommentsEditBinding partialCommentsEdit;

    public final View partialForbiddenErrorPlaceholder;

    public final RecyclerView recyclerEventChildEventsContainer;

    public final RecyclerView recyclerEventContactsContainer;

    public final View refreshPanelLayout;

    public final RelativeLayout relativeActionContainer;

    public final RelativeLayout relativeCommentsContainer;

    public final RelativeLayout relativeEventChildEvents;

    public final RelativeLayout relativeEventContacts;

    public final RelativeLayout relativeEventInfo;

    public final RelativeLayout relativeEventReadMore;

    public final RelativeLayout relativeHeaderContainer;

    public final RelativeLayout relativeLikeLayout;

    public final SimpleDraweeView simpledraweeEventLogo;

    public final TextView textCommentsTitle;

    public final TextView textEventArea;

    public final TextView textEventTime;

    public final TextView textEventTitle;

    public final TextView textLikeCount;

    public final TextView textReadMore;

    public final TextView textShowAllContacts;

    public final TextView textShowAllEvents;

    public final TextView textSpeakersTitle;

    public final TextView textStatusButton;

    public final WebView webHtmlView;

    /**
     * Written only through setItem in the subclass; the binding pass reads it from a local copy,
     * so a concurrent set takes effect on the next pass.
     */
    @Bindable
    protected EventCatalogItem mItem;

    /**
     * Unlike the other two variables, the subclass registers this value as observable slot 0, so a
     * whole-object change notification from it marks the binding dirty.
     */
    @Bindable
    protected EventsPageActor mItemParent;

    @Bindable
    protected CommentsRecyclerView mCommentsView;

    /**
     * The view arguments are positional and must arrive in exactly this order; _localFieldCount is
     * the number of observable slots the subclass tracks (the subclass passes 3, one for
     * itemParent and one for each included binding).
     */
    protected FragmentEventsPageActorBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CommentsRecyclerView commentsLayout, FlexboxLayout flexboxTagsContainer, View framePageLoading,
        ImageView imageCommentsIcon, ImageView imageEventArea, ImageView imageEventTime,
        ImageView imageLikeIcon, View imageToolbarShadow, View includeInternalToolbar,
        LinearLayout linearEventArea, LinearLayout linearEventTime, CommentsNestedScrollView nestedScrollView,
        PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator,
        PartialCommentsEditBinding partialCommentsEdit, View partialForbiddenErrorPlaceholder,
        RecyclerView recyclerEventChildEventsContainer, RecyclerView recyclerEventContactsContainer,
        View refreshPanelLayout, RelativeLayout relativeActionContainer,
        RelativeLayout relativeCommentsContainer, RelativeLayout relativeEventChildEvents,
        RelativeLayout relativeEventContacts, RelativeLayout relativeEventInfo,
        RelativeLayout relativeEventReadMore, RelativeLayout relativeHeaderContainer,
        RelativeLayout relativeLikeLayout, SimpleDraweeView simpledraweeEventLogo, TextView textCommentsTitle,
        TextView textEventArea, TextView textEventTime, TextView textEventTitle, TextView textLikeCount,
        TextView textReadMore, TextView textShowAllContacts, TextView textShowAllEvents,
        TextView textSpeakersTitle, TextView textStatusButton, WebView webHtmlView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentsLayout = commentsLayout;
        this.flexboxTagsContainer = flexboxTagsContainer;
        this.framePageLoading = framePageLoading;
        this.imageCommentsIcon = imageCommentsIcon;
        this.imageEventArea = imageEventArea;
        this.imageEventTime = imageEventTime;
        this.imageLikeIcon = imageLikeIcon;
        this.imageToolbarShadow = imageToolbarShadow;
        this.includeInternalToolbar = includeInternalToolbar;
        this.linearEventArea = linearEventArea;
        this.linearEventTime = linearEventTime;
        this.nestedScrollView = nestedScrollView;
        this.partialCommentsDeleteIndicator = partialCommentsDeleteIndicator;
        // Links each included binding to this one, so a rebind request from the child is scheduled
        // through this parent and not on its own.
        setContainedBinding(this.partialCommentsDeleteIndicator);
        this.partialCommentsEdit = partialCommentsEdit;
        setContainedBinding(this.partialCommentsEdit);
        this.partialForbiddenErrorPlaceholder = partialForbiddenErrorPlaceholder;
        this.recyclerEventChildEventsContainer = recyclerEventChildEventsContainer;
        this.recyclerEventContactsContainer = recyclerEventContactsContainer;
        this.refreshPanelLayout = refreshPanelLayout;
        this.relativeActionContainer = relativeActionContainer;
        this.relativeCommentsContainer = relativeCommentsContainer;
        this.relativeEventChildEvents = relativeEventChildEvents;
        this.relativeEventContacts = relativeEventContacts;
        this.relativeEventInfo = relativeEventInfo;
        this.relativeEventReadMore = relativeEventReadMore;
        this.relativeHeaderContainer = relativeHeaderContainer;
        this.relativeLikeLayout = relativeLikeLayout;
        this.simpledraweeEventLogo = simpledraweeEventLogo;
        this.textCommentsTitle = textCommentsTitle;
        this.textEventArea = textEventArea;
        this.textEventTime = textEventTime;
        this.textEventTitle = textEventTitle;
        this.textLikeCount = textLikeCount;
        this.textReadMore = textReadMore;
        this.textShowAllContacts = textShowAllContacts;
        this.textShowAllEvents = textShowAllEvents;
        this.textSpeakersTitle = textSpeakersTitle;
        this.textStatusButton = textStatusButton;
        this.webHtmlView = webHtmlView;
    }

    /**
     * Implementations only store the value, set a dirty bit and request a rebind; views change
     * later, when pending bindings execute.
     */
    public abstract void setItem(@Nullable EventCatalogItem item);

    /**
     * Returns the last value passed to setItem, or null if none was set.
     */
    @Nullable
    public EventCatalogItem getItem() {
        return mItem;
    }

    public abstract void setItemParent(@Nullable EventsPageActor itemParent);

    @Nullable
    public EventsPageActor getItemParent() {
        return mItemParent;
    }

    public abstract void setCommentsView(@Nullable CommentsRecyclerView commentsView);

    @Nullable
    public CommentsRecyclerView getCommentsView() {
        return mCommentsView;
    }

    /**
     * Uses the application-wide default binding component; root and attachToRoot behave as in
     * LayoutInflater.inflate.
     */
    @NonNull
    public static FragmentEventsPageActorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentEventsPageActorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends here with the same layout resource, so all of them yield the
        // same view tree.
        return ViewDataBinding.<FragmentEventsPageActorBinding>inflateInternal(inflater, R.layout.fragment_events_page_actor, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent: root is null and attachToRoot is false, so no parent layout
     * parameters are generated for the new root view.
     */
    @NonNull
    public static FragmentEventsPageActorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentEventsPageActorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<FragmentEventsPageActorBinding>inflateInternal(inflater, R.layout.fragment_events_page_actor, null, false, component);
    }

    /**
     * Binds to a view that is already inflated; the view must be the root of this layout for the
     * lookup to succeed.
     */
    @NonNull
    public static FragmentEventsPageActorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentEventsPageActorBinding bind(@NonNull View view, @Nullable Object component) {
        // Delegates to ViewDataBinding's static bind with this layout's resource id and casts the
        // result to this type.
        return (FragmentEventsPageActorBinding)bind(component, view, R.layout.fragment_events_page_actor);
    }
}
