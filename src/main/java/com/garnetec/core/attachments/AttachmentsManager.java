/*
 * Lets the user pick images, reads each one from a content or file URI, and turns it into an
 * upload item that shows in the view and goes to the backend. Image bytes are rotated from their
 * EXIF data and resized before upload. Each item is uploaded in two blocking steps on a background
 * thread: a create request returns a server file id, then a second request sends the bytes. Along
 * the way the item's upload state changes between UPLOADING, UPLOADED, UPLOADING_ERROR and
 * REMOVED. The attachments list, the uploadRequests map and the allAttachmentAdded flag are shared
 * across these threads, and closures report count and state changes to the view.
 */
package com.garnetec.core.attachments;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.garnetec.core.R;
import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.PhotoViewerActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ImageUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class AttachmentsManager {
    private static final String TAG = AttachmentsManager.class.getSimpleName();
    /**
     * Size given to resizeAttachImage when maxImageSize is still 0.
     */
    private static final int DEFAULT_MAX_IMAGE_SIZE = 1000;
    private static final String LOCALIZATION_WRITE_EXTERNAL_STORAGE_MESSAGE_KEY = "Attachments.WriteExternalStorage.Message";
    private static final String LOCALIZATION_CAMERA_MESSAGE_KEY = "Attachments.Camera.Message";
    /**
     * The same code is passed to awaitActivityResult and to Matisse forResult, so the chooser's
     * result is routed to chooserCallback.
     */
    private static final int MESSENGER_FILE_CHOOSER_REQUEST_CODE = 697;
    private static final int PERMISSION_STORAGE_REQUEST_CODE = 694;
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 696;
    /**
     * Timeout given to the create, upload and delete requests.
     */
    private static final int UPLOAD_TIMEOUT = 120;
    /**
     * Minimum gap between two accepted photo opens; the clock is static, so it applies across all
     * manager instances.
     */
    private static final int ATTACHMENT_CLICK_DELAY_IN_MILLISECONDS = 600;
    /**
     * Copy-on-write list: background threads add and remove items while the view or
     * allAttachmentsUploaded may be iterating it.
     */
    private List<AttachmentPreviewItem> attachments = new CopyOnWriteArrayList<>();
    /**
     * Holds, for each item, its request in flight or a null cancel marker. Every access
     * synchronizes on the map itself.
     */
    private HashMap<AttachmentPreviewItem, RestServiceRequest> uploadRequests = new HashMap<>();
    private String currentRoomId;
    private ExecuteWithParamOnViewClosure addPreviewAttachClosure;
    /**
     * False while a chooser batch is still being read, so allAttachmentsUploaded reports false
     * before the batch's previews exist.
     */
    private boolean allAttachmentAdded = true;
    private ExecuteOnViewClosure onAttachCountChangedClosure;
    private ExecuteOnViewClosure onAttachStateChangedClosure;
    /**
     * 0 means unset; getMaxImageSize then falls back to the default.
     */
    private int maxImageSize;
    private static long lastAttachmentClickTime = 0;

    /**
     * Receives the chooser's result intent (param) and a success flag (param2). Reading and
     * preparing the files can be slow, so it runs on a background thread.
     */
    private ExecuteWithParamsOnViewClosure<Intent, Boolean> chooserCallback = new ExecuteWithParamsOnViewClosure<Intent, Boolean>() {
        @Override
        public void execute(@Nullable final Intent param, @Nullable final Boolean param2) {
            if (param2 != null && param2 && param != null) {
                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        List<Uri> files = Matisse.obtainResult(param);
                        // The flag is cleared, and listeners are told, before any preview exists,
                        // so the view sees the batch as still in progress.
                        allAttachmentAdded = false;
                        if (onAttachCountChangedClosure != null) {
                            onAttachCountChangedClosure.execute();
                        }
                        for (Uri file : files) {
                            // Files are read one after another. Each upload then runs on its own
                            // thread from startUploadAttachmentThread, so this loop waits only for
                            // reading and preparing.
                            prepareAndUploadAttachmentFile(file);
                        }
                        allAttachmentAdded = true;
                        if (onAttachCountChangedClosure != null) {
                            onAttachCountChangedClosure.execute();
                        }
                    }
                });
            }
        }
    };

    /**
     * The room id goes into generated file names and into the create request; with null, the name
     * has no room part.
     */
    public AttachmentsManager(@Nullable String currentRoomId) {
        this.currentRoomId = currentRoomId;
    }

    public AttachmentsManager() {
        currentRoomId = null;
    }

    /**
     * A null URI is ignored. If reading fails, the error is logged and the method returns without
     * adding a preview, so a bad file is skipped and not reported as an error item.
     */
    private void prepareAndUploadAttachmentFile(Uri file) {
        if (file != null) {
            FileAttachment newAttachment = new FileAttachment();
            byte[] array = null;
            ExifInterface exif = null;
            String mimeType = null;

            // Content URIs are read through the activity's ContentResolver; any other scheme is
            // treated as a plain file path.
            if (file.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                ContentResolver contentResolver = GarnetecIoC.resolve(ApplicationLifecycleManager.class).getActivity().getContentResolver();
                mimeType = contentResolver.getType(file);

                InputStream fis = null;
                try {
                    fis = contentResolver.openInputStream(file);

                    if (fis.markSupported()) {
                        // Marks the stream with a 16 MiB read limit so it can be rewound for EXIF
                        // parsing after the full read. Reset can throw once more than that has
                        // been read, and the catch then drops the file.
                        fis.mark(16777216);
                    }

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Copies the stream in 8 KiB chunks until read returns -1.
                    byte[] chunk = new byte[8192];
                    int count;
                    while ((count = fis.read(chunk)) != -1) {
                        out.write(chunk, 0, count);
                    }
                    byte[] buffer = out.toByteArray();

                    if (fis.markSupported()) {
                        // ExifInterface must read from the start of the data, so the stream is
                        // rewound, or reopened when mark is not supported.
                        fis.reset();
                    } else {
                        fis.close();
                        fis = contentResolver.openInputStream(file);
                    }
                    exif = new ExifInterface(fis);
                    // The array is set only after EXIF parsing succeeds, so a failure there also
                    // drops the file.
                    array = buffer;
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                    }
                }
            } else {
                // Here the MIME type comes from the path's extension and may stay null; the image
                // branch below is then skipped.
                String extension = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
                if (extension != null) {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }

                try {
                    File f = new File(file.getPath());
                    // The buffer is sized to the file's length.
                    byte[] buffer = new byte[(int) f.length()];
                    FileInputStream in = new FileInputStream(f);
                    in.read(buffer);
                    in.close();
                    exif = new ExifInterface(file.getPath());
                    array = buffer;
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }

            // Both read paths leave array null on any exception.
            if (array == null) {
                return;
            }

            // Raw bytes are stored first; for images they are replaced by the rotated copy below.
            newAttachment.setFileByteArray(array);

            // A case-insensitive substring test, so "image/jpeg" or "image/png" both match.
            // Non-images keep their raw bytes and are not tagged as photo.
            if (mimeType != null && mimeType.toLowerCase().contains("image")) {
                byte[] rotatedArray = ImageUtils.rotateImage(exif, array);
                newAttachment.setFileByteArray(rotatedArray);
                // Resizing runs after rotation, with the limit from getMaxImageSize, e.g. 1000
                // when none was set.
                newAttachment.resizeAttachImage(getMaxImageSize());
                newAttachment.setAttachmentType(FileAttachment.FileAttachmentType.photo);
            }

            // The preview is added to the list and the view before the upload starts, so the view
            // can show its upload state changes.
            AttachmentPreviewItem newAttachmentPreviewItem = createAttachmentPreviewItem(newAttachment);
            startUploadAttachmentThread(newAttachmentPreviewItem);
        }
    }

    /**
     * maxAttachmentCount is the total limit; the chooser later allows only that limit minus the
     * current count. The whole permission and chooser flow runs off the calling thread because
     * requestCameraPermission blocks.
     */
    public void selectAttachment(final int maxAttachmentCount) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                ApplicationLifecycleManager handler = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
                openFileChooser(handler, maxAttachmentCount);
            }
        });
    }

    /**
     * Can also re-run an item: uploadAttachment skips the create step when a file id is set and
     * does nothing when the item is already UPLOADED. The state closure fires after each attempt,
     * whether it succeeded or failed.
     */
    public void startUploadAttachmentThread(final AttachmentPreviewItem attachmentPreviewItem) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                uploadAttachment(attachmentPreviewItem, currentRoomId);
                if (onAttachStateChangedClosure != null) {
                    onAttachStateChangedClosure.execute();
                }
            }
        });
    }

    /**
     * Only photos that already have a server file id open. The viewer is opened modally from the
     * root actor, with the id passed as "fileIds" in its params.
     */
    public void openAttachment(@Nonnull AttachmentPreviewItem attachment) {
        if (attachment.getFileAttachment().getAttachmentType() == FileAttachment.FileAttachmentType.photo &&
                attachment.getFileAttachment().getFileId() != null && !attachment.getFileAttachment().getFileId().isEmpty()) {
            // The clock moves only on accepted clicks. With an accepted click at 1000 ms, a click
            // at 1400 ms (400 < 600) is ignored and one at 1700 ms (700) opens.
            if (SystemClock.elapsedRealtime() - lastAttachmentClickTime < ATTACHMENT_CLICK_DELAY_IN_MILLISECONDS) {
                return;
            }
            lastAttachmentClickTime = SystemClock.elapsedRealtime();
            final JsonObject configurationParamsJson = new JsonObject();
            configurationParamsJson.addProperty("fileIds", attachment.getFileAttachment().getFileId());
            BaseNavigationActor photoViewerActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {
                {
                    setName(PhotoViewerActor.class.getSimpleName());
                    setParamsString(configurationParamsJson.toString());
                }
            });
            ApplicationLifecycleManager applicationLifecycleHandler = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
            applicationLifecycleHandler.getRootActor().presentModalActor(photoViewerActor);
        }
    }

    /**
     * Items with a server id are deleted on the backend first, and removed from the list when the
     * response arrives, whatever its result. Items without an id are removed locally at once.
     * Either way the item is set to REMOVED and the count closure fires.
     */
    public void removeAttachment(final AttachmentPreviewItem attachmentPreviewItem){
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                if (attachmentPreviewItem.getFileAttachment().getFileId() != null && !attachmentPreviewItem.getFileAttachment().getFileId().isEmpty()) {
                    RestServiceRequest request = GarnetecServiceClient.deleteFileRequest(attachmentPreviewItem.getFileAttachment().getFileId()).setTimeout(UPLOAD_TIMEOUT);
                    AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
                        @Override
                        public void requestResult(@Nonnull String tag, @Nonnull RestServiceRequestResult requestResult) {
                            attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.REMOVED);
                            attachments.remove(attachmentPreviewItem);
                            if (onAttachCountChangedClosure != null) {
                                onAttachCountChangedClosure.execute();
                            }
                        }
                    });
                } else {
                    attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.REMOVED);
                    attachments.remove(attachmentPreviewItem);
                    if (onAttachCountChangedClosure != null) {
                        onAttachCountChangedClosure.execute();
                    }
                }
            }
        });
    }

    /**
     * Stores the item's request unless the item already has an entry (a request in flight or a
     * cancel marker); true when it was stored.
     */
    private boolean registerUploadRequest(AttachmentPreviewItem attachmentPreviewItem, RestServiceRequest request) {
        // Check and put happen under one lock, so cancelUploadAttachment cannot slip a marker in
        // between.
        synchronized (uploadRequests) {
            if (uploadRequests.containsKey(attachmentPreviewItem)) {
                return false;
            }
            uploadRequests.put(attachmentPreviewItem, request);
            return true;
        }
    }

    /**
     * Sets the item to REMOVED at once. With a request in flight, it cancels that request and
     * calls removeAttachment, which also deletes the server file when an id is known. Otherwise it
     * stores a marker, and the item stays in the list until removed elsewhere.
     */
    public void cancelUploadAttachment(AttachmentPreviewItem attachment) {
        attachment.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.REMOVED);
        RestServiceRequest request;
        synchronized (uploadRequests) {
            request = uploadRequests.get(attachment);
            if (request == null) {
                // a null entry makes the pending upload steps skip this item
                uploadRequests.put(attachment, null);
            }
        }
        if (request != null) {
            request.cancelRequest();
            removeAttachment(attachment);
        }
    }

    /**
     * Only photo attachments are turned into previews; other types are skipped. Each photo is
     * fetched from the backend at size × size through Glide, blocking the calling thread up to 30
     * seconds each.
     */
    public void setAttachments(@Nonnull List<FileAttachment> fileAttachments, int size) {
        ApplicationLifecycleManager handler = GarnetecIoC.resolve(ApplicationLifecycleManager.class);

        for (FileAttachment file : fileAttachments) {
            if (file.getAttachmentType() == FileAttachment.FileAttachmentType.photo) {
                Uri fileUri = GarnetecServiceClient.getBackendImageUri(file.getFileId(), size, size);

                try {
                    byte[] fileByteArray = Glide.with(handler.getActivity())
                            .as(byte[].class)
                            .load(fileUri)
                            .submit()
                            .get(30, TimeUnit.SECONDS);
                    file.setFileByteArray(fileByteArray);
                    file.resizeAttachImage(getMaxImageSize());
                    file.setAttachmentType(FileAttachment.FileAttachmentType.photo);
                } catch (Exception e) {
                    // A failed download still creates the preview, with whatever bytes the
                    // attachment already had.
                    GarnetecLogger.logError(TAG, e);
                }

                AttachmentPreviewItem newAttachment = createAttachmentPreviewItem(file);
                // Marked UPLOADED so it is never re-uploaded and counts as done in
                // allAttachmentsUploaded.
                newAttachment.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADED);
            }
        }
    }

    /**
     * The preview closure sees the new item before it joins the list; the count closure fires
     * after it joins.
     */
    private AttachmentPreviewItem createAttachmentPreviewItem(@Nonnull FileAttachment file) {
        AttachmentPreviewItem newAttachment = new AttachmentPreviewItem(this, file);

        if (addPreviewAttachClosure != null) {
            addPreviewAttachClosure.execute(newAttachment);
        }

        attachments.add(newAttachment);
        if (onAttachCountChangedClosure != null) {
            onAttachCountChangedClosure.execute();
        }

        return newAttachment;
    }

    /**
     * Example: a new item with no id goes to UPLOADING, the create step returns id "a1", which is
     * stored on the attachment, then the bytes are sent and the item ends UPLOADED. An item that
     * already has an id and is UPLOADED returns true with no request.
     */
    private boolean uploadAttachment(@Nonnull AttachmentPreviewItem attachment, @Nullable String roomId) {
        String fileName = generateAttachmentFileName(attachment, roomId);
        String fileId = null;

        if (attachment.getFileAttachment().getFileId() == null || attachment.getFileAttachment().getFileId().isEmpty()) {
            attachment.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING);
            fileId = createImageFileInAPi(fileName, roomId, attachment);
            // A null id is stored as well, so a later attempt goes through the create step again.
            attachment.getFileAttachment().setFileId(fileId);
        } else {
            fileId = attachment.getFileAttachment().getFileId();
        }

        if (attachment.getUploadAttachmentState() != AttachmentPreviewItem.UploadAttachmentState.UPLOADED) {
            // Covers a failed create, a refused registration and a response without an id.
            if (fileId == null || fileId.isEmpty()) {
                attachment.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING_ERROR);
                return false;
            }

            attachment.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING);
            if (!uploadImageToApi(fileId, fileName, attachment)) {
                attachment.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING_ERROR);
                return false;
            }
            attachment.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADED);
        }
        return true;
    }

    @Nullable
    private String createImageFileInAPi(@Nonnull String fileName, @Nullable String roomId, @Nonnull final AttachmentPreviewItem attachmentPreviewItem) {
        // The anonymous listener can only capture effectively final locals, so mutable results
        // live in one-element arrays. The flag also lets the waiter return when the callback ran
        // before wait was reached, and keeps it waiting through spurious wakeups.
        final boolean[] awaitMonitor = new boolean[]{true};
        final Object monitor = new Object();
        final String[] fileId = new String[]{null};

        final RestServiceRequest request = GarnetecServiceClient.postAttachmentFileRequest(fileName, roomId).setTimeout(UPLOAD_TIMEOUT);

        if (registerUploadRequest(attachmentPreviewItem, request)) {
            AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
                @Override
                public void requestResult(@Nonnull String tag, @Nonnull RestServiceRequestResult requestResult) {
                    synchronized (monitor) {
                        if (requestResult.getSuccess()) {
                            JsonParser parser = new JsonParser();
                            // The response body must be a JSON object; other shapes throw in the
                            // callback.
                            JsonObject jsonEntity = (JsonObject) parser.parse(requestResult.getResponse());
                            fileId[0] = jsonEntity.get("id").getAsString();
                        }

                        synchronized (uploadRequests) {
                            // The entry is removed before the waiter wakes, so the upload step can
                            // register its own request for the same item.
                            uploadRequests.remove(attachmentPreviewItem);
                        }
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    }
                }
            });

            synchronized (monitor) {
                // An interrupt is logged and the wait goes on, so only the callback ends the wait.
                while (awaitMonitor[0]) {
                    try {
                        monitor.wait();
                    } catch (InterruptedException e) {
                        GarnetecLogger.logError(TAG, e);
                    }
                }
            }
        } else {
            synchronized (uploadRequests) {
                uploadRequests.remove(attachmentPreviewItem);
            }
            return null;
        }

        return fileId[0];
    }

    /**
     * Follows the same register, send and wait pattern as the create step. It returns true only
     * when the callback reported success, and false without sending when a cancel marker refuses
     * registration.
     */
    private boolean uploadImageToApi(@Nonnull String fileId, @Nonnull String fileName, @Nonnull final AttachmentPreviewItem attachmentPreviewItem) {
        byte[] fileByteArray = attachmentPreviewItem.getFileAttachment().getFileByteArray();

        final boolean[] awaitMonitor = new boolean[]{true};
        final Object monitor = new Object();
        final boolean[] callbackSuccess = new boolean[]{false};

        final RestServiceRequest request = GarnetecServiceClient.uploadFileRequest(fileId, fileName, fileByteArray).setTimeout(UPLOAD_TIMEOUT);

        if (registerUploadRequest(attachmentPreviewItem, request)) {

            AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
                @Override
                public void requestResult(@Nonnull String tag, @Nonnull RestServiceRequestResult requestResult) {
                    synchronized (monitor) {
                        if (requestResult.getSuccess()) {
                            callbackSuccess[0] = true;
                        }

                        synchronized (uploadRequests) {
                            uploadRequests.remove(attachmentPreviewItem);
                        }
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    }
                }
            });

            synchronized (monitor) {
                while (awaitMonitor[0]) {
                    try {
                        monitor.wait();
                    } catch (InterruptedException e) {
                        GarnetecLogger.logError(TAG, e);
                    }
                }
            }
        } else {
            synchronized (uploadRequests) {
                uploadRequests.remove(attachmentPreviewItem);
            }
            return false;
        }

        return callbackSuccess[0];
    }

    /**
     * Example: room id "r1" and type photo give "Attachment_r1_" + the yyyyMMdd_HHmmss timestamp +
     * "_photo". The time has one-second resolution, so items of the same type in the same second
     * get the same name.
     */
    private String generateAttachmentFileName(@Nonnull AttachmentPreviewItem attachment, @Nullable String roomId) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date currentDate = new Date();
        String timeStamp = sdf.format(currentDate);
        StringBuilder sb = new StringBuilder();
        sb.append("Attachment");
        if (roomId != null) {
            sb.append("_");
            sb.append(roomId);
        }
        sb.append("_");
        sb.append(timeStamp);
        sb.append("_");
        sb.append(attachment.getFileAttachment().getAttachmentType());

        return sb.toString();
    }

    /**
     * Asks for storage permission, then waits for the camera answer to decide whether capture is
     * offered. The result callback is registered before Matisse starts, so the chooser's result
     * reaches chooserCallback.
     */
    private void openFileChooser(final ApplicationLifecycleManager lifecycleHandler, final int maxAttachCount) {
        String localizedMessage = LocalizationManager.getCoreLocalizedString(LOCALIZATION_WRITE_EXTERNAL_STORAGE_MESSAGE_KEY);
        lifecycleHandler.requestPermission(localizedMessage, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_STORAGE_REQUEST_CODE,
                new ExecuteWithParamOnViewClosure<Boolean>() {
                    @Override
                    public void execute(@Nullable Boolean param) {
                        if (param) {
                            boolean isCaptureEnabled = requestCameraPermission(lifecycleHandler);
                            lifecycleHandler.awaitActivityResult(MESSENGER_FILE_CHOOSER_REQUEST_CODE, chooserCallback);

                            // Example: limit 5 with 2 items already listed allows 3 more
                            // selections; items in any state count.
                            int allowedImages = maxAttachCount - getAttachCount();
                            Matisse.from(lifecycleHandler.getActivity())
                                    .choose(MimeType.ofImage())
                                    .showSingleMediaType(true)
                                    .countable(true)
                                    .maxSelectable(allowedImages)
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .thumbnailScale(1.0f)
                                    .imageEngine(new MyGlideEngine())
                                    .capture(isCaptureEnabled)
                                    .captureStrategy(
                                            new CaptureStrategy(true, lifecycleHandler.getActivity().getPackageName()))
                                    .theme(R.style.Matisse_Dracula)
                                    .forResult(MESSENGER_FILE_CHOOSER_REQUEST_CODE);
                        }
                    }
                });
    }

    @Nonnull
    private boolean requestCameraPermission(final ApplicationLifecycleManager lifecycleHandler) {
        final Boolean[] result = new Boolean[]{false};
        final Object lockMonitor = new Object();
        final boolean[] awaitLockMonitor = new boolean[]{true};

        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                String localizedMessage = LocalizationManager.getCoreLocalizedString(LOCALIZATION_CAMERA_MESSAGE_KEY);
                lifecycleHandler.requestPermission(localizedMessage, Manifest.permission.CAMERA, PERMISSION_CAMERA_REQUEST_CODE, new ExecuteWithParamOnViewClosure<Boolean>() {
                    @Override
                    public void execute(@Nullable Boolean param) {
                        synchronized (lockMonitor) {
                            if (param) {
                                result[0] = true;
                            }

                            awaitLockMonitor[0] = false;
                            lockMonitor.notifyAll();
                        }
                    }
                });
            }
        });

        synchronized (lockMonitor) {
            // The flag loop handles a callback that runs before wait and spurious wakeups;
            // interrupts are logged and ignored.
            while (awaitLockMonitor[0]) {
                try {
                    lockMonitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }

        return result[0];
    }

    /**
     * False while a chooser batch is still being read. An empty list counts as done; otherwise
     * every item must be UPLOADED, so an item in error, uploading or REMOVED state still in the
     * list keeps this false.
     */
    public boolean allAttachmentsUploaded() {
        if (!allAttachmentAdded) {
            return false;
        }

        if (attachments.size() == 0) {
            return true;
        }

        return IterableUtils.matchesAll(attachments, new Predicate<AttachmentPreviewItem>() {
            @Override
            public boolean evaluate(AttachmentPreviewItem attachmentPreviewItem) {
                return attachmentPreviewItem.getUploadAttachmentState() == AttachmentPreviewItem.UploadAttachmentState.UPLOADED;
            }
        });
    }

    public void setOnAttachCountChangedClosure(ExecuteOnViewClosure closure) {
        onAttachCountChangedClosure = closure;
    }

    public void setOnAttachStateChangedClosure(ExecuteOnViewClosure closure) {
        onAttachStateChangedClosure = closure;
    }

    /**
     * Empties only the list; uploadRequests and uploads already running are left as they are.
     */
    public void clearAttachments() {
        attachments.clear();

        if (onAttachCountChangedClosure != null) {
            onAttachCountChangedClosure.execute();
        }
    }

    public int getAttachCount() {
        return attachments.size();
    }

    /**
     * Returns the live shared list, not a copy, so callers see later changes.
     */
    public List<AttachmentPreviewItem> getAttachments() {
        return attachments;
    }

    public void setAddPreviewAttachClosure(ExecuteWithParamOnViewClosure closure) {
        this.addPreviewAttachClosure = closure;
    }
    
    /**
     * Lazily replaces 0 with the default, e.g. an unset size reads as 1000.
     */
    public int getMaxImageSize() {
        if (maxImageSize == 0) {
            maxImageSize = DEFAULT_MAX_IMAGE_SIZE;
        }
        return maxImageSize;
    }

    /**
     * Setting 0 restores the default on the next read.
     */
    public void setMaxImageSize(int maxImageSize) {
        this.maxImageSize = maxImageSize;
    }

    /**
     * Plugs Glide into Matisse's image engine for the chooser's grid thumbnails and large
     * previews.
     */
    public class MyGlideEngine implements ImageEngine {

        @Override
        public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
            // Square thumbnails of the requested size, center-cropped, with Matisse's placeholder
            // while loading.
            RequestOptions requestOptions = new RequestOptions().override(resize, resize)
                    .centerCrop().placeholder(placeholder);
            Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .apply(requestOptions)
                    .into(imageView);
        }

        @Override
        public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
            // GIF thumbnails load as bitmaps, so the grid shows a still frame.
            RequestOptions requestOptions = new RequestOptions().override(resize, resize)
                    .centerCrop().placeholder(placeholder);
            Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .apply(requestOptions)
                    .into(imageView);
        }

        @Override
        public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
            // Large previews load at high priority, center-cropped to the requested width and
            // height.
            RequestOptions requestOptions = new RequestOptions().override(resizeX, resizeY)
                    .priority(Priority.HIGH)
                    .centerCrop();

            Glide.with(context)
                    .load(uri)
                    .apply(requestOptions)
                    .into(imageView);
        }

        @Override
        public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
            RequestOptions requestOptions = new RequestOptions().override(resizeX, resizeY)
                    .priority(Priority.HIGH)
                    .centerCrop();

            // Full GIF previews load as animated GIFs, matching supportAnimatedGif returning true.
            Glide.with(context)
                    .asGif()
                    .load(uri)
                    .apply(requestOptions)
                    .into(imageView);
        }

        @Override
        public boolean supportAnimatedGif() {
            return true;
        }
    }
}
