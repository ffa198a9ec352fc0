/*
 * Binds one area catalog row: it shows the item's title and address, a favourites toggle, and a
 * tap target that navigates through the parent actor. setItem and setItemParent store their
 * values, set bits in mDirtyFlags and request a rebind. executeBindings then takes a snapshot of
 * those bits and recomputes only the texts, visibilities and favourite image that depend on the
 * changed inputs. Clicks reach _internalCallbackOnClick through the two callback fields. Those
 * callbacks read mItem and mItemParent at click time, so they are attached once and never rebound.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;

/**
 * Implements the callback Listener so that both click callbacks created in the constructor route
 * back to _internalCallbackOnClick with their own source id.
 */
public class PartialAreaCatalogItemBindingImpl extends PartialAreaCatalogItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Both lookup tables are null, so mapBindings collects only views carrying binding tags; this
     * layout has no includes and no id-only views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public PartialAreaCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are allocated, indices 0 to 5, and each index below must match the tag order
        // in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PartialAreaCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields, matching the single registration slot 0 used by
        // setItemParent; slots 5, 4, 3 and 2 become the superclass's named views.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The tags only served mapBindings to find these views, so they are cleared once the views
        // are held in fields.
        this.imageAddToFavorites.setTag(null);
        this.layoutAddToFavorites.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.textAreaAddress.setTag(null);
        this.textAreaTitle.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback67 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback68 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // Sets the 0x4 flag so that the first executeBindings pass runs every block, including
        // listener setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 is contained in every mask used (0x4, 0x6, 0x7), so
                // it alone forces a full rebind.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones initial value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false; a value of the wrong type for a known id fails the cast with
        // ClassCastException.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.AreaCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.AreasPageActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.dal.dto.AreaCatalogItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.AreasPageActor ItemParent) {
        // Slot 0 observes the parent, so its notifications come back through onFieldChange with
        // localFieldId 0.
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
        // Only slot 0 exists, so any other id returns false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.AreasPageActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.AreasPageActor ItemParent, int fieldId) {
        // Only whole-object notifications mark the parent dirty; a change to a single property
        // returns false and leaves the views as they are.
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
        // The flags are copied and cleared under the lock, so a change that arrives while binding
        // runs sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.AreaCatalogItem collection = mItem;
        com.garnetec.core.mvna.navigationactors.AreasPageActor itemParent = mItemParent;
        java.lang.String collectionNameCollectionTitleCollectionAddress = null;
        java.lang.String collectionCollectionTitle = null;
        int collectionNameCollectionTitleCollectionAddressViewVISIBLEViewGONE = 0;
        int itemParentAccentColor = 0;
        java.lang.String collectionAddress = null;
        boolean isImageAdd = false;
        int collectionAddressViewVISIBLEViewGONE = 0;
        int collectionTitleViewVISIBLEViewGONE = 0;
        boolean collectionTitleNull = false;
        boolean collectionTitleNullEmpty = false;
        boolean collectionAddressNullEmpty = false;
        boolean collectionAddressNull = false;

        if ((dirtyFlags & 0x7L) != 0) {



                // Mask 0x6 means the item changed or everything was invalidated; a change to the
                // parent alone skips reading the item.
                if ((dirtyFlags & 0x6L) != 0) {
                        // When there is no item, the name, title and address stay null, and null
                        // text then hides both text views further down.
                        if (collection != null) {
                            // read collection.collectionName
                            collectionNameCollectionTitleCollectionAddress = collection.getCollectionName();
                            // read collection.title
                            collectionCollectionTitle = collection.getTitle();
                            // read collection.address
                            collectionAddress = collection.getAddress();
                        }

                // read FavoritesManager.getInstance().isEnabledForCollection(collection.collectionName)
                isImageAdd = com.garnetec.core.dal.FavoritesManager.getInstance().isEnabledForCollection(collectionNameCollectionTitleCollectionAddress);


                // read (collection.title) == (null)
                collectionTitleNull = (collectionCollectionTitle) == (null);
                // read (collection.address) == (null)
                collectionAddressNull = (collectionAddress) == (null);
            // The bits from 0x8 to 0x1000 are set only on the local copy and record which side of
            // each condition was taken; later code tests only 0x80 and 0x8.
            if((dirtyFlags & 0x6L) != 0) {
                if(isImageAdd) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(collectionTitleNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(collectionAddressNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read isImageAdd ? View.VISIBLE : View.GONE
                collectionNameCollectionTitleCollectionAddressViewVISIBLEViewGONE = isImageAdd ? android.view.View.VISIBLE : android.view.View.GONE;
            }
                // The accent colour is read on any change and stays 0 when there is no parent.
                if (itemParent != null) {
                    // read itemParent.getAccentColor()
                    itemParentAccentColor = itemParent.getAccentColor();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x80L) != 0) {
                // The 0x80 bit was set only for a non-null title, so isEmpty runs only on real
                // strings; for example, a title of "" yields true and hides the view.
                if (collectionCollectionTitle != null) {
                    // read collection.title.isEmpty()
                    collectionTitleNullEmpty = collectionCollectionTitle.isEmpty();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {
                // The same rule applies to the address: the 0x8 bit guarantees it is not null
                // before isEmpty is called.
                if (collectionAddress != null) {
                    // read collection.address.isEmpty()
                    collectionAddressNullEmpty = collectionAddress.isEmpty();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

                    // read (collectionAddressNull) ? (true) : (collectionAddressNullEmpty)
                    collectionAddressNullEmpty = (collectionAddressNull) ? (true) : (collectionAddressNullEmpty);
                    // read (collectionTitleNull) ? (true) : (collectionTitleNullEmpty)
                    collectionTitleNullEmpty = (collectionTitleNull) ? (true) : (collectionTitleNullEmpty);

            if((dirtyFlags & 0x6L) != 0) {
                if(collectionAddressNullEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(collectionTitleNullEmpty) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // read collectionAddressNullEmpty ? View.GONE : View.VISIBLE
                collectionAddressViewVISIBLEViewGONE = collectionAddressNullEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
                // read collectionTitleNullEmpty ? View.GONE : View.VISIBLE
                collectionTitleViewVISIBLEViewGONE = collectionTitleNullEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // This call runs on a change to either the item or the parent, so a new accent colour
            // refreshes the favourite image without the item changing.
            com.garnetec.core.binding.BindingAdapters.setFavoriteItem(this.imageAddToFavorites, collection, itemParentAccentColor, itemParent);
        }
        // Listeners are attached only on full invalidation, since the callbacks read the current
        // fields themselves when clicked.
        if ((dirtyFlags & 0x4L) != 0) {

            this.layoutAddToFavorites.setOnClickListener(mCallback68);
            this.mboundView1.setOnClickListener(mCallback67);
        }
        // The favourite layout is VISIBLE only when isEnabledForCollection returned true for the
        // item's collection name.
        if ((dirtyFlags & 0x6L) != 0) {

            this.layoutAddToFavorites.setVisibility(collectionNameCollectionTitleCollectionAddressViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAreaAddress, collectionAddress);
            this.textAreaAddress.setVisibility(collectionAddressViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAreaTitle, collectionCollectionTitle);
            this.textAreaTitle.setVisibility(collectionTitleViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Id 1 comes from the inner layout, mboundView1, and id 2 from the add-to-favourites
        // layout.
        switch(sourceId) {
            case 1: {
                // Item
                com.garnetec.core.dal.dto.AreaCatalogItem Itemjava_lang_Object_null = mItem;
                // itemParent != null
                boolean itemParentJavaLangObjectNull = false;
                // itemParent
                com.garnetec.core.mvna.navigationactors.AreasPageActor itemParent = mItemParent;

                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {

                    // Passes the current item, which may be null, to the parent when the parent is
                    // set.
                    itemParent.navigateTo(Itemjava_lang_Object_null);
                }
                break;
            }
            case 2: {
                // Item
                com.garnetec.core.dal.dto.AreaCatalogItem Itemjava_lang_Object_null = mItem;
                // FavoritesManager.getInstance() != null
                boolean favoritesManagerGetInstanceJavaLangObjectNull = false;
                // FavoritesManager.getInstance()
                com.garnetec.core.dal.FavoritesManager favoritesManagerGetInstance = null;


                // The instance is null-checked, then fetched a second time for the call; the item
                // and this binding are handed to toggleFavState.
                favoritesManagerGetInstance = com.garnetec.core.dal.FavoritesManager.getInstance();

                favoritesManagerGetInstanceJavaLangObjectNull = (favoritesManagerGetInstance) != (null);
                if (favoritesManagerGetInstanceJavaLangObjectNull) {
                    // FavoritesManager.getInstance()


                    com.garnetec.core.dal.FavoritesManager.getInstance().toggleFavState(Itemjava_lang_Object_null, this);
                }
                break;
            }
        }
    }
    // Listeners
    private final com.garnetec.core.generated.callback.OnClickListener mCallback67;
    private final com.garnetec.core.generated.callback.OnClickListener mCallback68;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemParent
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/
}
