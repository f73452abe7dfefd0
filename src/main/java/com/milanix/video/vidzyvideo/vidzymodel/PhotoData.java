/*
 * Base type for one photo: a path and a state number, plus a bitmap that prepare fills. The bitmap
 * is read from other threads, hence volatile.
 */
package com.milanix.video.vidzyvideo.vidzymodel;

import android.graphics.Bitmap;

/**
 * One photo of a movie. prepare() loads its bitmap; until then bitmap is null.
 */
public abstract class PhotoData {
    public String path;
    public int state;
    public volatile Bitmap bitmap;

    /**
     * Loads the bitmap if it is not loaded yet. Returns whether a bitmap is there afterwards.
     */
    public abstract boolean prepare();
}
