/*
 * Binds one attachment preview tile: an image of the file plus open, remove, retry and cancel
 * controls whose visibility follows the item's upload state. The item is observed in slot 0, and
 * onChangeAttachmentPreviewItem turns whole-object, upload-state and file-attachment notifications
 * into separate dirty bits. executeBindings uses those bits so that a state change updates only
 * visibilities, and a file change only reloads the image. Each of the four click callbacks
 * forwards to one action on the current item.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Implements the callback Listener so that the four click callbacks created in the constructor
 * reach _internalCallbackOnClick with ids 1 to 4.
 */
public class PartialAttachmentPreviewItemBindingImpl extends PartialAttachmentPreviewItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The progress bar and the cancel image have no binding expressions, so they are found by
        // id and stored at indices 5 and 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress_page_loading, 5);
        sViewsWithIds.put(R.id.image_attach_cancel_upload, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView4;

    public PartialAttachmentPreviewItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots are allocated: tagged views take 0 to 4, and the id-only views take 5 and 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PartialAttachmentPreviewItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field; slots 6, 1, 2, 3 and 5 fill the superclass's view fields in its
        // parameter order.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[6]
            , (com.garnetec.core.controls.RoundedImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ProgressBar) bindings[5]
            );
        this.imageAttachPreview.setTag(null);
        this.imageAttachRemove.setTag(null);
        this.imageAttachRetry.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback79 = new com.garnetec.core.generated.callback.OnClickListener(this, 4);
        mCallback77 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        mCallback78 = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        mCallback76 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is the full-invalidation flag and falls inside every mask used later
                // (0xb, 0xd, 0x8).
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
        if (BR.attachmentPreviewItem == variableId) {
            setAttachmentPreviewItem((com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAttachmentPreviewItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem AttachmentPreviewItem) {
        // Registering in slot 0 lets property notifications from the item reach onFieldChange,
        // which replaces any earlier item in that slot.
        updateRegistration(0, AttachmentPreviewItem);
        this.mAttachmentPreviewItem = AttachmentPreviewItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.attachmentPreviewItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAttachmentPreviewItem((com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAttachmentPreviewItem(com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem AttachmentPreviewItem, int fieldId) {
        // Each accepted field gets its own bit: whole object 0x1, upload state 0x2, file
        // attachment 0x4; any other field returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.uploadAttachmentState) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.fileAttachment) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem attachmentPreviewItem = mAttachmentPreviewItem;
        com.garnetec.core.attachments.dto.FileAttachment attachmentPreviewItemFileAttachment = null;
        boolean attachmentPreviewItemUploadAttachmentStateHelperUploadingErrorBoolean = false;
        com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem.UploadAttachmentState attachmentPreviewItemUploadAttachmentStateHelper = null;
        int imageAttachRetryViewGONEViewVISIBLE = 0;
        boolean attachmentPreviewItemUploadAttachmentStateHelperUploadingBoolean = false;
        boolean attachmentPreviewItemUploadAttachmentStateHelperRemovedBoolean = false;
        boolean attachmentPreviewItemUploadAttachmentStateHelperUploadedBoolean = false;
        int mboundView0ViewVISIBLEViewGONE = 0;
        int imageAttachRemoveViewVISIBLEViewGONE = 0;
        int mboundView4ViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0xfL) != 0) {


                // Mask 0xb is 0x1|0x2|0x8, which is every cause that can change the upload state,
                // while mask 0xd covers causes that can change the file.
                if ((dirtyFlags & 0xbL) != 0) {

                        // With no item the state stays null, every comparison below is false, and
                        // the tile shows with progress, retry and remove all GONE.
                        if (attachmentPreviewItem != null) {
                            // read attachmentPreviewItem.getUploadAttachmentState()
                            attachmentPreviewItemUploadAttachmentStateHelper = attachmentPreviewItem.getUploadAttachmentState();
                        }


                        // read attachmentPreviewItem.getUploadAttachmentState() == REMOVED
                        attachmentPreviewItemUploadAttachmentStateHelperRemovedBoolean = (attachmentPreviewItemUploadAttachmentStateHelper) == (com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem.UploadAttachmentState.REMOVED);
                        // read attachmentPreviewItem.getUploadAttachmentState() == UPLOADING
                        attachmentPreviewItemUploadAttachmentStateHelperUploadingBoolean = (attachmentPreviewItemUploadAttachmentStateHelper) == (com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem.UploadAttachmentState.UPLOADING);
                        // read attachmentPreviewItem.getUploadAttachmentState() == UPLOADING_ERROR
                        attachmentPreviewItemUploadAttachmentStateHelperUploadingErrorBoolean = (attachmentPreviewItemUploadAttachmentStateHelper) == (com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem.UploadAttachmentState.UPLOADING_ERROR);
                        // read attachmentPreviewItem.getUploadAttachmentState() == UPLOADED
                        attachmentPreviewItemUploadAttachmentStateHelperUploadedBoolean = (attachmentPreviewItemUploadAttachmentStateHelper) == (com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem.UploadAttachmentState.UPLOADED);
                    // These bits mark only the chosen branch on the local copy; nothing later
                    // reads them.
                    if((dirtyFlags & 0xbL) != 0) {
                        if(attachmentPreviewItemUploadAttachmentStateHelperRemovedBoolean) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                    if((dirtyFlags & 0xbL) != 0) {
                        if(attachmentPreviewItemUploadAttachmentStateHelperUploadingBoolean) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }
                    if((dirtyFlags & 0xbL) != 0) {
                        if(attachmentPreviewItemUploadAttachmentStateHelperUploadingErrorBoolean) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                    if((dirtyFlags & 0xbL) != 0) {
                        if(attachmentPreviewItemUploadAttachmentStateHelperUploadedBoolean) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }
                    // read REMOVED ? View.GONE : View.VISIBLE
                    mboundView0ViewVISIBLEViewGONE = attachmentPreviewItemUploadAttachmentStateHelperRemovedBoolean ? android.view.View.GONE : android.view.View.VISIBLE;
                    // read UPLOADING ? View.VISIBLE : View.GONE
                    mboundView4ViewGONEViewVISIBLE = attachmentPreviewItemUploadAttachmentStateHelperUploadingBoolean ? android.view.View.VISIBLE : android.view.View.GONE;
                    // read UPLOADING_ERROR ? View.VISIBLE : View.GONE
                    imageAttachRetryViewGONEViewVISIBLE = attachmentPreviewItemUploadAttachmentStateHelperUploadingErrorBoolean ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                if ((dirtyFlags & 0xdL) != 0) {

                        if (attachmentPreviewItem != null) {
                            // read attachmentPreviewItem.getFileAttachment()
                            attachmentPreviewItemFileAttachment = attachmentPreviewItem.getFileAttachment();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {

                    // read (UPLOADED) ? (true) : (UPLOADING_ERROR)
                    attachmentPreviewItemUploadAttachmentStateHelperUploadingErrorBoolean = (attachmentPreviewItemUploadAttachmentStateHelperUploadedBoolean) ? (true) : (attachmentPreviewItemUploadAttachmentStateHelperUploadingErrorBoolean);
            if((dirtyFlags & 0xbL) != 0) {
                if(attachmentPreviewItemUploadAttachmentStateHelperUploadingErrorBoolean) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                // read (UPLOADED || UPLOADING_ERROR) ? View.VISIBLE : View.GONE
                imageAttachRemoveViewVISIBLEViewGONE = attachmentPreviewItemUploadAttachmentStateHelperUploadingErrorBoolean ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The corner radius comes from a dimension resource in pixels, and the image reloads
            // only when the item, its file attachment or everything is invalidated.
            com.garnetec.core.binding.BindingAdapters.loadImage(this.imageAttachPreview, attachmentPreviewItemFileAttachment, this.imageAttachPreview.getResources().getDimension(R.dimen.mca_attachment_preview_corner_radius));
        }
        // Listeners are set once, on full invalidation; each click reads mAttachmentPreviewItem at
        // that moment.
        if ((dirtyFlags & 0x8L) != 0) {

            this.imageAttachRemove.setOnClickListener(mCallback77);
            this.imageAttachRetry.setOnClickListener(mCallback78);
            this.mboundView0.setOnClickListener(mCallback76);
            this.mboundView4.setOnClickListener(mCallback79);
        }
        // All four visibilities are applied together, so they always come from the same snapshot
        // of the upload state.
        if ((dirtyFlags & 0xbL) != 0) {

            this.imageAttachRemove.setVisibility(imageAttachRemoveViewVISIBLEViewGONE);
            this.imageAttachRetry.setVisibility(imageAttachRetryViewGONEViewVISIBLE);
            this.mboundView0.setVisibility(mboundView0ViewVISIBLEViewGONE);
            this.mboundView4.setVisibility(mboundView4ViewGONEViewVISIBLE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Every branch does nothing when no item is set, so a click before binding is ignored.
        switch(sourceId) {
            case 1: {
                // AttachmentPreviewItem
                com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem AttachmentPreviewItemjava_lang_Object_null = mAttachmentPreviewItem;
                // AttachmentPreviewItem != null
                boolean AttachmentPreviewItemJavaLangObjectNull = false;

                AttachmentPreviewItemJavaLangObjectNull = (AttachmentPreviewItemjava_lang_Object_null) != (null);
                if (AttachmentPreviewItemJavaLangObjectNull) {

                    // A tap on the root tile opens the attachment.
                    AttachmentPreviewItemjava_lang_Object_null.open();
                }
                break;
            }
            case 2: {
                // AttachmentPreviewItem
                com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem AttachmentPreviewItemjava_lang_Object_null = mAttachmentPreviewItem;
                // AttachmentPreviewItem != null
                boolean AttachmentPreviewItemJavaLangObjectNull = false;

                AttachmentPreviewItemJavaLangObjectNull = (AttachmentPreviewItemjava_lang_Object_null) != (null);
                if (AttachmentPreviewItemJavaLangObjectNull) {

                    AttachmentPreviewItemjava_lang_Object_null.remove();
                }
                break;
            }
            case 3: {
                // AttachmentPreviewItem
                com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem AttachmentPreviewItemjava_lang_Object_null = mAttachmentPreviewItem;
                // AttachmentPreviewItem != null
                boolean AttachmentPreviewItemJavaLangObjectNull = false;

                AttachmentPreviewItemJavaLangObjectNull = (AttachmentPreviewItemjava_lang_Object_null) != (null);
                if (AttachmentPreviewItemJavaLangObjectNull) {

                    AttachmentPreviewItemjava_lang_Object_null.retryUpload();
                }
                break;
            }
            case 4: {
                // AttachmentPreviewItem
                com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem AttachmentPreviewItemjava_lang_Object_null = mAttachmentPreviewItem;
                // AttachmentPreviewItem != null
                boolean AttachmentPreviewItemJavaLangObjectNull = false;

                AttachmentPreviewItemJavaLangObjectNull = (AttachmentPreviewItemjava_lang_Object_null) != (null);
                if (AttachmentPreviewItemJavaLangObjectNull) {

                    // Id 4 belongs to the inner layout, mboundView4, which is visible only while
                    // uploading, so this cancel runs from the progress overlay.
                    AttachmentPreviewItemjava_lang_Object_null.cancelUpload();
                }
                break;
            }
        }
    }
    // Listeners
    private final com.garnetec.core.generated.callback.OnClickListener mCallback79;
    private final com.garnetec.core.generated.callback.OnClickListener mCallback77;
    private final com.garnetec.core.generated.callback.OnClickListener mCallback78;
    private final com.garnetec.core.generated.callback.OnClickListener mCallback76;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): attachmentPreviewItem
        flag 1 (0x2L): attachmentPreviewItem.uploadAttachmentState
        flag 2 (0x4L): attachmentPreviewItem.fileAttachment
        flag 3 (0x8L): null
    flag mapping end*/
}
