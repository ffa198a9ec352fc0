/*
 * Binds one event catalog entry to its row views. An EventCatalogItem supplies the title, start
 * and end times, area, speakers and tag colour. A BaseNavigationActor supplies the accent colour
 * and navigation, and two Boolean switches control the speakers and the tag indicator. Each setter
 * stores its value, ORs a bit into mDirtyFlags and requests a rebind; executeBindings later takes
 * those bits, recomputes only the values whose inputs changed and pushes them to the views. Clicks
 * on the row and on the favourites block come back through _internalCallbackOnClick, keyed by the
 * source ids 1 and 2 given to the two listeners.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Implementing the callback Listener lets both click listeners built in the constructor route back
 * into _internalCallbackOnClick with their own source id.
 */
public class PartialEventCatalogItemBindingImpl extends PartialEventCatalogItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * relative_item_block has an id but no binding expression; mapping it to slot 10 puts it in
     * bindings[10], the last of the 11 slots the public constructor asks mapBindings for.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.relative_item_block, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback57;
    /**
     * Click listener with source id 1, attached to the row's LinearLayout mboundView1 to open the
     * event.
     */
    private final android.view.View.OnClickListener mCallback56;

    public PartialEventCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PartialEventCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields; slot 0 is taken by itemParent in
        // setItemParent and onFieldChange. Each view is cast from its slot index, so the order
        // must follow the layout's numbering.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[10]
            , (com.garnetec.core.controls.EventSpeakersLayoutView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[2]
            );
        // Clear the tags mapBindings used to locate each bound view, so no binding markers stay on
        // the views.
        this.imageAddToFavorites.setTag(null);
        this.layoutAddToFavorites.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.speakersLayout.setTag(null);
        this.textBeginAt.setTag(null);
        this.textEndAt.setTag(null);
        this.textEventCatalogItemArea.setTag(null);
        this.textTitle.setTag(null);
        this.viewTagIndicator.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback57 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        mCallback56 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings fills every view and attaches both
        // click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the catch-all bit: every mask that pushes values to views (0x13, 0x12,
                // 0x11, 0x14, 0x18, 0x10) includes it, so this alone forces a full rebind.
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
        // Routes a variable by its BR id to the typed setter; an unknown id returns false so the
        // caller learns this layout has no such variable. A value of the wrong type fails at the
        // cast.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.EventCatalogItem) variable);
        }
        else if (BR.showEventSpeakers == variableId) {
            setShowEventSpeakers((java.lang.Boolean) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) variable);
        }
        else if (BR.showTags == variableId) {
            setShowTags((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.dal.dto.EventCatalogItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x2 is picked up by masks 0x12 and 0x13 in executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setShowEventSpeakers(@Nullable java.lang.Boolean ShowEventSpeakers) {
        this.mShowEventSpeakers = ShowEventSpeakers;
        synchronized(this) {
            // Bit 0x4 only drives speakersLayout.setShowSpeakers (mask 0x14).
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.showEventSpeakers);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent) {
        // Registers ItemParent as observable local field 0, so later changes inside it reach
        // onFieldChange and set the same bit 0x1 as this setter.
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }
    @Override
    public void setShowTags(@Nullable java.lang.Boolean ShowTags) {
        this.mShowTags = ShowTags;
        synchronized(this) {
            // Bit 0x8 only drives the tag indicator's visibility (mask 0x18).
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.showTags);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent, int fieldId) {
        // Only a BR._all notification marks itemParent dirty; a single-property change returns
        // false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Take and clear the pending bits under the lock; a setter that runs during binding
            // sets fresh bits and gets a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String collectionName = null;
        com.garnetec.core.dal.dto.EventCatalogItem item = mItem;
        boolean isEnabledForCollection = false;
        int isEnabledForCollectionVISIBLEGONE = 0;
        java.lang.Boolean showEventSpeakers = mShowEventSpeakers;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        com.garnetec.core.dal.dto.AreaCatalogItem itemArea = null;
        boolean itemAreaIsNull = false;
        java.lang.String itemAreaTitle = null;
        boolean itemAreaTitleNull = false;
        boolean itemAreaHidden = false;
        int itemAreaGONEVISIBLE = 0;
        java.lang.String itemEndAtTimeString = null;
        boolean itemEndAtTimeStringNull = false;
        boolean itemEndAtTimeStringEmpty = false;
        boolean itemEndAtTimeStringHidden = false;
        int itemEndAtGONEVISIBLE = 0;
        int itemParentAccentColor = 0;
        java.lang.Boolean showTags = mShowTags;
        boolean showTagsNull = false;
        boolean showTagsOrTrue = false;
        int showTagsVISIBLEGONE = 0;
        java.lang.String itemTitle = null;
        java.lang.String itemBeginAtString = null;

        // 0x13 means itemParent, item or a full rebind is pending. The accent colour is read for
        // any of these, but the item fields only when item or a full rebind is pending (0x12).
        if ((dirtyFlags & 0x13L) != 0) {
            if ((dirtyFlags & 0x12L) != 0) {

                // With a null item every field stays null: the texts are cleared, the area and end
                // time are hidden, and isEnabledForCollection is asked about a null collection
                // name.
                if (item != null) {
                    // read item.collectionName
                    collectionName = item.getCollectionName();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.beginAtString
                    itemBeginAtString = item.getBeginAtString();
                    // read item.area
                    itemArea = item.getArea();
                    // read item.endAtTimeString
                    itemEndAtTimeString = item.getEndAtTimeString();
                }

                // read FavoritesManager.getInstance().isEnabledForCollection(item.collectionName)
                isEnabledForCollection = com.garnetec.core.dal.FavoritesManager.getInstance().isEnabledForCollection(collectionName);
                // read item.area == null
                itemAreaIsNull = (itemArea) == (null);
                // read item.endAtTimeString == null
                itemEndAtTimeStringNull = (itemEndAtTimeString) == (null);
                // The bits from 0x20 upward exist only in this local copy and record which branch
                // was taken, so later steps read only values that exist; the area title's null
                // check, for instance, runs only under 0x80, which is set when item.area is not
                // null.
                if((dirtyFlags & 0x12L) != 0) {
                    if(isEnabledForCollection) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                if((dirtyFlags & 0x12L) != 0) {
                    if(itemAreaIsNull) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x12L) != 0) {
                    if(itemEndAtTimeStringNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                if (itemArea != null) {
                    // read item.area.title
                    itemAreaTitle = itemArea.getTitle();
                }
                // read FavoritesManager.getInstance().isEnabledForCollection(item.collectionName) ? View.VISIBLE : View.GONE
                isEnabledForCollectionVISIBLEGONE = ((isEnabledForCollection) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Read whenever item or itemParent changes, so setFavoriteItem always gets the current
            // colour even when only the item changed.
            if (itemParent != null) {
                // read itemParent.accentColor
                itemParentAccentColor = itemParent.getAccentColor();
            }
        }
        // showTags is a boxed Boolean; its null check must come before it is unboxed further down.
        if ((dirtyFlags & 0x18L) != 0) {
                // read showTags == null
                showTagsNull = (showTags) == (null);
            if((dirtyFlags & 0x18L) != 0) {
                if(showTagsNull) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
        }
        // flag 0x80L is only set when item.area is not null
        if ((dirtyFlags & 0x80L) != 0) {
                // read item.area.title == null
                itemAreaTitleNull = (itemAreaTitle) == (null);
        }
        // flag 0x20L is only set when item.endAtTimeString is not null
        if ((dirtyFlags & 0x20L) != 0) {
                if (itemEndAtTimeString != null) {
                    // read item.endAtTimeString.isEmpty()
                    itemEndAtTimeStringEmpty = itemEndAtTimeString.isEmpty();
                }
        }
        // A null showTags counts as true, so the indicator is VISIBLE unless showTags is
        // explicitly false. For example, setShowTags(false) sets 0x8, showTagsOrTrue is false and
        // viewTagIndicator goes GONE.
        if ((dirtyFlags & 0x18L) != 0) {
                // read showTags == null ? true : showTags
                showTagsOrTrue = ((showTagsNull) ? (true) : (showTags));
            if((dirtyFlags & 0x18L) != 0) {
                if(showTagsOrTrue) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                // read (showTags == null ? true : showTags) ? View.VISIBLE : View.GONE
                showTagsVISIBLEGONE = ((showTagsOrTrue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The end time shows only when it is non-null and non-empty, and the area only when it and
        // its title are non-null. For example, an endAtTimeString of "" takes 0x20, isEmpty gives
        // true and textEndAt goes GONE; an area with a null title takes 0x80 and hides the area
        // text.
        if ((dirtyFlags & 0x12L) != 0) {
                // read item.endAtTimeString == null ? true : item.endAtTimeString.isEmpty()
                itemEndAtTimeStringHidden = ((itemEndAtTimeStringNull) ? (true) : (itemEndAtTimeStringEmpty));
                // read item.area == null ? true : item.area.title == null
                itemAreaHidden = ((itemAreaIsNull) ? (true) : (itemAreaTitleNull));
            if((dirtyFlags & 0x12L) != 0) {
                if(itemEndAtTimeStringHidden) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x12L) != 0) {
                if(itemAreaHidden) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                itemEndAtGONEVISIBLE = ((itemEndAtTimeStringHidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                itemAreaGONEVISIBLE = ((itemAreaHidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // setFavoriteItem needs both the item and the parent's accent colour, so it runs when
        // either one changes.
        if ((dirtyFlags & 0x13L) != 0) {
                com.garnetec.core.binding.BindingAdapters.setFavoriteItem(this.imageAddToFavorites, item, itemParentAccentColor, itemParent);
        }
        // The listeners never change, so they are attached only on a full rebind, which the
        // constructor's invalidateAll guarantees at least once.
        if ((dirtyFlags & 0x10L) != 0) {

            this.layoutAddToFavorites.setOnClickListener(mCallback57);
            this.mboundView1.setOnClickListener(mCallback56);
        }
        // Everything here depends on item alone; a change to itemParent or to the switches leaves
        // these views untouched.
        if ((dirtyFlags & 0x12L) != 0) {

            this.layoutAddToFavorites.setVisibility(isEnabledForCollectionVISIBLEGONE);
            this.speakersLayout.setEventItem(item);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textBeginAt, itemBeginAtString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textEndAt, itemEndAtTimeString);
            this.textEndAt.setVisibility(itemEndAtGONEVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textEventCatalogItemArea, itemAreaTitle);
            this.textEventCatalogItemArea.setVisibility(itemAreaGONEVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, itemTitle);
            com.garnetec.core.binding.BindingAdapters.setTagsForColor(this.viewTagIndicator, item);
        }
        // A new itemParent updates the speakers' navigation actor and the start time's colour
        // without the item fields being read again.
        if ((dirtyFlags & 0x11L) != 0) {

            this.speakersLayout.setNavigationActor(itemParent);
            com.garnetec.core.binding.BindingAdapters.bindTextColor(this.textBeginAt, itemParentAccentColor);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.speakersLayout.setShowSpeakers(showEventSpeakers);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.viewTagIndicator.setVisibility(showTagsVISIBLEGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // sourceId is the id given to each OnClickListener in the constructor: 2 comes from
        // layoutAddToFavorites and 1 from the row.
        switch(sourceId) {
            case 2: {
                // toggle the favorite state of the item
                com.garnetec.core.dal.dto.EventCatalogItem item = mItem;
                com.garnetec.core.dal.FavoritesManager.getInstance();
                if (com.garnetec.core.dal.FavoritesManager.getInstance() != null) {
                    // Uses mItem as it is at click time, which may be null, and passes this
                    // binding along with it.
                    com.garnetec.core.dal.FavoritesManager.getInstance().toggleFavState(item, this);
                }
                break;
            }
            case 1: {
                // open the event page
                com.garnetec.core.dal.dto.EventCatalogItem item = mItem;
                com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
                // With no itemParent there is no navigation controller, so the click does nothing.
                if (itemParent != null) {
                    com.garnetec.core.mvna.navigationactors.EventsPageActor.navigate(itemParent.getNavigationController(), item);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemParent
        flag 1 (0x2L): item
        flag 2 (0x4L): showEventSpeakers
        flag 3 (0x8L): showTags
        flag 4 (0x10L): null
    flag mapping end*/
}
