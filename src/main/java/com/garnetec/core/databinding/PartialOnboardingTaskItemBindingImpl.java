/*
 * Keeps a task row in step with an item and the actor that owns the list. Each setter stores its
 * variable, sets a bit in mDirtyFlags under the object's lock and requests a rebind.
 * executeBindings then takes and clears those bits in one step and updates only the views whose
 * inputs changed. Text and the completed mark are rewritten when item changed or on full
 * invalidation; the click listener is set only on full invalidation. itemParent is observed, but
 * no view reads it; its one use is the click callback, which hands the current item to
 * navigateToTask.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;

/**
 * Binds an OnboardingTaskListItem to a task row: its title, its points and the completed mark; a
 * click on the row opens the task page.
 */
public class PartialOnboardingTaskItemBindingImpl extends PartialOnboardingTaskItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because views are found by their binding tags, not by ids.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public PartialOnboardingTaskItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root at index 0 and the bound views after it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * Slot order from mapBindings: 0 is the root FrameLayout, 1 the title, 2 the points count, 3
     * the completed image.
     */
    private PartialOnboardingTaskItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: itemParent, as local field id 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The tags that mapBindings used to find each view are cleared after the lookup.
        this.imageTaskCompleted.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textTaskPointsCount.setTag(null);
        this.textTaskTitle.setTag(null);
        // Stores this binding on the root so that a later bind(view) finds it.
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Schedules the first full pass, which fills the views and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidation bit: it passes both the 0x6 and the 0x4 checks in
                // executeBindings, so every view is rewritten. It replaces any pending bits rather
                // than adding to them.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false, so callers can tell this layout has no such variable.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTaskListItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.OnboardingTaskListActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTaskListItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // 0x2 falls inside the 0x6 mask, so the next pass rewrites the title, the points and
            // the image visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        // Schedules executeBindings rather than running it now.
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.OnboardingTaskListActor ItemParent) {
        // Observes itemParent in slot 0; passing null stops observing the previous one.
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            // 0x1 is outside both masks checked in executeBindings, so the pass this triggers
            // updates no view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.OnboardingTaskListActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.OnboardingTaskListActor ItemParent, int fieldId) {
        // Only a whole-object change (BR._all) marks the row dirty; a change to a single property
        // of the actor returns false and requests nothing.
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
            // Reading and clearing under the lock means a setter that runs during the pass sets
            // fresh bits for a later pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTaskListItem item = mItem;
        java.lang.String itemTaskTitle = null;
        java.lang.String itemTaskPointsCount = null;
        boolean itemComplete = false;
        int itemCompleteViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x6L) != 0) {

                // With a null item the texts stay null and complete stays false, so the row shows
                // empty texts and the image is GONE.
                if (item != null) {
                    // read item.taskTitle
                    itemTaskTitle = item.getTaskTitle();
                    // read item.taskPointsCount
                    itemTaskPointsCount = item.getTaskPointsCount();
                    // read item.complete
                    itemComplete = item.isComplete();
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(itemComplete) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                // read item.complete ? View.VISIBLE : View.GONE
                itemCompleteViewVISIBLEViewGONE = ((itemComplete) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            this.imageTaskCompleted.setVisibility(itemCompleteViewVISIBLEViewGONE);
            // A null string leaves the view showing empty text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTaskPointsCount, itemTaskPointsCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTaskTitle, itemTaskTitle);
        }
        // The listener is set only on full invalidation; it needs no resetting when item changes,
        // because the callback reads both fields at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both fields are read at click time; a click does nothing while either is null.
        com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTaskListItem item = mItem;
        com.garnetec.core.mvna.navigationactors.OnboardingTaskListActor itemParent = mItemParent;

        if (itemParent != null && item != null) {
            // Receives the item current at click time, not the one present at the last binding
            // pass.
            itemParent.navigateToTask(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemParent
        flag 1 (0x2L): item
        flag 2 (0x4L): null
        flag 3 (0x8L): item.complete ? View.VISIBLE : View.GONE
        flag 4 (0x10L): item.complete ? View.VISIBLE : View.GONE
    flag mapping end*/
}
