/*
 * Shrinks a picture for upload. It reads the picture's size first, then decodes it at the smallest
 * power-of-two scale that fits the limits, and writes the result as a JPEG temp file in the app's
 * cache. If the picture can't be decoded or written, it returns a File for the original path
 * instead.
 */
package com.dranerix.ycrs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片处理
 */
public class ImageNetWorkUtils {

    /**
     * The picture at path, halved until it fits maxWidth x maxHeight, as a new JPEG file in the
     * cache (quality 70 when compress, else 100); the file itself when it can't be decoded.
     */
    public static File getSmallImageFile(Context context, String path, int maxWidth, int maxHeight, boolean compress) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In bounds-only mode, only outWidth and outHeight are filled in, and no pixels are
        // loaded.
        options.inJustDecodeBounds = true;
        decode(path, options);
        options.inSampleSize = 1;
        // Example: a 4000x3000 picture with a 1000x1000 limit tries 1 and 2, then stops at 4,
        // because 1000x750 fits.
        while (options.outWidth / options.inSampleSize > maxWidth || options.outHeight / options.inSampleSize > maxHeight) {
            options.inSampleSize *= 2;
        }
        // The second pass opens the file again through decode and loads the pixels at the chosen
        // sample size.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return new File(path);
        }
        try {
            // createTempFile picks a new name on each call, so earlier results in the cache are
            // kept.
            File file = File.createTempFile("small_", ".jpg", context.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, compress ? 70 : 100, out);
            }
            return file;
        } catch (IOException e) {
            return new File(path);
        } finally {
            // The decoded pixels are released whether the write succeeded or not; the returned
            // file doesn't need the bitmap.
            bitmap.recycle();
        }
    }

    /**
     * Opens and closes its own stream each time; an unreadable path returns null instead of
     * throwing.
     */
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
