package com.milanix.video.vidzyGallery.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * Placeholder shown while its task makes the thumbnail.
 */
public class vidzyThumbnailCreateor$AsyncDrawable extends BitmapDrawable {
  public WeakReference<vidzyThumbnailCreateor$BitmapWorkerTask> bitmapWorkerTaskReference;

  public vidzyThumbnailCreateor$AsyncDrawable(Resources res, Bitmap bitmap, vidzyThumbnailCreateor$BitmapWorkerTask bitmapWorkerTask) {
    super(res, bitmap);
    bitmapWorkerTaskReference = new WeakReference<vidzyThumbnailCreateor$BitmapWorkerTask>(bitmapWorkerTask);
  }

  public vidzyThumbnailCreateor$BitmapWorkerTask getBitmapWorkerTask() {
    return bitmapWorkerTaskReference.get();
  }
}
