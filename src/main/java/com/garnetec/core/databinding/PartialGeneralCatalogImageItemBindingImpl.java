/*
 * Binds a GeneralCatalogItem to a catalog card with an image, title and subtitle, and sends a
 * click on the card's inner layout to the parent BaseNavigationActor for navigation. setItem and
 * setItemParent store their value, raise a bit in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits and updates only the views fed by them. The
 * parent is observed as local field 0 but is read only when a click arrives, so a parent change on
 * its own leaves the views as they are.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;

public class PartialGeneralCatalogImageItemBindingImpl extends PartialGeneralCatalogImageItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no id-only views, so all five binding slots are views with bound expressions.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback98;

    public PartialGeneralCatalogImageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PartialGeneralCatalogImageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 counts the observed local fields, and only id 0 is used, by setItemParent. The
        // casts follow the base constructor's order: slot 0 is the root RelativeLayout, 2 the
        // image, 4 the subtitle and 3 the title.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (com.garnetec.core.controls.StatefullDraweeView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Tags of the mapped views are cleared, so the views no longer hold the markers used to
        // find them.
        this.relativeGeneralCatalogImageItem.setTag(null);
        this.simpledraweeItemImage.setTag(null);
        this.textItemSubtitle.setTag(null);
        this.textItemTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback98 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // The first scheduled pass, with only the full-rebind bit set, attaches mCallback98 and
        // sets the image aspect ratio; no later item or parent change does either again.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 on its own passes both masks in executeBindings (0x6 and 0x4), so every view
                // property is recomputed.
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
        // An unrecognised id returns false and changes nothing.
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
        // Raising 0x2 makes the next pass reread the title, subtitle and image id. The item is not
        // observed, so changes inside it need another setItem or invalidateAll.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent) {
        // Moves the observation on local field 0 to the new parent before storing it.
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
        // Only whole-object change notifications mark the parent dirty; others return false and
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
            // Copying and clearing under the lock lets a setter called mid-pass raise its bit for
            // the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.GeneralCatalogItem item = mItem;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        java.lang.String itemImageFileId = null;
        java.lang.String itemTitle = null;
        java.lang.String itemSubtitle = null;
        boolean itemSubtitleNullJavaLangStringFalse = false;
        boolean itemTitleNullJavaLangStringFalse = false;
        boolean itemSubtitleIsEmptyJavaLangStringDirtyFlags8 = false;
        int textItemSubtitleVANDROIDVISIBLEGONEVANDROIDVISIBLE = 0;
        int textItemTitleVANDROIDVISIBLEGONEVANDROIDVISIBLE = 0;
        boolean itemTitleIsEmptyJavaLangStringDirtyFlags512 = false;
        boolean itemTitleIsEmptyJavaLangStringFalse = false;
        boolean itemSubtitleIsEmptyJavaLangStringFalse = false;
        int textItemSubtitleVANDROIDVISIBLEVANDROIDTWOVANDROIDTHREE = 0;

        if ((dirtyFlags & 0x6L) != 0) {



                // A null item leaves the title, subtitle and image id null, which hides both
                // texts.
                if (item != null) {
                    // read item.Title
                    itemTitle = item.getTitle();
                    // read item.Subtitle
                    itemSubtitle = item.getSubtitle();
                    // read item.ImageFileId
                    itemImageFileId = item.getImageFileId();
                }


                // read (item.Title) == (null)
                itemTitleNullJavaLangStringFalse = (itemTitle) == (null);
                // read (item.Subtitle) == (null)
                itemSubtitleNullJavaLangStringFalse = (itemSubtitle) == (null);
            // 0x200 or 0x80 is raised only for a non-null title or subtitle, which gates the
            // isEmpty calls below; 0x400 and 0x100 mark null.
            if((dirtyFlags & 0x6L) != 0) {
                if(itemTitleNullJavaLangStringFalse) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(itemSubtitleNullJavaLangStringFalse) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        if ((dirtyFlags & 0x200L) != 0) {
                if (itemTitle != null) {
                    // read item.Title.isEmpty()
                    itemTitleIsEmptyJavaLangStringDirtyFlags512 = itemTitle.isEmpty();
                }
        }
        if ((dirtyFlags & 0x80L) != 0) {
                if (itemSubtitle != null) {
                    // read item.Subtitle.isEmpty()
                    itemSubtitleIsEmptyJavaLangStringDirtyFlags8 = itemSubtitle.isEmpty();
                }
        }
        // Null counts as empty. A null subtitle gives true without calling isEmpty; subtitle ""
        // sets 0x80 and has isEmpty true. Both hide the subtitle.
        if ((dirtyFlags & 0x6L) != 0) {



                // read (item.Title) == (null) ? true : item.Title.isEmpty()
                itemTitleIsEmptyJavaLangStringFalse = itemTitleNullJavaLangStringFalse ? true : itemTitleIsEmptyJavaLangStringDirtyFlags512;
                // read (item.Subtitle) == (null) ? true : item.Subtitle.isEmpty()
                itemSubtitleIsEmptyJavaLangStringFalse = itemSubtitleNullJavaLangStringFalse ? true : itemSubtitleIsEmptyJavaLangStringDirtyFlags8;
            if((dirtyFlags & 0x6L) != 0) {
                if(itemSubtitleIsEmptyJavaLangStringFalse) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(itemTitleIsEmptyJavaLangStringFalse) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                // GONE removes an empty text from layout rather than leaving a blank gap.
                if (itemSubtitleIsEmptyJavaLangStringFalse) {
                    textItemSubtitleVANDROIDVISIBLEGONEVANDROIDVISIBLE = android.view.View.GONE;
                }
                else {
                    textItemSubtitleVANDROIDVISIBLEGONEVANDROIDVISIBLE = android.view.View.VISIBLE;
                }
                if (itemTitleIsEmptyJavaLangStringFalse) {
                    textItemTitleVANDROIDVISIBLEGONEVANDROIDVISIBLE = android.view.View.GONE;
                }
                else {
                    textItemTitleVANDROIDVISIBLEGONEVANDROIDVISIBLE = android.view.View.VISIBLE;
                }
                // The title may take 3 lines when the subtitle is hidden as null or empty, and 2
                // lines when the subtitle is shown.
                if (itemSubtitleIsEmptyJavaLangStringFalse) {
                    textItemSubtitleVANDROIDVISIBLEVANDROIDTWOVANDROIDTHREE = 3;
                }
                else {
                    textItemSubtitleVANDROIDVISIBLEVANDROIDTWOVANDROIDTHREE = 2;
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback98);
            // The fixed ratio depends on no variable, so it is applied only on a full rebind.
            com.garnetec.core.binding.BindingAdapters.setAspectRatio(this.simpledraweeItemImage, 1.776f);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The image is loaded from the item's ImageFileId, with both Boolean options null.
            com.garnetec.core.binding.BindingAdapters.setImageId(this.simpledraweeItemImage, itemImageFileId, (java.lang.Boolean)null, (java.lang.Boolean)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemSubtitle, itemSubtitle);
            this.textItemSubtitle.setVisibility(textItemSubtitleVANDROIDVISIBLEGONEVANDROIDVISIBLE);
            this.textItemTitle.setMaxLines(textItemSubtitleVANDROIDVISIBLEVANDROIDTWOVANDROIDTHREE);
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
            // Without a parent the click is ignored. With one, the parent is cast to
            // BaseCatalogNavigation, so it must implement that interface or the click throws
            // ClassCastException. navigate gets the parent's navigation controller and the current
            // item, which may be null.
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
        0x80L / 0x100L: item.Subtitle is non-null / null
        0x200L / 0x400L: item.Title is non-null / null
    flag mapping end*/
}
