/*
 * Binds one event row shown in a card: an event catalog item and its parent navigation actor
 * supply the title, time and area, logo, speakers, status, like and comment counts, and they
 * decide which sections are visible. The setters and the observed-field callbacks set bits in a
 * shared dirty mask under a lock and then request a rebind. executeBindings later takes and clears
 * that mask, works out each visibility and width, and pushes only the values whose input bits
 * changed. Three click listeners built in the constructor go through _internalCallbackOnClick by
 * source id to navigate, open comments or toggle a like. When the parent is set, it is cast to
 * EventsCalendarActor on every rebind and on the navigation clicks.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Besides binding the views, this class receives the numbered click callbacks created below, as an
 * OnClickListener.Listener.
 */
public class PartialEventCalendarItemBindingImpl extends PartialEventCalendarItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no included bindings
     * to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The comments icon has an id but no binding expression, so it is registered here to get
        // slot 13, the last of the 14 slots passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_comments_icon, 13);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView cardView;
    @NonNull
    private final android.widget.RelativeLayout commentsContainer;
    @NonNull
    private final android.widget.TextView commentsCountText;
    @NonNull
    private final android.widget.TextView eventStatusText;
    @NonNull
    private final android.widget.RelativeLayout detailsContainer;
    @NonNull
    private final android.widget.TextView likeCountText;
    /**
     * The three listeners are created once in the constructor and attached only on a full pass
     * (bit 0x10), so later partial rebinds leave them in place.
     */
    @Nullable
    private final View.OnClickListener mNavigateCallback;
    @Nullable
    private final View.OnClickListener mCommentsCallback;
    @Nullable
    private final View.OnClickListener mLikeCallback;
    /**
     * Bit meanings are 0x1 for item.showStatusDivider, 0x2 for the cast calendar actor, 0x4 for
     * itemParent, 0x8 for item and 0x10 for everything. Bits from 0x20 upward appear only in
     * executeBindings' local copy, where they record branch outcomes. The constructor's
     * invalidateAll replaces the all-ones start with 0x10.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PartialEventCalendarItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 14-slot array by tag and by the
        // ids above; the private constructor then picks views out by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private PartialEventCalendarItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observed local fields: 0 is showStatusDivider, 1 is the cast actor
        // and 2 is itemParent, matching the cases in onFieldChange. Slot 0 is the root card
        // itself.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (com.garnetec.core.controls.EventSpeakersLayoutView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[5]
            );
        // The tags that mapBindings used to locate each view are cleared once the view has been
        // captured in a field.
        this.imageLikeIcon.setTag(null);
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.commentsContainer = (android.widget.RelativeLayout) bindings[10];
        this.commentsContainer.setTag(null);
        this.commentsCountText = (android.widget.TextView) bindings[11];
        this.commentsCountText.setTag(null);
        this.eventStatusText = (android.widget.TextView) bindings[12];
        this.eventStatusText.setTag(null);
        this.detailsContainer = (android.widget.RelativeLayout) bindings[6];
        this.detailsContainer.setTag(null);
        this.likeCountText = (android.widget.TextView) bindings[9];
        this.likeCountText.setTag(null);
        this.relativeLikeContainer.setTag(null);
        this.simpledraweeEventLogo.setTag(null);
        this.speakersLayout.setTag(null);
        this.textEventTimeAndArea.setTag(null);
        this.textEventTitle.setTag(null);
        this.viewDivider.setTag(null);
        setRootTag(root);
        // listeners
        mCommentsCallback = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        mNavigateCallback = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mLikeCallback = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // Schedules the first full bind, so every view is filled even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x10 is set, but every mask tested in executeBindings includes 0x10, so
                // this forces a complete pass.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown variable id returns false so the caller knows this binding did not take it. A
        // value of the wrong type throws ClassCastException at the casts below.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.EventCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.dal.dto.EventCatalogItem Item) {
        // The item is not registered for observation. Only assigning a new item, or a change to
        // its showStatusDivider field registered in executeBindings, triggers a rebind.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent) {
        // Registers the parent as local field 2, dropping any earlier one, so that its change
        // notifications reach onChangeItemParent.
        updateRegistration(2, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers are the local field ids passed to updateRegistration. Any other id
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeItemShowStatusDivider((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeEventsCalendarActorItemParent((com.garnetec.core.mvna.navigationactors.EventsCalendarActor) object, fieldId);
            case 2 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemShowStatusDivider(androidx.databinding.ObservableBoolean ItemShowStatusDivider, int fieldId) {
        // Only a whole-object notification (BR._all) marks the row dirty. A change to a single
        // named property returns false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEventsCalendarActorItemParent(com.garnetec.core.mvna.navigationactors.EventsCalendarActor EventsCalendarActorItemParent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed under the lock, so a change that arrives while binding
        // sets fresh bits and causes another pass, instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.EventCatalogItem item = mItem;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        java.lang.String itemCollectionName = null;
        int eventCommentsViewsVISIBLEGONE = 0;
        boolean commentsManagerIsEnabledForCollectionAndItem = false;
        java.lang.String itemEventTimeAndArea = null;
        int dynamicUtilsTernaryoperatorboolintvaluesCOMMENTEVENTLOGOVISIBIL = 0;
        java.lang.String itemImageFileId = null;
        java.lang.String itemTitle = null;
        androidx.databinding.ObservableBoolean itemShowStatusDivider = null;
        com.garnetec.core.mvna.navigationactors.EventsCalendarActor eventsCalendarActorItemParent = null;
        boolean eventsCalendarActorIsRatingEnabled = false;
        int eventRatingViewVISIBLEGONEFlagEventsCam = 0;
        boolean itemShowStatusDividerGet = false;
        boolean ratingOrCommentsEnabled = false;
        int detailsVisibility = 0;
        boolean statusRatingEnabled = false;
        boolean dividerShown = false;
        int dividerVisibility = 0;
        boolean statusWrapsContent = false;
        int statusWidth = 0;

        // Runs when the actor, the parent, the item or everything changed. With a null item, a
        // null collection name and a null item are still passed to CommentsManager.
        if ((dirtyFlags & 0x1eL) != 0) {



                if (item != null) {
                    // read item.collectionName
                    itemCollectionName = item.getCollectionName();
                }


                // read CommentsManager.getInstance().isEnabledForCollectionAndItem(item.getCollectionName(), item)
                commentsManagerIsEnabledForCollectionAndItem = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
            // Branch-outcome bits record which comment state was taken. Later blocks test 0x80000,
            // which means comments are off, to decide whether to read the rating flag again.
            if((dirtyFlags & 0x18L) != 0) {
                if(commentsManagerIsEnabledForCollectionAndItem) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x1eL) != 0) {
                if(commentsManagerIsEnabledForCollectionAndItem) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }


                // read (CommentsManager.getInstance().isEnabledForCollectionAndItem(item.getCollectionName(), item)) ? (View.VISIBLE) : (View.GONE)
                eventCommentsViewsVISIBLEGONE = ((commentsManagerIsEnabledForCollectionAndItem) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            // The item's text and image id are read only when the item itself or everything
            // changed. A null item leaves all three as null.
            if((dirtyFlags & 0x18L) != 0) {

                    if (item != null) {
                        // read item.eventTimeAndArea
                        itemEventTimeAndArea = item.getEventTimeAndArea();
                        // read item.title
                        itemTitle = item.getTitle();
                        // read item.imageFileId
                        itemImageFileId = item.getImageFileId();
                    }


                    // read (item.getImageFileId()) == (null)
                    boolean itemImageFileIdEqualsNull = (itemImageFileId) == (null);
                if((dirtyFlags & 0x18L) != 0) {
                    if(itemImageFileIdEqualsNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read ((item.getImageFileId()) == (null)) ? (View.GONE) : (View.VISIBLE)
                    dynamicUtilsTernaryoperatorboolintvaluesCOMMENTEVENTLOGOVISIBIL = ((itemImageFileIdEqualsNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // This block runs on any dirty bit, so the actor and its rating flag are refreshed even
        // when only showStatusDivider changed.
        if ((dirtyFlags & 0x1fL) != 0) {



                if (itemParent != null) {
                    // read (EventsCalendarActor) itemParent
                    eventsCalendarActorItemParent = (com.garnetec.core.mvna.navigationactors.EventsCalendarActor) itemParent;
                }
                // Local field 1 is pointed at the current actor, or cleared when it is null, so
                // its notifications set bit 0x2.
                updateRegistration(1, eventsCalendarActorItemParent);


                if (eventsCalendarActorItemParent != null) {
                    // read (EventsCalendarActor) itemParent.isRatingEnabled()
                    eventsCalendarActorIsRatingEnabled = eventsCalendarActorItemParent.isRatingEnabled();
                }
            if((dirtyFlags & 0x1fL) != 0) {
                if(eventsCalendarActorIsRatingEnabled) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x16L) != 0) {
                if(eventsCalendarActorIsRatingEnabled) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }


                // read ((EventsCalendarActor) itemParent.isRatingEnabled()) ? (View.VISIBLE) : (View.GONE)
                eventRatingViewVISIBLEGONEFlagEventsCam = ((eventsCalendarActorIsRatingEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Bit 0x2000 means rating is off, so the comments state decides ratingOrCommentsEnabled.
        // It is read again here because the 0x1e block is skipped when only bit 0x1 is dirty.
        if ((dirtyFlags & 0x2000L) != 0) {



                if (item != null) {
                    // read item.collectionName
                    itemCollectionName = item.getCollectionName();
                }


                // read CommentsManager.getInstance().isEnabledForCollectionAndItem(item.getCollectionName(), item)
                commentsManagerIsEnabledForCollectionAndItem = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
            if((dirtyFlags & 0x18L) != 0) {
                if(commentsManagerIsEnabledForCollectionAndItem) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x1eL) != 0) {
                if(commentsManagerIsEnabledForCollectionAndItem) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
        }
        if ((dirtyFlags & 0x1fL) != 0) {

                // read ((EventsCalendarActor) itemParent.isRatingEnabled()) ? (true) : (CommentsManager.getInstance().isEnabledForCollectionAndItem(item.getCollectionName(), item))
                ratingOrCommentsEnabled = ((eventsCalendarActorIsRatingEnabled) ? (true) : (commentsManagerIsEnabledForCollectionAndItem));
            if((dirtyFlags & 0x1fL) != 0) {
                if(ratingOrCommentsEnabled) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x1eL) != 0) {
                if(ratingOrCommentsEnabled) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            if((dirtyFlags & 0x1eL) != 0) {
                    // The details container shows when either rating or comments is enabled, and
                    // it is hidden only when both are off.
                    detailsVisibility = ((ratingOrCommentsEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // showStatusDivider is read and observed only when rating and comments are both off,
        // because otherwise the divider is shown anyway.
        if ((dirtyFlags & 0x20000L) != 0) {



                if (item != null) {
                    // read (item).showStatusDivider
                    itemShowStatusDivider = item.showStatusDivider;
                }
                // Re-registers local field 0 on the current item's flag. A null item or a null
                // flag drops the observation and leaves the flag read as false.
                updateRegistration(0, itemShowStatusDivider);


                if (itemShowStatusDivider != null) {
                    // read (item).showStatusDivider.get()
                    itemShowStatusDividerGet = itemShowStatusDivider.get();
                }
        }
        // Bit 0x80000 means comments are off, so the rating flag is fetched into
        // statusRatingEnabled for the status-width choice below.
        if ((dirtyFlags & 0x80000L) != 0) {

                if (eventsCalendarActorItemParent != null) {
                    // read (EventsCalendarActor) itemParent.isRatingEnabled()
                    statusRatingEnabled = eventsCalendarActorItemParent.isRatingEnabled();
                }
        }
        if ((dirtyFlags & 0x1fL) != 0) {

                // the divider shows with rating or comments, otherwise as (item).showStatusDivider says
                dividerShown = ((ratingOrCommentsEnabled) ? (true) : (itemShowStatusDividerGet));
            if((dirtyFlags & 0x1fL) != 0) {
                if(dividerShown) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                dividerVisibility = ((dividerShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x1eL) != 0) {

                // For example, comments off and rating on gives true. Comments and rating both off
                // gives false, so the status text fills the row.
                statusWrapsContent = ((commentsManagerIsEnabledForCollectionAndItem) ? (true) : (statusRatingEnabled));
            if((dirtyFlags & 0x1eL) != 0) {
                if(statusWrapsContent) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                // the status wraps its text when comments or likes share the row, otherwise it fills it
                statusWidth = ((statusWrapsContent) ? (android.view.ViewGroup.LayoutParams.WRAP_CONTENT) : (android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The like icon and count depend on both item and parent. Each one receives an active
        // colour and an inactive colour resolved from resources against its own view.
        if ((dirtyFlags & 0x1cL) != 0) {

            com.garnetec.core.binding.BindingAdapters.setLikeItemIcon(this.imageLikeIcon, item, itemParent, getColorFromResource(this.imageLikeIcon, R.color.sfa_like_icon_active_color), getColorFromResource(this.imageLikeIcon, R.color.sfa_like_icon_color), (java.lang.Boolean) null);
            com.garnetec.core.binding.BindingAdapters.setLikeItemCount(this.likeCountText, item, itemParent, getColorFromResource(this.likeCountText, R.color.sfa_like_icon_active_color), getColorFromResource(this.likeCountText, R.color.sfa_item_like_count_color), (java.lang.Boolean) null);
        }
        // The listeners and fixed speaker settings (two named speakers, speakers shown) are
        // applied only on a full pass.
        if ((dirtyFlags & 0x10L) != 0) {

            this.cardView.setOnClickListener(mNavigateCallback);
            this.commentsContainer.setOnClickListener(mCommentsCallback);
            this.relativeLikeContainer.setOnClickListener(mLikeCallback);
            this.speakersLayout.setMaxSpeakerWithName(2);
            this.speakersLayout.setShowSpeakers(true);
        }
        // Everything in this block comes from the item alone, including comment count, status,
        // logo, speakers and texts.
        if ((dirtyFlags & 0x18L) != 0) {

            this.commentsContainer.setVisibility(eventCommentsViewsVISIBLEGONE);
            com.garnetec.core.binding.BindingAdapters.setCommentsItemCount(this.commentsCountText, item, (java.lang.Boolean) null);
            com.garnetec.core.binding.BindingAdapters.bindEventStatusAndColor(this.eventStatusText, item);
            this.simpledraweeEventLogo.setVisibility(dynamicUtilsTernaryoperatorboolintvaluesCOMMENTEVENTLOGOVISIBIL);
            com.garnetec.core.binding.BindingAdapters.setImageId(this.simpledraweeEventLogo, itemImageFileId, (java.lang.Boolean) null, true);
            this.speakersLayout.setEventItem(item);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textEventTimeAndArea, itemEventTimeAndArea);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textEventTitle, itemTitle);
        }
        if ((dirtyFlags & 0x1eL) != 0) {

            com.garnetec.core.binding.BindingAdapters.setWidth(this.eventStatusText, statusWidth);
            this.detailsContainer.setVisibility(detailsVisibility);
        }
        // The like container is visible only when the calendar actor reports rating enabled. A
        // null parent hides it.
        if ((dirtyFlags & 0x16L) != 0) {

            this.relativeLikeContainer.setVisibility(eventRatingViewVISIBLEGONEFlagEventsCam);
        }
        // The speakers view gets the same parent object, uncast, whenever the parent or everything
        // changed.
        if ((dirtyFlags & 0x14L) != 0) {

            this.speakersLayout.setNavigationActor((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) itemParent);
        }
        // The divider is refreshed on any dirty bit, since it depends on rating, comments and the
        // item's showStatusDivider.
        if ((dirtyFlags & 0x1fL) != 0) {

            this.viewDivider.setVisibility(dividerVisibility);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // itemParent
        com.garnetec.core.mvna.navigationactors.EventsCalendarActor itemParent = null;
        // item
        com.garnetec.core.dal.dto.EventCatalogItem item = null;
        // itemParent != null
        boolean itemParentJavaLangObjectNull = false;



        // The sourceId is the id given to each listener in the constructor: 1 is the card, 2 is
        // the like container and 3 is the comments container.
        switch(sourceId) {
            case 1: {
                // item
                item = mItem;
                // itemParent
                itemParent = (com.garnetec.core.mvna.navigationactors.EventsCalendarActor) mItemParent;
                // itemParent != null
                itemParentJavaLangObjectNull = (itemParent) != (null);


                // Without a parent the click does nothing. The current item is passed as it is,
                // even when null.
                if (itemParentJavaLangObjectNull) {
                    // read itemParent.navigateToItem(item)
                    itemParent.navigateToItem(item);
                }
                break;
            }
            case 2: {
                // item
                item = mItem;



                com.garnetec.core.dal.RatingsManager.getInstance();

                // A like is toggled through the RatingsManager singleton only when that singleton
                // exists. No parent is needed for this case.
                if (com.garnetec.core.dal.RatingsManager.getInstance() != null) {
                    com.garnetec.core.dal.RatingsManager.getInstance().toggleLikeState(item);
                }
                break;
            }
            case 3: {
                // item
                item = mItem;
                // itemParent
                itemParent = (com.garnetec.core.mvna.navigationactors.EventsCalendarActor) mItemParent;
                // itemParent != null
                itemParentJavaLangObjectNull = (itemParent) != (null);


                // This is the same navigation as a card click, but with the extra true argument,
                // which is used for the comments area.
                if (itemParentJavaLangObjectNull) {
                    // read itemParent.navigateToItem(item, true)
                    itemParent.navigateToItem(item, true);
                }
                break;
            }
        }
    }
}
