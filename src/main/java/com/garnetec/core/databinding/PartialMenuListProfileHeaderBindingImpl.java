/*
 * Concrete binding for the profile header row. Setters store a variable, set a dirty bit and
 * request a rebind, and executeBindings consumes the bits under the object's lock so that only
 * changed views are refreshed. Bit 0x1 is the actor, 0x2 the header and 0x4 a full rebind. The
 * header's title goes to the name view, and a click on the root passes the header to the actor's
 * selectItem when both are set.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;

/**
 * Shows the profile header's title (the user's name or the login text) and selects the header on
 * click.
 */
public class PartialMenuListProfileHeaderBindingImpl extends PartialMenuListProfileHeaderBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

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
    private final android.view.View.OnClickListener mCallback2;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public PartialMenuListProfileHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two tagged views: index 0 is the root LinearLayout and index 1 the name TextView,
        // matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PartialMenuListProfileHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textMenuProfileName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial flags with 0x4, so the first pass sets both the click
        // listener and the name text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside the 0x6 text mask as well as the listener check, so a full
                // rebind refreshes both.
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
        // Unknown ids return false and change nothing.
        boolean variableSet = true;
        if (BR.menuListActor == variableId) {
            setMenuListActor((com.garnetec.core.mvna.navigationactors.MenuNavigationActor) variable);
        }
        else if (BR.profileHeader == variableId) {
            setProfileHeader((com.garnetec.core.mvna.navigationactors.dto.MenuNavigationActorObjects.ProfileHeader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMenuListActor(@Nullable com.garnetec.core.mvna.navigationactors.MenuNavigationActor MenuListActor) {
        this.mMenuListActor = MenuListActor;
        synchronized(this) {
            // Only the click handler reads the actor, so this bit updates no view, but
            // hasPendingBindings still reports it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.menuListActor);
        super.requestRebind();
    }

    public void setProfileHeader(@Nullable com.garnetec.core.mvna.navigationactors.dto.MenuNavigationActorObjects.ProfileHeader ProfileHeader) {
        this.mProfileHeader = ProfileHeader;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.profileHeader);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared together under the lock, so bits a setter sets
            // during this pass are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String profileHeaderTitle = null;
        com.garnetec.core.mvna.navigationactors.dto.MenuNavigationActorObjects.ProfileHeader profileHeader = mProfileHeader;

        if ((dirtyFlags & 0x6L) != 0) {
                // With no header, the title stays null and the name view receives null text.
                if (profileHeader != null) {
                    // read profileHeader.title
                    profileHeaderTitle = profileHeader.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached only on a full rebind; the listener fetches the current actor and header
            // when the click happens.
            this.mboundView0.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textMenuProfileName, profileHeaderTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.garnetec.core.mvna.navigationactors.MenuNavigationActor menuListActor = mMenuListActor;
                com.garnetec.core.mvna.navigationactors.dto.MenuNavigationActorObjects.ProfileHeader profileHeader = mProfileHeader;

                // A click that comes before both variables are set does nothing.
                if ((menuListActor) != (null) && (profileHeader) != (null)) {

                    // Here selectItem receives a ProfileHeader, while the item row passes a
                    // MenuItem, so the actor accepts both kinds of menu entry.
                    menuListActor.selectItem(profileHeader);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menuListActor
        flag 1 (0x2L): profileHeader
        flag 2 (0x4L): null flag
    flag mapping end*/
    //end
}
