/*
 * Binds the catalog group-title row through a bit set of dirty flags. setItem marks 0x2 and
 * invalidateAll sets 0x4, and each of them requests a rebind. executeBindings copies the flags and
 * clears them under the lock. When 0x2 or 0x4 is set, it writes the item's group title into the
 * TextView and hides the view with GONE if that title is null or empty. setItemParent only stores
 * its value: it sets no flag and requests no rebind.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;

/**
 * Shows a general catalog group title and hides it when the title is null or empty.
 */
public class PartialGeneralCatalogTitleItemBindingImpl extends PartialGeneralCatalogTitleItemBinding {

    /**
     * Both tables are null because the layout includes no other layouts and maps no extra view
     * ids.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public PartialGeneralCatalogTitleItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills two slots: index 0 is the FrameLayout root and index 1 is the title
        // TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PartialGeneralCatalogTitleItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single local field is the itemParent slot, which onFieldChange handles as case 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing the tags removes the binding tags that mapBindings read during mapping.
        this.mboundView0.setTag(null);
        this.textItemTitle.setTag(null);
        setRootTag(root);
        // This first pass binds even when no item has been set: with a null item the text becomes
        // null and the row is GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces all the bits instead of OR-ing them in; 0x4 still falls
                // inside the 0x6 mask, so the title branch runs.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts as all ones, so this returns true until the first executeBindings
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // For example, setVariable(BR.item, x) calls setItem and returns true, while an unknown id
        // returns false and changes nothing.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.GeneralCatalogActorView.TitleGeneralCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.GeneralCatalogActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogActorView.TitleGeneralCatalogItem Item) {
        // The field is written before the flag and the rebind request, so the next pass reads the
        // new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.GeneralCatalogActor ItemParent) {
        // This setter only stores the value: it marks no flag, sends no notification and requests
        // no rebind.
        this.mItemParent = ItemParent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.GeneralCatalogActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.GeneralCatalogActor ItemParent, int fieldId) {
        // Only a whole-object change (BR._all) marks 0x1; every other field id returns false.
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
            // Copying and clearing the flags under the lock means any flag set during this pass is
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        int itemTitleGONEVISIBLE = 0;
        com.garnetec.core.mvna.actorviews.GeneralCatalogActorView.TitleGeneralCatalogItem item = mItem;
        boolean itemTitleNull = false;
        boolean itemTitleEmpty = false;
        boolean itemTitleHidden = false;

        // The 0x6 mask means item changed (0x2) or all bindings were invalidated (0x4).
        if ((dirtyFlags & 0x6L) != 0) {

                if (item != null) {
                    // read item.groupTitle
                    itemTitle = item.getGroupTitle();
                }

                // read item.groupTitle == null
                itemTitleNull = (itemTitle) == (null);
            if((dirtyFlags & 0x6L) != 0) {
                if(itemTitleNull) {
                        // 0x10 and 0x8 are local bits that record which side of the null test was
                        // taken; only 0x8 leads to the isEmpty call.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // flag 0x8L is only set when item.groupTitle is not null
        if ((dirtyFlags & 0x8L) != 0) {
                if (itemTitle != null) {
                    // read item.groupTitle.isEmpty()
                    itemTitleEmpty = itemTitle.isEmpty();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // read item.groupTitle == null ? true : item.groupTitle.isEmpty()
                itemTitleHidden = ((itemTitleNull) ? (true) : (itemTitleEmpty));
            if((dirtyFlags & 0x6L) != 0) {
                if(itemTitleHidden) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read (item.groupTitle == null ? true : item.groupTitle.isEmpty()) ? View.GONE : View.VISIBLE
                itemTitleGONEVISIBLE = ((itemTitleHidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Text and visibility are updated under the same flag test, so a hidden row still
            // holds the current title.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemTitle, itemTitle);
            this.textItemTitle.setVisibility(itemTitleGONEVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemParent
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/
}
