/*
 * Keeps the block header's title in step with an OnboardingBlockItem. The constructor maps the two
 * tagged views from the root, clears their tags and calls invalidateAll, so the first pass writes
 * the title. setItem, or setVariable with BR.item, stores the item, sets dirty bit 0x1 and
 * requests a rebind. executeBindings later takes and clears the flags under the lock and, when a
 * bit in 0x3 is set, reads the title and writes it.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;

/**
 * Binds an OnboardingBlockItem to a block header: its title.
 */
public class PartialOnboardingBlockItemBindingImpl extends PartialOnboardingBlockItemBinding  {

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
    private final android.widget.FrameLayout mboundView0;

    public PartialOnboardingBlockItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: the root at index 0 and the title after it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PartialOnboardingBlockItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The tags were needed only so mapBindings could find the views; clearing them leaves each
        // view's tag free.
        this.textBlockTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit and lies in mask 0x3, so one pass writes the title
                // even if no item was ever set.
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
        boolean variableSet = true;
        // Any other id returns false, so the caller can tell that the variable does not belong to
        // this layout.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.OnboardingBlockItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.dal.dto.OnboardingBlockItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Flags change only inside synchronized(this), so a setter on another thread and a
            // running pass cannot drop each other's bits.
            mDirtyFlags |= 0x1L;
        }
        // Observers of BR.item hear of the change at once; the rebind itself is only scheduled.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.OnboardingBlockItem item = mItem;
        java.lang.String itemTitle = null;

        // Example: after setItem alone the flags are 0x1; 0x1 & 0x3 is 0x1, which is nonzero, so
        // the title is read and written.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item, itemTitle stays null and the title text is cleared.
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textBlockTitle, itemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
