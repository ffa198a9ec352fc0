package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem;
import com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesSecondLevelItem;

/**
 * Binds one second-level tile: the tile loads its own image into the drawee, the title and the
 * new-item marker follow the tile's properties, and a click opens the tile's catalog item
 * through the first-level row.
 */
public class PartialGeneralCatalogTilesSecondLevelItemBindingImpl extends PartialGeneralCatalogTilesSecondLevelItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public PartialGeneralCatalogTilesSecondLevelItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PartialGeneralCatalogTilesSecondLevelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 is item and 1 is itemParent.
        super(bindingComponent, root, 2
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.simpledraweeItemIcon.setTag(null);
        this.textItemTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies inside every mask below, so it alone rebinds the whole tile.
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
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((GeneralCatalogTilesSecondLevelItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((GeneralCatalogTilesFirstLevelItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable GeneralCatalogTilesSecondLevelItem Item) {
        // Registers the tile in slot 0, so its title and new-item notifications reach onChangeItem.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable GeneralCatalogTilesFirstLevelItem ItemParent) {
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
                return onChangeItem((GeneralCatalogTilesSecondLevelItem) object, fieldId);
            case 1 :
                return onChangeItemParent((GeneralCatalogTilesFirstLevelItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(GeneralCatalogTilesSecondLevelItem Item, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // The show-all tile renames itself while its image is bound.
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // The background check for new items reports here when it finishes.
        else if (fieldId == BR.deeplinkContainsNewUnreadItem) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemParent(GeneralCatalogTilesFirstLevelItem ItemParent, int fieldId) {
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
        GeneralCatalogTilesSecondLevelItem item = mItem;
        GeneralCatalogTilesFirstLevelItem itemParent = mItemParent;
        java.lang.String itemTitle = null;
        boolean itemDeeplinkContainsNewUnreadItem = false;
        int itemDeeplinkContainsNewUnreadItemViewVISIBLEViewGONE = 0;
        int itemParentAccentColor = 0;

        if ((dirtyFlags & 0x15L) != 0) {

                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {

                if (item != null) {
                    // read item.deeplinkContainsNewUnreadItem; the first read starts the check
                    itemDeeplinkContainsNewUnreadItem = androidx.databinding.ViewDataBinding.safeUnbox(item.getDeeplinkContainsNewUnreadItem());
                }
                // read item.deeplinkContainsNewUnreadItem ? View.VISIBLE : View.GONE
                itemDeeplinkContainsNewUnreadItemViewVISIBLEViewGONE = itemDeeplinkContainsNewUnreadItem ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x12L) != 0) {

                if (itemParent != null) {
                    // read itemParent.accentColor
                    itemParentAccentColor = itemParent.getAccentColor();
                }
        }
        // The tile picks its icon, image or show-all look itself, so a new tile hands it the
        // drawee once per bind.
        if ((dirtyFlags & 0x11L) != 0) {

            if (item != null) {
                item.bindSimpleDraweeView(this.simpledraweeItemIcon);
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemTitle, itemTitle);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.mboundView3.setVisibility(itemDeeplinkContainsNewUnreadItemViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            com.garnetec.core.binding.BindingAdapters.setAccentColor(this.mboundView3, itemParentAccentColor);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // itemParent
        GeneralCatalogTilesFirstLevelItem itemParent = mItemParent;
        // item
        GeneralCatalogTilesSecondLevelItem item = mItem;
        // Both are needed: the parent navigates and the tile supplies the item. The show-all
        // tile asks to skip its item's deep link.
        if ((itemParent) != (null) && (item) != (null)) {
            itemParent.navigate(item.getGeneralCatalogItem(), item.getIgnoreDeeplinkOnOpen());
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): itemParent
        flag 2 (0x4L): item.title
        flag 3 (0x8L): item.deeplinkContainsNewUnreadItem
        flag 4 (0x10L): null
    flag mapping end*/
}
