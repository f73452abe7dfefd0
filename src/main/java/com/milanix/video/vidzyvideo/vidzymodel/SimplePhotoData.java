package com.milanix.video.vidzyvideo.vidzymodel;

import android.content.Context;
import android.graphics.BitmapFactory;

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
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        return bitmap != null;
    }
}
