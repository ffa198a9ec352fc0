/*
 * Binds the stack navigation fragment layout, whose loading frame and fragment container are
 * id-only views with no bound expressions. The one variable, the stack navigation actor, is stored
 * by its setter, and BR._all broadcasts from that actor set a dirty bit. executeBindings takes and
 * clears the pending bits without updating any view.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;

public class FragmentStackNavigationBindingImpl extends FragmentStackNavigationBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts, and the two entries map the loading frame and fragment
        // container to slots 1 and 2 of the 3-slot array.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.garnetec.core.R.id.frame_page_loading, 1);
        sViewsWithIds.put(com.garnetec.core.R.id.frame_stack_fragment_container, 2);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentStackNavigationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentStackNavigationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields, matching the single case in onFieldChange.
        super(bindingComponent, root, 1
                , (android.view.View) bindings[1]
                , (android.widget.FrameLayout) bindings[2]
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 is the null flag, which keeps hasPendingBindings true until executeBindings
                // clears it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.navigationActor == variableId) {
            setNavigationActor((com.garnetec.core.mvna.navigationactors.StackNavigationActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the actor only: this setter sets no dirty bit, registers no observer and requests no
     * rebind.
     */
    @Override
    public void setNavigationActor(@Nullable com.garnetec.core.mvna.navigationactors.StackNavigationActor NavigationActor) {
        this.mNavigationActor = NavigationActor;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNavigationActor((com.garnetec.core.mvna.navigationactors.StackNavigationActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavigationActor(com.garnetec.core.mvna.navigationactors.StackNavigationActor NavigationActor, int fieldId) {
        // Only a BR._all broadcast marks slot 0 dirty; single property changes are ignored.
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
        // Takes a snapshot and clears the bits under the lock; no view is bound, so a pass only
        // resets the pending state.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): navigationActor
        flag 1 (0x2L): null flag
    flag mapping end*/
}
