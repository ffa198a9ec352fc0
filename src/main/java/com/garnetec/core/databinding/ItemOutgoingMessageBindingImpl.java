/*
 * Binds one message item to a chat row, showing its attachments, prepared text and time. A call to
 * setMessage, or to setVariable with the message id, stores the item, registers it for change
 * events, sets a dirty bit and requests a rebind. Change events from the item set the same bit
 * through onFieldChange. executeBindings later takes and clears the bits under the lock, reads the
 * item once and pushes the values to the views. Every access to mDirtyFlags goes through
 * synchronized(this), so a setter on another thread cannot lose a bit.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;

/**
 * Binds an IncomingMessageItem of the user's own into a row: attachments, text and time. Dirty
 * bits: 0x1 message replaced or changed, 0x2 full rebind.
 */
public class ItemOutgoingMessageBindingImpl extends ItemOutgoingMessageBinding  {

    /**
     * Both tables are null because the layout includes no other layouts and has no views that are
     * found by id alone.
     */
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
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemOutgoingMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 views are indexed as 0 root, 1 attachments, 2 message text and 3 time.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemOutgoingMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields; the message uses local field id 0 in
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.linearAttachmentLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.textMessage.setTag(null);
        setRootTag(root);
        // The first full bind is scheduled here, after every view field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs because 0x2 alone already passes every guard mask
                // in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts as all ones until the constructor's invalidateAll sets 0x2, so any
            // nonzero value means a bind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.message == variableId) {
            setMessage((com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem) variable);
        }
        else {
            // Any other id returns false, so a caller can tell that this layout does not declare
            // it.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessage(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem Message) {
        // Registration comes first, so changes to the new item reach onFieldChange; passing null
        // stops observing the previous item.
        updateRegistration(0, Message);
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of the message rebinds every view.
        if (localFieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change during the pass sets fresh
        // bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem message = mMessage;
        android.text.SpannableStringBuilder messagePreparedMessage = null;
        java.lang.String messageTime = null;
        // With a null message both of these stay GONE and the text views get null, which hides or
        // empties the row.
        int attachmentsVisibility = android.view.View.GONE;
        int messageTextVisibility = android.view.View.GONE;

        if ((dirtyFlags & 0x3L) != 0) {

                if (message != null) {
                    // read message.preparedMessage
                    messagePreparedMessage = message.getPreparedMessage();
                    // read message.time
                    messageTime = message.getTime();
                    // read message.showAttachments ? View.VISIBLE : View.GONE
                    attachmentsVisibility = message.getShowAttachments() ? android.view.View.VISIBLE : android.view.View.GONE;
                    // read message.showMessageText ? View.VISIBLE : View.GONE
                    messageTextVisibility = message.getShowMessageText() ? android.view.View.VISIBLE : android.view.View.GONE;
                }
        }
        // This uses the same 0x3 mask as the read above; for example, dirty 0x1 gives 0x1 & 0x3 =
        // 1, which rebinds all views.
        if ((dirtyFlags & 0x3L) != 0) {

            // The adapter is called even when message is null, so a reused row drops the previous
            // message's attachments.
            com.garnetec.core.binding.BindingAdapters.bindAttachments(this.linearAttachmentLayout, message, true, true);
            this.linearAttachmentLayout.setVisibility(attachmentsVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textMessage, messagePreparedMessage);
            this.textMessage.setVisibility(messageTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, messageTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): null flag
    flag mapping end*/
}
