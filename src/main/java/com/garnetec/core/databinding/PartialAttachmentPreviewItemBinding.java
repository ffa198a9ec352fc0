package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.controls.RoundedImageView;
import com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem;

/**
 * Base type for one attachment preview tile of the message composer: the preview image, the
 * remove, retry and cancel-upload buttons and the upload progress.
 */
public abstract class PartialAttachmentPreviewItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageAttachCancelUpload;

  @NonNull
  public final RoundedImageView imageAttachPreview;

  @NonNull
  public final ImageView imageAttachRemove;

  @NonNull
  public final ImageView imageAttachRetry;

  @NonNull
  public final ProgressBar progressPageLoading;

  @Bindable
  protected AttachmentPreviewItem mAttachmentPreviewItem;

  protected PartialAttachmentPreviewItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageAttachCancelUpload, RoundedImageView imageAttachPreview,
      ImageView imageAttachRemove, ImageView imageAttachRetry, ProgressBar progressPageLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAttachCancelUpload = imageAttachCancelUpload;
    this.imageAttachPreview = imageAttachPreview;
    this.imageAttachRemove = imageAttachRemove;
    this.imageAttachRetry = imageAttachRetry;
    this.progressPageLoading = progressPageLoading;
  }

  public abstract void setAttachmentPreviewItem(@Nullable AttachmentPreviewItem attachmentPreviewItem);

  @Nullable
  public AttachmentPreviewItem getAttachmentPreviewItem() {
    return mAttachmentPreviewItem;
  }

  @NonNull
  public static PartialAttachmentPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialAttachmentPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<PartialAttachmentPreviewItemBinding>inflateInternal(inflater, R.layout.partial_attachment_preview_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialAttachmentPreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialAttachmentPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<PartialAttachmentPreviewItemBinding>inflateInternal(inflater, R.layout.partial_attachment_preview_item, null, false, component);
  }

  public static PartialAttachmentPreviewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialAttachmentPreviewItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to this type to hold.
    return (PartialAttachmentPreviewItemBinding)bind(component, view, R.layout.partial_attachment_preview_item);
  }
}
