/*
 * Concrete binding for a menu item row. Each setter stores its variable, sets one dirty bit and
 * requests a rebind, and executeBindings later reads and clears the bits under the object's lock,
 * updating only the views those bits affect. Bit 0x1 covers active, 0x2 the menu item, 0x4 the
 * actor, and 0x8 marks the full rebind set by invalidateAll. A click on the row root passes the
 * item to the actor's selectItem, but only when both are set.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;

/**
 * Shows the item's title, marks the row selected while active and selects the item on click.
 */
public class PartialMenuListItemBindingImpl extends PartialMenuListItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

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
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public PartialMenuListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the two tagged views into an array: index 0 is the root
        // LinearLayout and index 1 the title TextView, the order the private constructor's casts
        // rely on.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PartialMenuListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textMenuItemTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial flags with 0x8, so the first pass sets the selected state,
        // the title and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit is set, yet every view still updates, because the masks
                // 0x9 and 0xa in executeBindings each include 0x8.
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
        // Returns false for any id this layout does not declare. A value of the wrong type for a
        // known id fails the cast with a ClassCastException.
        boolean variableSet = true;
        if (BR.active == variableId) {
            setActive((java.lang.Boolean) variable);
        }
        else if (BR.menuItem == variableId) {
            setMenuItem((com.garnetec.core.mvna.navigationactors.dto.MenuNavigationActorObjects.MenuItem) variable);
        }
        else if (BR.menuListActor == variableId) {
            setMenuListActor((com.garnetec.core.mvna.navigationactors.MenuNavigationActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActive(@Nullable java.lang.Boolean Active) {
        this.mActive = Active;
        synchronized(this) {
            // Sets only the active bit, so the next pass updates the selected state and leaves the
            // title alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.active);
        super.requestRebind();
    }

    public void setMenuItem(@Nullable com.garnetec.core.mvna.navigationactors.dto.MenuNavigationActorObjects.MenuItem MenuItem) {
        this.mMenuItem = MenuItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.menuItem);
        super.requestRebind();
    }

    public void setMenuListActor(@Nullable com.garnetec.core.mvna.navigationactors.MenuNavigationActor MenuListActor) {
        this.mMenuListActor = MenuListActor;
        synchronized(this) {
            // No view reads the actor during binding, so this bit causes no view update; the click
            // handler reads mMenuListActor when the click happens.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.menuListActor);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is zero and no observable fields are registered, so no field
        // change is handled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared inside one lock, so a setter called during this
            // pass sets fresh bits for another pass and those bits are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxActive = false;
        java.lang.String menuItemTitle = null;
        java.lang.Boolean active = mActive;
        com.garnetec.core.mvna.navigationactors.dto.MenuNavigationActorObjects.MenuItem menuItem = mMenuItem;

        // safeUnbox turns a null active into false, so the row shows as unselected until a true
        // value is set.
        if ((dirtyFlags & 0x9L) != 0) {
                // read androidx.databinding.ViewDataBinding.safeUnbox(active)
                androidxDatabindingViewDataBindingSafeUnboxActive = androidx.databinding.ViewDataBinding.safeUnbox(active);
        }
        if ((dirtyFlags & 0xaL) != 0) {
                // A null menu item leaves the title null, so the title view receives null text.
                if (menuItem != null) {
                    // read menuItem.title
                    menuItemTitle = menuItem.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {
            this.mboundView0.setSelected(androidxDatabindingViewDataBindingSafeUnboxActive);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener is attached only on a full rebind. It reads the current variables at
            // click time, so later variable changes need no new listener.
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textMenuItemTitle, menuItemTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.garnetec.core.mvna.navigationactors.MenuNavigationActor menuListActor = mMenuListActor;
                com.garnetec.core.mvna.navigationactors.dto.MenuNavigationActorObjects.MenuItem menuItem = mMenuItem;

                // A click that comes before both the actor and the item are set does nothing.
                if ((menuListActor) != (null) && (menuItem) != (null)) {

                    menuListActor.selectItem(menuItem);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): active
        flag 1 (0x2L): menuItem
        flag 2 (0x4L): menuListActor
        flag 3 (0x8L): null flag
    flag mapping end*/
    //end
}
