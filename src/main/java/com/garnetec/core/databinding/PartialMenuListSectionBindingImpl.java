/*
 * Concrete binding for a section header row with one bit-tracked variable: 0x1 for the section and
 * 0x2 for a full rebind. setSectionItem sets its bit and requests a rebind. executeBindings clears
 * the flags under the lock and writes the section header's title to the title view; the row has no
 * click handling.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;

/**
 * Shows the title of the section's header.
 */
public class PartialMenuListSectionBindingImpl extends PartialMenuListSectionBinding {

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
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public PartialMenuListSectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two tagged views: index 0 is the root LinearLayout and index 1 the title TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PartialMenuListSectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textMenuSectionTitle.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside the 0x3 mask used by executeBindings, so a full rebind sets the
                // title.
                mDirtyFlags = 0x2L;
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
        // Any id other than sectionItem returns false.
        boolean variableSet = true;
        if (BR.sectionItem == variableId) {
            setSectionItem((com.garnetec.core.mvna.navigationactors.dto.MenuNavigationActorObjects.Section) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSectionItem(@Nullable com.garnetec.core.mvna.navigationactors.dto.MenuNavigationActorObjects.Section SectionItem) {
        this.mSectionItem = SectionItem;
        synchronized(this) {
            // Bit 0x1 on its own also meets the 0x3 mask, so the title is refreshed on the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.sectionItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes are ignored.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and cleared in the same lock, so a bit set by a concurrent setter
            // is kept for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String sectionItemHeaderTitle = null;
        com.garnetec.core.mvna.navigationactors.dto.MenuNavigationActorObjects.Section sectionItem = mSectionItem;

        if ((dirtyFlags & 0x3L) != 0) {
                // Both the section and its header may be null. Either case leaves the title null,
                // so a section without a header gives the view null text.
                if (sectionItem != null && sectionItem.getHeader() != null) {
                    // read sectionItem.header.title
                    sectionItemHeaderTitle = sectionItem.getHeader().getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textMenuSectionTitle, sectionItemHeaderTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sectionItem
        flag 1 (0x2L): null flag
    flag mapping end*/
    //end
}
