/*
 * Stores an attached file's metadata (id, type string, URL, name, size, image ratio) as a Realm
 * object, and keeps the raw bytes, decoded bitmap and parsed type enum in fields Realm does not
 * persist. getAttachmentType turns the stored type string into the enum and falls back to unknown
 * when fields that type needs are missing. resizeAttachImage decodes the byte array, records its
 * width/height ratio and may replace the bytes with a smaller JPEG. Because a photo counts as
 * valid only once it has a positive ratio, resizing before asking for the type lets a photo be
 * recognised. The public accessors all go through the realmGet$/realmSet$ methods.
 */
package com.garnetec.core.attachments.dto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garnetec.core.utilities.GarnetecLogger;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_garnetec_core_attachments_dto_FileAttachmentRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.ByteArrayOutputStream;

import javax.annotation.Nonnull;

public class FileAttachment extends RealmObject
        implements com_garnetec_core_attachments_dto_FileAttachmentRealmProxyInterface {

    private static final String TAG = FileAttachment.class.getSimpleName();
    /**
     * Holds the name of the primary-key field, so it must change together with fileId if that
     * field is renamed.
     */
    public static String REALM_KEY_TITLE = "fileId";

    /**
     * JPEG quality on the 0–100 scale, used only when resizeAttachImage re-encodes a downscaled
     * image.
     */
    @Ignore
    private static final transient int IMAGE_COMPRESSION_QUALITY = 85;

    @PrimaryKey
    private String fileId;

    private String type;
    private String url;
    private String name;
    private Long size;
    private Float imageRatio;


    /**
     * Not persisted, so it is empty again on any copy loaded back from Realm; it is set only by
     * resizeAttachImage.
     */
    @Ignore
    private transient Bitmap imageBitmap;

    @Ignore
    private transient byte[] fileByteArray;

    /**
     * Cached result of getAttachmentType; like the other transient fields it is not saved with the
     * record.
     */
    @Ignore
    private transient FileAttachmentType attachmentType;

    public enum FileAttachmentType {
        photo, document, video, unknown
    }

    public FileAttachment() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        imageBitmap = null;
    }

    public String getFileId() {
        return realmGet$fileId();
    }

    public void setFileId(String fileId) {
        realmSet$fileId(fileId);
    }

    /**
     * valueOf throws when the type string is null or not an enum name, and the catch turns either
     * case into unknown. An unknown result is worked out again on the next call, so adding a
     * fileId or URL later can upgrade it. For example, type "video" with an empty url gives
     * unknown until a url is set.
     */
    public FileAttachmentType getAttachmentType() {
        if (attachmentType == null || attachmentType == FileAttachmentType.unknown) {
            try {
                attachmentType = validateAttachmentFields(FileAttachmentType.valueOf(getType()));
            } catch (Exception ex) {
                GarnetecLogger.logError(TAG, ex);
                attachmentType = FileAttachmentType.unknown;
            }
        }
        return attachmentType;
    }

    /**
     * The enum is cached without validateAttachmentFields, so a photo set here stays photo even
     * with no ratio. A null argument throws at toString.
     */
    public void setAttachmentType(FileAttachmentType attachmentType) {
        this.attachmentType = attachmentType;
        setType(attachmentType.toString());
    }

    @Nonnull
    public Float getImageRatio() {
        // A missing ratio is filled in: 1.776 for video, 0 otherwise. An unmanaged object keeps it,
        // so later calls return the stored value; a managed one can't be written outside a write
        // transaction.
        if (realmGet$imageRatio() == null) {
            Float imageRatio = getAttachmentType() == FileAttachmentType.video ? 1.776f : 0f;
            if (isManaged()) {
                return imageRatio;
            }
            realmSet$imageRatio(imageRatio);
        }
        return realmGet$imageRatio();
    }

    public void setImageRatio(Float imageRatio) {
        realmSet$imageRatio(imageRatio);
    }

    public Long getSize() {
        return realmGet$size();
    }

    public void setSize(Long size) {
        realmSet$size(size);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public byte[] getFileByteArray() {
        return fileByteArray;
    }

    public void setFileByteArray(byte[] fileByteArray) {
        this.fileByteArray = fileByteArray;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    /**
     * Worked example: a 4000x3000 image with maxSize 1000 gets ratio 1.333…, width 1000 and height
     * 3000*1000/4000 = 750; integer division truncates. Square images take the second branch.
     * Missing, empty or undecodable bytes return early and leave imageBitmap and the ratio
     * unchanged.
     */
    public void resizeAttachImage(int maxSize) {
        Bitmap result = null;
        if (getFileByteArray() != null && getFileByteArray().length > 0) {
            result = BitmapFactory.decodeByteArray(getFileByteArray(), 0, getFileByteArray().length);
        }
        if (result == null) return;
        // The ratio comes from the original size, before scaling, and scaling keeps the aspect
        // apart from truncation.
        setImageRatio((float) result.getWidth() / (float) result.getHeight());
        if (result.getWidth() > maxSize || result.getHeight() > maxSize) {
            int width, height;
            if (result.getWidth() > result.getHeight()) {
                width = maxSize;
                height = (result.getHeight() * maxSize) / result.getWidth();
            } else {
                width = (result.getWidth() * maxSize) / result.getHeight();
                height = maxSize;
            }
            imageBitmap = Bitmap.createScaledBitmap(result, width, height, false);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_COMPRESSION_QUALITY, outputStream);
            // Only a downscaled image replaces the bytes, always as JPEG whatever the source
            // format; images within the limit keep their original bytes.
            setFileByteArray(outputStream.toByteArray());
        } else {
            imageBitmap = result;
        }
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    /**
     * Reads the raw ratio field rather than getImageRatio, so the default filled in there never
     * makes a photo valid. A document is always accepted, and unknown falls through to unknown.
     */
    @Nonnull
    private FileAttachmentType validateAttachmentFields(FileAttachmentType attachmentType) {
        switch (attachmentType) {
            case photo:
                if (getFileId() != null && !getFileId().isEmpty() &&
                        realmGet$imageRatio() != null && realmGet$imageRatio() > 0) {
                    return attachmentType;
                }
                break;
            case document:
                return attachmentType;
            case video:
                if (getFileId() != null && !getFileId().isEmpty() &&
                        getUrl() != null && !getUrl().isEmpty()) {
                    return attachmentType;
                }
                break;
        }
        return FileAttachmentType.unknown;
    }

    @Override
    public String realmGet$fileId() {
        return fileId;
    }

    @Override
    public Float realmGet$imageRatio() {
        return imageRatio;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Long realmGet$size() {
        return size;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$fileId(String fileId) {
        this.fileId = fileId;
    }

    @Override
    public void realmSet$imageRatio(Float imageRatio) {
        this.imageRatio = imageRatio;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$size(Long size) {
        this.size = size;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }
}
