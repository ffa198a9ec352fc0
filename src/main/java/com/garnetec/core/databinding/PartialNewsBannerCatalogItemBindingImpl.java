/*
 * Binds one news banner tile from a NewsBannerListItem (item) and a NewsCatalogActor (itemParent).
 * The image view appears only when an image file id exists, the title text is hidden when null or
 * empty, and a marker image appears when the item reports a new unread deeplink item. Both
 * variables are registered as observables, so a whole-object change or a change of
 * deeplinkContainsNewUnreadItem sets dirty bits, and executeBindings refreshes just the affected
 * views. Clicks on the inner linear layout go through one click callback to
 * itemParent.navigateToBanner with the item's NewsBannerItem.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;

public class PartialNewsBannerCatalogItemBindingImpl extends PartialNewsBannerCatalogItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no ids listed, every view in the bindings array, slots 0 through 4, is found
        // through the layout's tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final com.garnetec.core.controls.StatefullDraweeView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public PartialNewsBannerCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PartialNewsBannerCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields give observer slot 0 for item and slot 1 for itemParent.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.garnetec.core.controls.StatefullDraweeView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is inside every mask tested in executeBindings (0xd, 0x9 and 0x8), so the
                // first pass binds all views and the click listener.
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.adapters.dto.NewsBannerListItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.NewsCatalogActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.NewsBannerListItem Item) {
        // updateRegistration stops listening to the previous item and listens to the new one in
        // slot 0, so its property changes reach onFieldChange; a null item simply leaves the slot
        // unregistered.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.NewsCatalogActor ItemParent) {
        // Bit 0x2 lies in none of the masks that executeBindings tests, so a new parent changes no
        // view; the click callback reads the parent field when a click happens.
        updateRegistration(1, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.garnetec.core.mvna.actorviews.adapters.dto.NewsBannerListItem) object, fieldId);
            case 1 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.NewsCatalogActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.garnetec.core.mvna.actorviews.adapters.dto.NewsBannerListItem Item, int fieldId) {
        // A whole-object change marks bit 0x1, which refreshes the image, the title and the unread
        // marker.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.deeplinkContainsNewUnreadItem) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.NewsCatalogActor ItemParent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.adapters.dto.NewsBannerListItem item = mItem;
        com.garnetec.core.mvna.navigationactors.NewsCatalogActor itemParent = mItemParent;
        boolean itemDeeplinkContainsNewUnreadItem = false;
        int itemDeeplinkContainsNewUnreadItemAndroidViewVISIBLEAndroidViewGONE = 0;
        java.lang.String itemImageFileId = null;
        boolean itemTitleNull = false;
        int itemTitleEmptyAndroidViewGONEViewVISIBLE = 0;
        boolean itemTitleEmpty = false;
        java.lang.String itemTitle = null;
        int itemImageFileIdAndroidViewGONEViewVISIBLE = 0;

        // 0xd selects a new item, a change of the unread flag, or a full refresh.
        if ((dirtyFlags & 0xdL) != 0) {

                if (item != null) {
                    // read item.deeplinkContainsNewUnreadItem
                    itemDeeplinkContainsNewUnreadItem = androidx.databinding.ViewDataBinding.safeUnbox(item.getDeeplinkContainsNewUnreadItem());
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(itemDeeplinkContainsNewUnreadItem) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read item.deeplinkContainsNewUnreadItem ? View.VISIBLE : View.GONE
                itemDeeplinkContainsNewUnreadItemAndroidViewVISIBLEAndroidViewGONE = itemDeeplinkContainsNewUnreadItem ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // 0x9 selects a new item or a full refresh; an unread-flag change alone does not reread
        // the title or image id.
        if ((dirtyFlags & 0x9L) != 0) {

                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.imageFileId
                    itemImageFileId = item.getImageFileId();
                }


            // A null title is later treated as empty; bit 0x200 or 0x100 records which case
            // applies, and only 0x100 lets isEmpty be called.
            itemTitleNull = (itemTitle) == (null);
                // read item.imageFileId == null
            boolean itemImageFileIdNull = (itemImageFileId) == (null);
            if((dirtyFlags & 0x9L) != 0) {
                if(itemTitleNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(itemImageFileIdNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read item.imageFileId == null ? View.GONE : View.VISIBLE
                itemImageFileIdAndroidViewGONEViewVISIBLE = ((itemImageFileIdNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // 0x100 is set only when the title is non-null, so isEmpty is never called on null.
        if ((dirtyFlags & 0x100L) != 0) {

                if (itemTitle != null) {
                    // read item.title.isEmpty()
                    itemTitleEmpty = itemTitle.isEmpty();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {

                // A null title forces the empty case; for example, null or "" gives GONE, and
                // "Weekly news" gives VISIBLE.
                if(itemTitleNull){
                    itemTitleEmpty = true;
                }
                // read item.title.isEmpty() ? View.GONE : View.VISIBLE
                itemTitleEmptyAndroidViewGONEViewVISIBLE = ((itemTitleEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener goes on the linear layout at slot 1, not on the root, so only that area
            // responds to clicks.
            this.mboundView1.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.mboundView2.setVisibility(itemImageFileIdAndroidViewGONEViewVISIBLE);
            // The image id goes to the adapter even when it is null, with the view already set to
            // GONE, and the two optional flags are passed as null.
            com.garnetec.core.binding.BindingAdapters.setImageId(this.mboundView2, itemImageFileId, (java.lang.Boolean) null, (java.lang.Boolean) null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemTitle);
            this.mboundView3.setVisibility(itemTitleEmptyAndroidViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The marker's visibility is refreshed by any bit in 0xd, including the narrow
            // unread-flag change.
            this.mboundView4.setVisibility(itemDeeplinkContainsNewUnreadItemAndroidViewVISIBLEAndroidViewGONE);
        }
    }
    /**
     * Navigation happens only when both the parent and the item are non-null at click time;
     * whatever getNewsBannerItem returns, including null, is passed on unchanged.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // itemParent
        com.garnetec.core.mvna.navigationactors.NewsCatalogActor itemParent = mItemParent;
        // itemParent != null
        boolean itemParentJavaLangObjectNull = false;
        // item
        com.garnetec.core.mvna.actorviews.adapters.dto.NewsBannerListItem item = mItem;
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item.newsBannerItem
        com.garnetec.core.dal.dto.NewsBannerItem itemNewsBannerItem = null;



        itemParentJavaLangObjectNull = (itemParent) != (null);
        itemJavaLangObjectNull = (item) != (null);
        if (itemParentJavaLangObjectNull) {




            if (itemJavaLangObjectNull) {
                // read item.newsBannerItem
                itemNewsBannerItem = item.getNewsBannerItem();


                itemParent.navigateToBanner(itemNewsBannerItem);
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): itemParent
        flag 2 (0x4L): item.deeplinkContainsNewUnreadItem
        flag 3 (0x8L): null
        flag 4 (0x10L): item.deeplinkContainsNewUnreadItem ? View.VISIBLE : View.GONE
        flag 5 (0x20L): item.deeplinkContainsNewUnreadItem ? View.VISIBLE : View.GONE
        flag 6 (0x40L): item.imageFileId == null ? View.GONE : View.VISIBLE
        flag 7 (0x80L): item.imageFileId == null ? View.GONE : View.VISIBLE
        flag 8 (0x100L): item.title == null ? true : item.title.isEmpty()
        flag 9 (0x200L): item.title == null ? true : item.title.isEmpty()
    flag mapping end*/
}
