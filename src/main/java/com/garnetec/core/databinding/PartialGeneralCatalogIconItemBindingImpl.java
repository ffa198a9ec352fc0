/*
 * Binds a GeneralCatalogItem and a BaseNavigationActor parent to a catalog row holding an icon,
 * title, subtitle, tag indicator and an add-to-favorites block. setItem and setItemParent store
 * the value, set a bit in mDirtyFlags and request a rebind. executeBindings later takes and clears
 * those bits under the lock and pushes only the view properties whose inputs changed. The parent
 * is also observed as local field 0, so a whole-object change notification from it marks it dirty
 * again through onFieldChange. Both click listeners route back into _internalCallbackOnClick:
 * source id 1 navigates to the item and source id 2 toggles its favorite state.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Serves as the Listener for both OnClickListener instances created in the constructor, so both
 * clicks land in _internalCallbackOnClick and are told apart only by their source id.
 */
public class PartialGeneralCatalogIconItemBindingImpl extends PartialGeneralCatalogIconItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no bound expressions take the last three of the eleven binding
        // slots (8, 9 and 10); executeBindings never touches them, and they are only handed to the
        // base class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.relative_item_block, 8);
        sViewsWithIds.put(R.id.relative_icon_block, 9);
        sViewsWithIds.put(R.id.relative_text_block, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback90;
    private final android.view.View.OnClickListener mCallback91;

    public PartialGeneralCatalogIconItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills an 11-entry array: slots 0 to 7 are views
        // with bound expressions, and slots 8 to 10 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PartialGeneralCatalogIconItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, matching the single updateRegistration(0,
        // ...) call in setItemParent. The casts must stay in the base constructor's parameter
        // order; for example, slot 7 is the favorites image, slot 3 the icon and slot 2 the tag
        // indicator.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[10]
            , (com.garnetec.core.controls.StatefullDraweeView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[2]
            );
        // Once mapped, the bound views have their tags cleared, so the tree no longer carries the
        // markers mapBindings used to find them.
        this.imageAddToFavorites.setTag(null);
        this.layoutAddToFavorites.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.simpledraweeItemIcon.setTag(null);
        this.textItemSubtitle.setTag(null);
        this.textItemTitle.setTag(null);
        this.viewTagIndicator.setTag(null);
        // Links the root view to this binding so the binding can be found again from the view.
        setRootTag(root);
        // listeners
        mCallback90 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback91 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // Comes last because the first binding pass attaches mCallback90 and mCallback91, so both
        // must exist before a rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing: 0x4 alone passes every mask executeBindings tests
                // (0x7, 0x6 and 0x4), so the next pass recomputes every view property and
                // reattaches the listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones starting value of mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown variable id leaves the bindings untouched and returns false, telling the
        // caller that this layout has no such variable.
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
        // The item itself is not observed, so a change inside it only shows after another setItem
        // or invalidateAll raises the 0x2 bit again.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent) {
        // Swaps the observed object on local field 0 before storing it, so change notifications
        // now come from the new parent and reach onFieldChange.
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
        // Only a whole-object change (BR._all) marks the parent dirty; notifications for single
        // properties return false and schedule no rebind.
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
        // Bits are copied and cleared in one locked step, so a setter running during the pass
        // raises a fresh bit for the next pass instead of having it wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.GeneralCatalogItem item = mItem;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        java.lang.String collectionName = null;
        java.lang.String itemTitle = null;
        com.garnetec.core.dal.FavoritesManager favoritesManager = null;
        java.lang.String iconFileId = null;
        int accentColor = 0;
        java.lang.String itemSubtitle = null;
        boolean itemSubtitleNullJavaLangStringFalse = false;
        boolean enabledForCollection = false;
        boolean itemTitleNullJavaLangStringFalse = false;
        int layoutAddToFavoritesVANDROIDVISIBLEVANDROIDVISIBLEGONE = 0;
        boolean itemSubtitleIsEmptyJavaLangStringDirtyFlags8 = false;
        int textItemSubtitleVANDROIDVISIBLEGONEVANDROIDVISIBLE = 0;
        int textItemTitleVANDROIDVISIBLEGONEVANDROIDVISIBLE = 0;
        boolean itemTitleIsEmptyJavaLangStringDirtyFlags512 = false;
        boolean itemTitleIsEmptyJavaLangStringFalse = false;
        boolean itemSubtitleIsEmptyJavaLangStringFalse = false;
        int textItemSubtitleVANDROIDVISIBLEVANDROIDTWOVANDROIDTHREE = 0;

        // Mask 0x7 means parent, item or full rebind, and the accent colour below depends only on
        // the parent. The nested 0x6 block (item or full rebind) reads the item's fields.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x6L) != 0) {

                    // With a null item every string stays null, so the title and subtitle end up
                    // hidden, and a null collection name is still passed to
                    // isEnabledForCollection.
                    if (item != null) {
                        // read item.CollectionName
                        collectionName = item.getCollectionName();
                        // read item.Title
                        itemTitle = item.getTitle();
                        // read item.Subtitle
                        itemSubtitle = item.getSubtitle();
                        // read item.IconFileId
                        iconFileId = item.getIconFileId();
                    }
                    // read FavoritesManager.getInstance()
                    favoritesManager = com.garnetec.core.dal.FavoritesManager.getInstance();


                    // read FavoritesManager.getInstance().isEnabledForCollection(item.getCollectionName())
                    enabledForCollection = favoritesManager.isEnabledForCollection(collectionName);
                    // read (item.Title) == (null)
                    itemTitleNullJavaLangStringFalse = (itemTitle) == (null);
                    // read (item.Subtitle) == (null)
                    itemSubtitleNullJavaLangStringFalse = (itemSubtitle) == (null);
                if((dirtyFlags & 0x6L) != 0) {
                    if(enabledForCollection) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                // These branch bits record whether the title and subtitle are non-null (0x200,
                // 0x80), so the isEmpty reads further down run only in that case; a null value
                // sets 0x400 or 0x100 instead.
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
                    // The favorites block is shown only when FavoritesManager enables favorites
                    // for the item's collection; otherwise it is GONE and takes no space.
                    if (enabledForCollection) {
                        layoutAddToFavoritesVANDROIDVISIBLEVANDROIDVISIBLEGONE = android.view.View.VISIBLE;
                    }
                    else {
                        layoutAddToFavoritesVANDROIDVISIBLEVANDROIDVISIBLEGONE = android.view.View.GONE;
                    }
            }
                // read (itemParent.getAccentColor())
                if (itemParent != null) {
                    // Reached only when there is a parent; without one, accentColor keeps 0, and
                    // setFavoriteItem receives that 0.
                    accentColor = itemParent.getAccentColor();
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
        // A null string counts as empty. For example, title "" gives a false null check, sets
        // 0x200 and has isEmpty true, so it is hidden; title "News" stays visible.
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
                // Hidden text uses GONE rather than INVISIBLE, so an empty line leaves no blank
                // space.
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
                // The title's line limit follows the subtitle: when the subtitle is null or empty,
                // and therefore GONE, the title may use 3 lines; otherwise it is capped at 2.
                if (itemSubtitleIsEmptyJavaLangStringFalse) {
                    textItemSubtitleVANDROIDVISIBLEVANDROIDTWOVANDROIDTHREE = 3;
                }
                else {
                    textItemSubtitleVANDROIDVISIBLEVANDROIDTWOVANDROIDTHREE = 2;
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Reapplied when any of the three bits is set, because setFavoriteItem takes both the
            // item and the parent along with its accent colour.
            com.garnetec.core.binding.BindingAdapters.setFavoriteItem(this.imageAddToFavorites, item, accentColor, itemParent);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listeners never change, so they are attached only on a full rebind.
            this.layoutAddToFavorites.setOnClickListener(mCallback91);
            this.mboundView1.setOnClickListener(mCallback90);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.layoutAddToFavorites.setVisibility(layoutAddToFavoritesVANDROIDVISIBLEVANDROIDVISIBLEGONE);
            // The icon is loaded from the item's IconFileId, with both Boolean options passed as
            // null.
            com.garnetec.core.binding.BindingAdapters.setImageId(this.simpledraweeItemIcon, iconFileId, (java.lang.Boolean)null, (java.lang.Boolean)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemSubtitle, itemSubtitle);
            this.textItemSubtitle.setVisibility(textItemSubtitleVANDROIDVISIBLEGONEVANDROIDVISIBLE);
            this.textItemTitle.setMaxLines(textItemSubtitleVANDROIDVISIBLEVANDROIDTWOVANDROIDTHREE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemTitle, itemTitle);
            this.textItemTitle.setVisibility(textItemTitleVANDROIDVISIBLEGONEVANDROIDVISIBLE);
            com.garnetec.core.binding.BindingAdapters.setTagsForColor(this.viewTagIndicator, item);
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
        // FavoritesManager.getInstance()
        com.garnetec.core.dal.FavoritesManager favoritesManager = null;



        switch(sourceId) {
            // Without a parent the click is ignored. Otherwise the parent is cast to
            // BaseCatalogNavigation, so any parent set here must implement that interface or the
            // click throws ClassCastException. navigate gets the parent's own navigation
            // controller and the current item, which may be null.
            case 1: {
                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {


                    com.garnetec.core.mvna.interfaces.BaseCatalogNavigation itemParentBaseCatalogNavigation = (com.garnetec.core.mvna.interfaces.BaseCatalogNavigation) itemParent;
                    itemParentBaseCatalogNavigation.navigate(itemParent.getNavigationController(), (com.garnetec.core.dal.dto.GeneralCatalogItem) item);
                }
                break;
            }
            // Toggles the item's favorite state through the FavoritesManager singleton, passing
            // this binding along with the item, which may be null.
            case 2: {
                // FavoritesManager.getInstance()
                favoritesManager = com.garnetec.core.dal.FavoritesManager.getInstance();
                // FavoritesManager.getInstance() != null
                itemParentJavaLangObjectNull = (favoritesManager) != (null);
                if (itemParentJavaLangObjectNull) {



                    // FavoritesManager.getInstance()
                    com.garnetec.core.dal.FavoritesManager.getInstance().toggleFavState((com.garnetec.core.dal.dto.GeneralCatalogItem) item, this);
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
