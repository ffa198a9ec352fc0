package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;

/**
 * Binds the comment input panel: its background colour, its texts, and its visibility (shown when
 * comments are enabled for the item's collection and the item, and the user's groups may write
 * them). The send button hands the typed text to the comment list and empties the field once the
 * list takes it.
 */
public class PartialCommentsEditBindingImpl extends PartialCommentsEditBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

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
    private final android.view.View.OnClickListener mCallback1;

    public PartialCommentsEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, the text field and the send button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PartialCommentsEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.edittextCommentMessage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textSendComment.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.utilities.comments.dto.CommentingItem) variable);
        }
        else if (BR.commentsView == variableId) {
            setCommentsView((com.garnetec.core.controls.comments.CommentsRecyclerView) variable);
        }
        else if (BR.backgroundColor == variableId) {
            setBackgroundColor((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.utilities.comments.dto.CommentingItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setCommentsView(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerView CommentsView) {
        // Only read when the send button is clicked.
        this.mCommentsView = CommentsView;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.commentsView);
        super.requestRebind();
    }
    @Override
    public void setBackgroundColor(int BackgroundColor) {
        this.mBackgroundColor = BackgroundColor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.backgroundColor);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int backgroundColor = mBackgroundColor;
        com.garnetec.core.utilities.comments.dto.CommentingItem item = mItem;
        int panelVisibility = 0;

        if ((dirtyFlags & 0xaL) != 0) {

            // read (item != null && CommentsManager.getInstance().isEnabledForCollectionAndItem(item.collectionName, item) && CommentsManager.getInstance().isAccessibleForUserGroup()) ? View.VISIBLE : View.GONE
            panelVisibility = ((item != null && com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(((com.garnetec.core.dal.dto.DataBaseItem) item).getCollectionName(), item)
                    && com.garnetec.core.utilities.comments.CommentsManager.getInstance().isAccessibleForUserGroup()) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // A new colour (0x1) or a full rebind (0x8) repaints the panel.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(backgroundColor));
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.mboundView0.setVisibility(panelVisibility);
        }
        // The texts and the listener depend on no variable.
        if ((dirtyFlags & 0x8L) != 0) {

            this.edittextCommentMessage.setHint(com.garnetec.core.utilities.LocalizationManager.getClassLocalizedString(com.garnetec.core.controls.comments.CommentsRecyclerView.class, "Placeholder"));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textSendComment, com.garnetec.core.utilities.LocalizationManager.getClassLocalizedString(com.garnetec.core.controls.comments.CommentsRecyclerView.class, "Send"));
            this.textSendComment.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // commentsView
        com.garnetec.core.controls.comments.CommentsRecyclerView commentsView = mCommentsView;

        // commentsView.sendComment(edittextCommentMessage.text) takes the text: the field empties.
        if (commentsView != null && commentsView.sendComment(edittextCommentMessage.getText().toString())) {
            edittextCommentMessage.setText(null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): backgroundColor
        flag 1 (0x2L): item
        flag 2 (0x4L): commentsView
        flag 3 (0x8L): null flag
    flag mapping end*/
}
