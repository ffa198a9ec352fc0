/*
 * Turns one room into a list row: executeBindings reads the room's title, last message or creation
 * date and unread count, writes them into three text views and hides the count when it is not
 * positive. Changes are kept in mDirtyFlags, where bit 0x1 marks the room and bit 0x4 a full
 * invalidation. setItem and change notifications from the registered room set bits, and
 * requestRebind later runs executeBindings, which takes and clears them under the lock. A click on
 * the root goes through mCallback1 to _internalCallbackOnClick, which calls open() on the room
 * bound at that moment.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.messenger.dto.MessengerRoom;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatListActor;

import java.util.Date;

/**
 * Binds one room of the chat list: title, last message date and unread count. The room is
 * observed, so a new last message or unread count refreshes the row. A click opens the room.
 */
public class PartialMessengerChatListItemBindingImpl extends PartialMessengerChatListItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The layout has no includes and no id-only views, so mapBindings fills only the tagged slots.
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

    public PartialMessengerChatListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0, the title at 1, the date at 2 and the unread count at 3,
        // matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PartialMessengerChatListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot: 0 is item.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The tags used to find the views during mapping are cleared once each view is held in a
        // field.
        this.mboundView0.setTag(null);
        this.textDate.setTag(null);
        this.textRoomTitle.setTag(null);
        this.textUnreadCount.setTag(null);
        // Stores this binding on the root, so a later bind on the same view returns this instance.
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Runs last, after mCallback1 exists, so the first binding pass attaches a real listener
        // to the root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside mask 0x5, so it rebinds the texts and attaches the listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x4 set during construction, means executeBindings has
            // not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id returns false, so a generic caller can tell that the variable is not part
        // of this layout.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.messenger.dto.MessengerRoom) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.messenger.MessengerChatListActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.messenger.dto.MessengerRoom Item) {
        // Registers the room in slot 0; its notifyChange calls reach onChangeItem.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 is inside mask 0x5 but not 0x4, so the next pass rereads all three room
            // values and leaves the listener as it is.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.messenger.MessengerChatListActor ItemParent) {
        // Only stored: no view reads the parent, as the room opens itself through its own actor.
        this.mItemParent = ItemParent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so any other id reports no change and causes
        // no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.garnetec.core.messenger.dto.MessengerRoom) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.garnetec.core.messenger.dto.MessengerRoom Item, int fieldId) {
        // Only a whole-object notification marks the row dirty. A notification naming a single
        // property returns false, and the base class then requests no rebind.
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
            // Reading and clearing the bits in one locked step means a change that arrives during
            // this pass sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessengerRoom item = mItem;
        java.lang.String itemTitle = null;
        Date itemLastMessageDateOrRoomCreateDate = null;
        int itemUnreadCount = 0;
        java.lang.String itemUnreadCountString = null;
        int itemUnreadCountVisibility = 0;

        // With a null room the title and date stay null and the count stays 0. For example, a
        // count of 3 gives the text "3" and VISIBLE, while 0 gives the text "0" and GONE.
        if ((dirtyFlags & 0x5L) != 0) {

                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.lastMessageDateOrRoomCreateDate
                    itemLastMessageDateOrRoomCreateDate = item.getLastMessageDateOrRoomCreateDate();
                    // read item.unreadCount
                    itemUnreadCount = item.getUnreadCount();
                }
                // read String.valueOf(item.unreadCount)
                itemUnreadCountString = java.lang.String.valueOf(itemUnreadCount);
                // read item.unreadCount > 0 ? View.VISIBLE : View.GONE
                itemUnreadCountVisibility = itemUnreadCount > 0 ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.garnetec.core.binding.BindingAdapters.setPublishedDate(this.textDate, itemLastMessageDateOrRoomCreateDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textRoomTitle, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textUnreadCount, itemUnreadCountString);
            this.textUnreadCount.setVisibility(itemUnreadCountVisibility);
        }
        // Only a full invalidation reattaches the listener. Bit 0x1 from setItem never does, so
        // the same mCallback1 stays on the root.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    /**
     * mItem is read when the click happens, so after a later setItem the click opens the newly
     * bound room, not the one present when the listener was attached.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item
        MessengerRoom item = mItem;
        // A click with no room does nothing.
        if ((item) != (null)) {
            item.open();
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): itemParent
        flag 2 (0x4L): null
    flag mapping end*/
}
