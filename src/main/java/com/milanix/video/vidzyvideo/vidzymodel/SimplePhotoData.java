/*
 * Loads a photo from a file path in two passes. The first pass reads only the dimensions; the
 * second reads the pixels at a sample size that keeps the longer side at or under MAX_SIDE.
 * prepare decodes only while the bitmap is still missing, and later calls just report whether one
 * exists.
 */
package com.milanix.video.vidzyvideo.vidzymodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A photo read from a local file path (state 2 = local file).
 */
public class SimplePhotoData extends PhotoData {
    /**
     * Longest side a loaded photo keeps; larger files are decoded at a power-of-two subsample.
     */
    public static final int MAX_SIDE = 1280;

    public SimplePhotoData(Context context, String path, int state) {
        this.path = path;
        this.state = state;
    }

    @Override
    public boolean prepare() {
        // A failed load leaves bitmap null, so the next prepare call tries the file again.
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            int sample = 1;
            // Doubles sample until the longer side fits. A 4000x3000 photo steps 1, 2, 4, since
            // 4000/2 is 2000 and 4000/4 is 1000, while a photo 1280 wide keeps a sample of 1.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            bitmap = decode(options);
        }
        return bitmap != null;
    }

    private Bitmap decode(BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // Open or read failures give null, which prepare then reports as false.
            return null;
        }
    }
}
