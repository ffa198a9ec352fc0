/*
 * Holds one file attachment's preview and its upload state for data binding. Each of the open,
 * remove, retry and cancel actions hands this item back to the attachments manager it was built
 * with.
 */
package com.garnetec.core.mvna.actorviews.adapters.dto;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.garnetec.core.BR;
import com.garnetec.core.attachments.AttachmentsManager;
import com.garnetec.core.attachments.dto.FileAttachment;

/**
 * The preview of a file attached to a message, with its upload state. The preview's buttons act
 * through the attachments manager that created it.
 */
public class AttachmentPreviewItem extends BaseObservable {
    public enum UploadAttachmentState {
        UPLOADING,
        UPLOADED,
        UPLOADING_ERROR,
        REMOVED
    }

    private final AttachmentsManager attachmentsManager;
    private final FileAttachment fileAttachment;
    /**
     * Stays null until setUploadAttachmentState is first called, so layouts must handle a missing
     * state.
     */
    private UploadAttachmentState uploadAttachmentState;

    public AttachmentPreviewItem(AttachmentsManager attachmentsManager, FileAttachment fileAttachment) {
        this.attachmentsManager = attachmentsManager;
        this.fileAttachment = fileAttachment;
    }

    @Bindable
    public FileAttachment getFileAttachment() {
        return fileAttachment;
    }

    @Bindable
    public UploadAttachmentState getUploadAttachmentState() {
        return uploadAttachmentState;
    }

    public void setUploadAttachmentState(UploadAttachmentState uploadAttachmentState) {
        this.uploadAttachmentState = uploadAttachmentState;
        // Bound views refresh only on this notification; without it they would keep showing the
        // previous upload state.
        notifyPropertyChanged(BR.uploadAttachmentState);
    }

    public void open() {
        attachmentsManager.openAttachment(this);
    }

    public void remove() {
        attachmentsManager.removeAttachment(this);
    }

    public void retryUpload() {
        attachmentsManager.startUploadAttachmentThread(this);
    }

    public void cancelUpload() {
        attachmentsManager.cancelUploadAttachment(this);
    }
}
