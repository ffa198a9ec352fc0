package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;

/**
 * Binds a GeneralCatalogTilesFirstLevelItem to a tiles row. The item is observed, so its
 * childItemsLoaded and showAllButton changes update the progress and the "All" button.
 */
public class PartialGeneralCatalogTilesFirstLevelItemBindingImpl extends PartialGeneralCatalogTilesFirstLevelItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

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
    // listeners
    private final android.view.View.OnClickListener mCallback206;

    public PartialGeneralCatalogTilesFirstLevelItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root at index 0 and the four bound views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PartialGeneralCatalogTilesFirstLevelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: item, as local field id 0.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressItemLoading.setTag(null);
        this.recyclerSecondLevelItems.setTag(null);
        this.textItemTitle.setTag(null);
        this.textShowAll.setTag(null);
        setRootTag(root);
        // listeners
        mCallback206 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 matches every guard mask below, so the first pass binds every view.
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
            setItem((com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem Item) {
        // Observes the item in slot 0; passing null stops observing the previous one.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem Item, int fieldId) {
        // A whole-object change rebinds the row; a childItemsLoaded or showAllButton change only
        // the view that shows it.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.childItemsLoaded) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.showAllButton) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
        com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem item = mItem;
        java.lang.String itemTitle = null;
        java.lang.String itemShowAllTitle = null;
        int itemAccentColor = 0;
        java.lang.Boolean itemChildItemsLoaded = null;
        boolean itemShowAllButton = false;
        int progressVisibility = 0;
        int showAllVisibility = 0;

        if ((dirtyFlags & 0x9L) != 0) {

                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.showAllTitle
                    itemShowAllTitle = item.getShowAllTitle();
                    // read item.accentColor
                    itemAccentColor = item.getAccentColor();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

                if (item != null) {
                    // read item.childItemsLoaded
                    itemChildItemsLoaded = item.getChildItemsLoaded();
                }

                // read item.childItemsLoaded == true ? View.GONE : View.VISIBLE
                progressVisibility = ((java.lang.Boolean.TRUE.equals(itemChildItemsLoaded)) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0xdL) != 0) {

                if (item != null) {
                    // read item.showAllButton
                    itemShowAllButton = item.getShowAllButton();
                }

                // read item.showAllButton ? View.VISIBLE : View.GONE
                showAllVisibility = ((itemShowAllButton) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.textShowAll.setOnClickListener(mCallback206);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemTitle, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textShowAll, itemShowAllTitle);
            this.textShowAll.setTextColor(itemAccentColor);
            // The item sets up the second-level list itself: layout manager, adapter and tiles.
            if (item != null) {
                item.bindRecyclerView(this.recyclerSecondLevelItems);
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.progressItemLoading.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.textShowAll.setVisibility(showAllVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // "All" opens the row's own catalog item, ignoring its deeplink. A click does nothing while
        // item is null.
        com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem item = mItem;

        if (item != null) {
            item.navigate(item.getGeneralCatalogItem(), true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.childItemsLoaded
        flag 2 (0x4L): item.showAllButton
        flag 3 (0x8L): null flag
    flag mapping end*/
}
