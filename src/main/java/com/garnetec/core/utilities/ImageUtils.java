package com.garnetec.core.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;

/**
 * Image bytes picked or taken by the user.
 */
public class ImageUtils {

    private static final int JPEG_QUALITY = 90;

    /**
     * Turns the image upright as its EXIF orientation says. Images that need no turn, or that
     * can't be decoded, come back unchanged.
     */
    public static byte[] rotateImage(ExifInterface exif, byte[] image) {
        int degrees = exif != null ? exif.getRotationDegrees() : 0;
        if (degrees == 0) {
            return image;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap == null) {
            return image;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        rotated.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
        return stream.toByteArray();
    }
}
