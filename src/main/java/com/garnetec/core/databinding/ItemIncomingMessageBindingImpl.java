/*
 * Binds an IncomingMessageItem and a MessengerChatAdapter to one incoming chat row: author logo,
 * author name, bubble with text and attachments, and time. Each setter call or message property
 * notification sets a bit in mDirtyFlags: 0x1 for the message, 0x2 for the adapter, 0x4 through
 * 0x100 for single message properties, and 0x200 from invalidateAll. executeBindings swaps the
 * flags out under the lock, reads only the properties whose masks are hit, derives margins,
 * visibilities, width and background, and writes each group of views under the same mask. Clicks
 * on the logo, bubble and text reach _internalCallbackOnClick, which calls adapter.onClick with an
 * action and the current message.
 */
package com.garnetec.core.databinding;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.adapters.MessengerChatAdapter;
import com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem;

public class ItemIncomingMessageBindingImpl extends ItemIncomingMessageBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback50;
    @Nullable
    private final android.view.View.OnClickListener mCallback51;
    @Nullable
    private final android.view.View.OnClickListener mCallback49;

    public ItemIncomingMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps 7 bound views by binding position: 0 root, 1 author logo, 2 bubble, 3 author name,
        // 4 attachment layout, 5 message text, 6 time.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemIncomingMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 is the message, which setMessage
        // registers so its property changes reach onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (com.garnetec.core.controls.TextViewWithUriSupport) bindings[5]
            );
        // Clears the tag used to find each bound view once it has been captured in a field.
        this.incomingBubble.setTag(null);
        this.linearAttachmentLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.simpledraweeIncomeMessageAuthorLogo.setTag(null);
        this.textMessage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback50 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        mCallback51 = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        mCallback49 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is included in every mask in executeBindings, so one full pass rewrites
                // every view and reattaches the listeners.
                mDirtyFlags = 0x200L;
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
        // Accepts only the message and adapter ids; any other id returns false.
        if (BR.message == variableId) {
            setMessage((com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((com.garnetec.core.mvna.actorviews.adapters.MessengerChatAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessage(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem Message) {
        // Watches the new message so later property notifications reach onChangeMessage; a null
        // message clears the registration.
        updateRegistration(0, Message);
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable com.garnetec.core.mvna.actorviews.adapters.MessengerChatAdapter Adapter) {
        // The adapter is not registered for change callbacks. Its bit 0x2 is outside the 0x3fd
        // mask, so setting only the adapter updates no view; the adapter is used only when a click
        // happens.
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMessage((com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each reported property to its own bit. For example, a time change sets 0x100, which
     * only the 0x301 mask matches, so only the time text is rewritten. Unknown property ids return
     * false and cause no rebind.
     */
    private boolean onChangeMessage(com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem Message, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.authorProfile) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.showAttachments) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.authorName) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.authorNameColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.preparedMessage) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.showMessageText) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.time) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock lets changes made during this pass
            // schedule a new one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean messageIsFirstGroupedMessage = false;
        boolean messageIsLastGroupedMessage = false;
        java.lang.String messageAuthorName = null;
        float bubbleBottomMargin = 0;
        boolean messageIsNotFirstGroupedMessage = false;
        int messageAuthorNameColor = 0;
        float timeTopMargin = 0;
        UserProfileItem messageAuthorProfile = null;
        float bubblePaddingTop = 0;
        boolean showAuthorNameOrNoAttachments = false;
        int attachmentsVisibility = 0;
        java.lang.String messageTime = null;
        boolean messageShowAuthorName = false;
        int authorNameVisibility = 0;
        boolean notMessageShowAuthorName = false;
        boolean messageShowMessageText = false;
        Drawable bubbleBackground = null;
        int messageTextVisibility = 0;
        int authorNameWidth = 0;
        IncomingMessageItem message = mMessage;
        boolean messageIsGroupRoom = false;
        SpannableStringBuilder messagePreparedMessage = null;
        MessengerChatAdapter adapter = mAdapter;
        boolean messageShowAttachments = false;
        float bubbleTopMargin = 0;
        boolean messageShowAuthorLogo = false;

        // 0x3fd is every bit except the adapter bit 0x2, so this block runs for any message or
        // invalidate change.
        if ((dirtyFlags & 0x3fdL) != 0) {


            // Each property is read only when its own bit, the message bit 0x1 or the invalidate
            // bit 0x200 is set; with a null message the locals keep their defaults of null, false
            // or 0.
            if (((dirtyFlags & 0x301L) != 0)) {
                    if (message != null) {
                        // read message.time
                        messageTime = message.getTime();
                    }
            }
            if (((dirtyFlags & 0x241L) != 0)) {
                    if (message != null) {
                        // read message.preparedMessage
                        messagePreparedMessage = message.getPreparedMessage();
                    }
            }
            if (((dirtyFlags & 0x221L) != 0)) {
                    if (message != null) {
                        // read message.authorNameColor
                        messageAuthorNameColor = message.getAuthorNameColor();
                    }
            }
            // The grouping flags are re-read only when the whole message changes or on
            // invalidation, because no single property notification covers them.
            if (((dirtyFlags & 0x201L) != 0)) {
                    if (message != null) {
                        // read message.isFirstGroupedMessage()
                        messageIsFirstGroupedMessage = message.isFirstGroupedMessage();
                        // read message.isLastGroupedMessage()
                        messageIsLastGroupedMessage = message.isLastGroupedMessage();
                        // read message.showAuthorLogo()
                        messageShowAuthorLogo = message.showAuthorLogo();
                        // read message.isNotFirstGroupedMessage()
                        messageIsNotFirstGroupedMessage = message.isNotFirstGroupedMessage();
                    }
                // The high bits added to the local flags record which branch each condition took;
                // 0x400000, set when the logo is hidden, is tested later to decide whether
                // isGroupRoom must be read.
                if((dirtyFlags & 0x201L) != 0) {
                    if(messageIsFirstGroupedMessage) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if((dirtyFlags & 0x201L) != 0) {
                    if(messageIsLastGroupedMessage) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                if((dirtyFlags & 0x201L) != 0) {
                    if(messageShowAuthorLogo) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                if((dirtyFlags & 0x201L) != 0) {
                    if(messageIsNotFirstGroupedMessage) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }
                if(messageIsFirstGroupedMessage) {
                        // The first message of a group gets the full top margin and later ones the
                        // smaller grouped margin; getDimension returns the size in pixels.
                        bubbleTopMargin = incomingBubble.getResources().getDimension(R.dimen.mca_message_margin);
                    }
                    else {
                        bubbleTopMargin = incomingBubble.getResources().getDimension(R.dimen.mca_message_grouped_margin);
                    }
                if(messageIsLastGroupedMessage) {
                        bubbleBottomMargin = incomingBubble.getResources().getDimension(R.dimen.mca_message_margin);
                    }
                    else {
                        bubbleBottomMargin = incomingBubble.getResources().getDimension(R.dimen.mca_message_grouped_margin);
                    }
                // Messages after the first in a group use the grouped bubble drawable, the first
                // uses the plain incoming bubble.
                bubbleBackground = getDrawableFromResource(incomingBubble, messageIsNotFirstGroupedMessage ? R.drawable.mca_incoming_grouped_bubble : R.drawable.mca_incoming_bubble);
            }
            if (((dirtyFlags & 0x209L) != 0)) {
                    // With a null message both flags stay false, so attachments are GONE, the
                    // author name uses wrap_content and is hidden.
                    if (message != null) {
                        // read message.showAttachments
                        messageShowAttachments = message.getShowAttachments();
                        // read message.showAuthorName
                        messageShowAuthorName = message.showAuthorName();
                    }
                if((dirtyFlags & 0x209L) != 0) {
                    if(messageShowAttachments) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000000L;
                    }
                }
                if((dirtyFlags & 0x209L) != 0) {
                    if(messageShowAuthorName) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                // Only the message or invalidate bits refresh the author name visibility, since no
                // notification covers showAuthorName alone; 0x209 includes both of those bits, so
                // the flag read above is current here.
                if((dirtyFlags & 0x201L) != 0) {
                    if(messageShowAuthorName) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }
                    // match_parent with attachments, wrap_content otherwise
                    authorNameWidth = messageShowAttachments ? -1 : -2;
                    // GONE rather than INVISIBLE, so a row without attachments takes no space for
                    // the attachment layout.
                    attachmentsVisibility = messageShowAttachments ? android.view.View.VISIBLE : android.view.View.GONE;
                if ((dirtyFlags & 0x201L) != 0) {
                        // read !message.showAuthorName
                        notMessageShowAuthorName = !messageShowAuthorName;
                        authorNameVisibility = messageShowAuthorName ? android.view.View.VISIBLE : android.view.View.GONE;
                }
            }
            if (((dirtyFlags & 0x205L) != 0)) {
                    if (message != null) {
                        // read message.authorProfile
                        messageAuthorProfile = message.getAuthorProfile();
                    }
            }
            if (((dirtyFlags & 0x211L) != 0)) {
                    if (message != null) {
                        // read message.authorName
                        messageAuthorName = message.getAuthorName();
                    }
            }
            if (((dirtyFlags & 0x281L) != 0)) {
                    if (message != null) {
                        // read message.showMessageText
                        messageShowMessageText = message.getShowMessageText();
                    }
                // The same branch bits are recorded for the text flag, but no later step tests
                // them.
                if ((dirtyFlags & 0x281L) != 0) {
                    if (messageShowMessageText) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x100000000L;
                    }
                }
                    messageTextVisibility = messageShowMessageText ? android.view.View.VISIBLE : android.view.View.GONE;
                    // With visible text the time gets no extra top margin; without text it takes
                    // the dedicated date margin.
                    timeTopMargin = this.mboundView6.getResources().getDimension(messageShowMessageText ? R.dimen.zero : R.dimen.mca_outgoing_bubble_date_without_text_marginTop);
            }
        }
        // batch finished


        if (((dirtyFlags & 0x4000L) != 0)) {
                // read !message.showAttachments
                showAuthorNameOrNoAttachments = !messageShowAttachments;
        }
        // Together with the 0x4000 step above, this computes showAuthorName || !showAttachments.
        // Example: name hidden and attachments shown gives false, so the bubble's top padding is
        // zero and the attachments start at its top edge.
        if (((dirtyFlags & 0x209L) != 0)) {
                if (messageShowAuthorName) {
                    showAuthorNameOrNoAttachments = true;
                }
                if((dirtyFlags & 0x209L) != 0) {
                    if(showAuthorNameOrNoAttachments) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
                    bubblePaddingTop = incomingBubble.getResources().getDimension(showAuthorNameOrNoAttachments ? R.dimen.mca_incoming_bubble_padding_top : R.dimen.zero);
        }
        // batch finished
        int hiddenAuthorLogoVisibility = 0;

        // Bit 0x400000 is set only when the logo is hidden, so isGroupRoom is read only in that
        // case.
        if ((dirtyFlags & 0x400000L) != 0) {


            if ((dirtyFlags & 0x400000L) != 0) {
                if (message != null) {
                    // read message.isGroupRoom()
                    messageIsGroupRoom = message.isGroupRoom();
                }
                if((dirtyFlags & 0x400000L) != 0) {
                    if(messageIsGroupRoom) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                    // In a group room the hidden logo stays INVISIBLE and keeps its space so
                    // bubbles stay aligned; otherwise it is GONE.
                    hiddenAuthorLogoVisibility = messageIsGroupRoom ? android.view.View.INVISIBLE : android.view.View.GONE;
            }
        }
        // batch finished
        int authorLogoVisibility = 0;

        if ((dirtyFlags & 0x201L) != 0) {

                // A shown logo is VISIBLE; a hidden one uses the group-room choice made above.
                authorLogoVisibility = messageShowAuthorLogo ? android.view.View.VISIBLE : hiddenAuthorLogoVisibility;
        }
        // batch finished
        if ((dirtyFlags & 0x201L) != 0) {

            // These writes depend only on the grouping and author name flags, so they share the
            // 0x201 mask.
            BindingAdapters.setTopMargin(this.incomingBubble, bubbleTopMargin);
            BindingAdapters.setBottomMargin(this.incomingBubble, bubbleBottomMargin);
            ViewBindingAdapter.setBackground(this.incomingBubble, bubbleBackground);
            BindingAdapters.bindAttachments(this.linearAttachmentLayout, message, notMessageShowAuthorName, (java.lang.Boolean) null);
            this.mboundView3.setVisibility(authorNameVisibility);
            this.simpledraweeIncomeMessageAuthorLogo.setVisibility(authorLogoVisibility);
        }
        // Listeners are attached only on full invalidation; the handlers read mMessage and
        // mAdapter when clicked, so later setter calls do not need to reattach them.
        if ((dirtyFlags & 0x200L) != 0) {

            this.incomingBubble.setOnClickListener(mCallback50);
            this.simpledraweeIncomeMessageAuthorLogo.setOnClickListener(mCallback49);
            this.textMessage.setOnClickListener(mCallback51);
        }
        // Top padding, attachment visibility and author name width all derive from showAttachments
        // and showAuthorName, hence the shared 0x209 mask.
        if ((dirtyFlags & 0x209L) != 0) {

            ViewBindingAdapter.setPaddingTop(this.incomingBubble, bubblePaddingTop);
            this.linearAttachmentLayout.setVisibility(attachmentsVisibility);
            BindingAdapters.bindLinearWidth(this.mboundView3, authorNameWidth);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, messageAuthorName);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            this.mboundView3.setTextColor(messageAuthorNameColor);
        }
        // The text visibility and the time margin both follow showMessageText, so they update
        // together.
        if ((dirtyFlags & 0x281L) != 0) {

            BindingAdapters.setTopMargin(this.mboundView6, timeTopMargin);
            this.textMessage.setVisibility(messageTextVisibility);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView6, messageTime);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            // Both icon sizes are read from resources on each profile change and passed with the
            // profile to the logo adapter.
            BindingAdapters.setMessageAuthorIcon(this.simpledraweeIncomeMessageAuthorLogo, messageAuthorProfile, this.simpledraweeIncomeMessageAuthorLogo.getResources().getDimension(R.dimen.mca_message_author_icon_size), this.simpledraweeIncomeMessageAuthorLogo.getResources().getDimension(R.dimen.mca_message_author_icon_text_size));
        }
        if ((dirtyFlags & 0x241L) != 0) {

            TextViewBindingAdapter.setText(this.textMessage, messagePreparedMessage);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // message
                com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem message = mMessage;
                // adapter != null
                boolean adapterJavaLangObjectNull = false;
                // adapter
                com.garnetec.core.mvna.actorviews.adapters.MessengerChatAdapter adapter = mAdapter;

                // A click is ignored while no adapter is set; the message is passed even if it is
                // null.
                adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {

                    // A tap on the author logo opens the author's profile.
                    adapter.onClick(com.garnetec.core.mvna.actorviews.adapters.MessengerChatAdapter.OnClickAction.OPEN_USER_PROFILE, message);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // message
                com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem message = mMessage;
                // adapter != null
                boolean adapterJavaLangObjectNull = false;
                // adapter
                com.garnetec.core.mvna.actorviews.adapters.MessengerChatAdapter adapter = mAdapter;

                adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {

                    // Bubble and text clicks both request the context menu for this message.
                    adapter.onClick(com.garnetec.core.mvna.actorviews.adapters.MessengerChatAdapter.OnClickAction.OPEN_CONTEXT_MENU, message);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // message
                com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem message = mMessage;
                // adapter != null
                boolean adapterJavaLangObjectNull = false;
                // adapter
                com.garnetec.core.mvna.actorviews.adapters.MessengerChatAdapter adapter = mAdapter;

                adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {

                    adapter.onClick(com.garnetec.core.mvna.actorviews.adapters.MessengerChatAdapter.OnClickAction.OPEN_CONTEXT_MENU, message);
                }
                break;
            }
        }
    }
}
