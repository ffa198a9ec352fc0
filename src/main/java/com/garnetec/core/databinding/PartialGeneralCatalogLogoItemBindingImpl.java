/*
 * Binds a GeneralCatalogItem to a logo tile with an image and a title, and routes a click on the
 * inner layout to the parent BaseNavigationActor, which navigates to the item. The setters store
 * the value, raise a bit in mDirtyFlags and request a rebind. executeBindings takes and clears the
 * bits and updates the image and title only when the item bit or the full-rebind bit is set. The
 * parent, observed as local field 0, is read only in the click handler.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;

public class PartialGeneralCatalogLogoItemBindingImpl extends PartialGeneralCatalogLogoItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no id-only views, so all four binding slots hold views with bound expressions.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback114;

    public PartialGeneralCatalogLogoItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PartialGeneralCatalogLogoItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields. The casts keep the base constructor's
        // order: slot 0 is the root RelativeLayout, 2 the image and 3 the title, while slot 1 is
        // kept here as mboundView1.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (com.garnetec.core.controls.StatefullDraweeView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.relativeGeneralCatalogLogoItem.setTag(null);
        this.simpledraweeItemImage.setTag(null);
        this.textItemTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback114 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Schedules the first pass with only the full-rebind bit set, and that bit is the one that
        // attaches mCallback114.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes both masks in executeBindings (0x6 and 0x4), so the title, the
                // image and the listener are all reapplied.
                mDirtyFlags = 0x4L;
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
        // Any other variable id returns false without touching state.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.GeneralCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.dal.dto.GeneralCatalogItem Item) {
        // The item is not observed, so a change inside it shows only after another setItem or
        // invalidateAll.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent) {
        // Moves observation on local field 0 to the new parent, so its notifications reach
        // onFieldChange.
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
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
        // Only BR._all notifications set the parent bit; other property ids return false and
        // request no rebind.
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
            // Taking and clearing the bits in one locked step keeps a setter that runs during the
            // pass from losing its bit.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.GeneralCatalogItem item = mItem;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        java.lang.String itemImageFileId = null;
        int textItemTitleVANDROIDVISIBLEGONEVANDROIDVISIBLE = 0;
        java.lang.String itemTitle = null;
        boolean itemTitleNullJavaLangStringFalse = false;
        boolean itemTitleIsEmptyJavaLangStringDirtyFlags8 = false;
        boolean itemTitleIsEmptyJavaLangStringFalse = false;

        if ((dirtyFlags & 0x6L) != 0) {



                // A null item leaves the title and image id null, so the title is hidden.
                if (item != null) {
                    // read item.Title
                    itemTitle = item.getTitle();
                    // read item.ImageFileId
                    itemImageFileId = item.getImageFileId();
                }


                // read (item.Title) == (null)
                itemTitleNullJavaLangStringFalse = (itemTitle) == (null);
            // In this class the title's branch bits are 0x8 for non-null and 0x10 for null; 0x8
            // gates the isEmpty call below.
            if((dirtyFlags & 0x6L) != 0) {
                if(itemTitleNullJavaLangStringFalse) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
                if (itemTitle != null) {
                    // read item.Title.isEmpty()
                    itemTitleIsEmptyJavaLangStringDirtyFlags8 = itemTitle.isEmpty();
                }
        }
        // A null title counts as empty. Null skips isEmpty and gives true; "" sets 0x8 and has
        // isEmpty true; "Radio" gives false and stays visible.
        if ((dirtyFlags & 0x6L) != 0) {



                // read (item.Title) == (null) ? true : item.Title.isEmpty()
                itemTitleIsEmptyJavaLangStringFalse = itemTitleNullJavaLangStringFalse ? true : itemTitleIsEmptyJavaLangStringDirtyFlags8;
            if((dirtyFlags & 0x6L) != 0) {
                if(itemTitleIsEmptyJavaLangStringFalse) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // A null or empty title is set GONE so it takes no layout space; any other title
                // is VISIBLE, and no line limit is set here.
                if (itemTitleIsEmptyJavaLangStringFalse) {
                    textItemTitleVANDROIDVISIBLEGONEVANDROIDVISIBLE = android.view.View.GONE;
                }
                else {
                    textItemTitleVANDROIDVISIBLEGONEVANDROIDVISIBLE = android.view.View.VISIBLE;
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The click listener never changes, so it is attached only on a full rebind.
            this.mboundView1.setOnClickListener(mCallback114);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The image is loaded from the item's ImageFileId with both Boolean options null; a
            // null id is passed through unchanged.
            com.garnetec.core.binding.BindingAdapters.setImageId(this.simpledraweeItemImage, itemImageFileId, (java.lang.Boolean)null, (java.lang.Boolean)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemTitle, itemTitle);
            this.textItemTitle.setVisibility(textItemTitleVANDROIDVISIBLEGONEVANDROIDVISIBLE);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.garnetec.core.dal.dto.GeneralCatalogItem item = mItem;
        // itemParent
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        // itemParent != null
        boolean itemParentJavaLangObjectNull = false;



        switch(sourceId) {
            // The click does nothing without a parent. Otherwise the parent is cast to
            // BaseCatalogNavigation, so it must implement that interface or a ClassCastException
            // follows. navigate gets the parent's navigation controller and the current item,
            // which may be null.
            case 1: {
                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {


                    com.garnetec.core.mvna.interfaces.BaseCatalogNavigation itemParentBaseCatalogNavigation = (com.garnetec.core.mvna.interfaces.BaseCatalogNavigation) itemParent;
                    itemParentBaseCatalogNavigation.navigate(itemParent.getNavigationController(), (com.garnetec.core.dal.dto.GeneralCatalogItem) item);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: itemParent
        0x2L: item
        0x4L: full rebind
        0x8L / 0x10L: item.Title is non-null / null
    flag mapping end*/
}
