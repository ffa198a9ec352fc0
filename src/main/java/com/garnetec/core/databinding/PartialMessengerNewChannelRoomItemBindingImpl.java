/*
 * Shows the new-channel row: executeBindings writes the actor's channel room title into one text
 * view, and a click on the root calls createNewChannelRoom on that actor. The actor is both the
 * only variable and the only observed object. Bit 0x1 in mDirtyFlags marks it as changed, and bit
 * 0x2 marks a full invalidation, which also attaches the listener. setItemParent and whole-object
 * notifications from the actor both set 0x1, which leads to a rebind.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;

/**
 * Binds the "new channel" row of the new chat screen: the title comes from
 * itemParent.getCreateChannelRoomTitle() and a click calls itemParent.createNewChannelRoom().
 */
public class PartialMessengerNewChannelRoomItemBindingImpl extends PartialMessengerNewChannelRoomItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * There are no includes or id-only views, so mapping covers just the root and the title.
     */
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
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public PartialMessengerNewChannelRoomItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root at 0 and the title at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PartialMessengerNewChannelRoomItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot: 0 is itemParent.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Mapping tags are cleared once each view is held in a field.
        this.mboundView0.setTag(null);
        this.textTitle.setTag(null);
        // Stores this binding on the root, so a later bind on the same view returns this instance.
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback1 is created, so the first pass attaches a real listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside mask 0x3, so it rebinds the title and attaches the listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x2 set during construction, means a binding pass is
            // still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only itemParent belongs to this layout; any other id returns false.
        boolean variableSet = true;
        if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor ItemParent) {
        // Moves observation in slot 0 to the new actor, so notifications from a replaced actor no
        // longer reach onChangeItemParent.
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            // Bit 0x1 is inside mask 0x3 but not 0x2, so the title is reread while the listener
            // stays as is.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor ItemParent, int fieldId) {
        // Only a whole-object change re-reads the title.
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
            // Taking and clearing the bits under the lock keeps a concurrent change for a later
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor itemParent = mItemParent;
        java.lang.String itemParentCreateChannelRoomTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With no actor, the title passed to setText stays null.
                if (itemParent != null) {
                    // read itemParent.createChannelRoomTitle, localized on every read
                    itemParentCreateChannelRoomTitle = itemParent.getCreateChannelRoomTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, itemParentCreateChannelRoomTitle);
        }
        // Only a full invalidation attaches the listener; a changed actor leaves the existing one
        // in place.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    /**
     * mItemParent is read when the click happens, so the actor bound at that moment handles it,
     * and createNewChannelRoom runs on the thread that delivered the click.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // itemParent
        com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor itemParent = mItemParent;
        // A click with no parent does nothing.
        if ((itemParent) != (null)) {
            itemParent.createNewChannelRoom();
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemParent
        flag 1 (0x2L): null
    flag mapping end*/
}
