package com.milanix.video.vidzyGallery.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Ties a thumbnail task to the image view it fills, so a recycled row drops the work of the video
 * it showed before.
 */
public class vidzyThumbnailCreateor {

  // true when a new task should start: the view has no task, or one for another video (cancelled)
  public static boolean cancelPotentialWork(long id, ImageView imageView) {
    vidzyThumbnailCreateor$BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
    if (bitmapWorkerTask != null) {
      if (bitmapWorkerTask.data == id) {
        return false;
      }
      bitmapWorkerTask.cancel(true);
    }
    return true;
  }

  static vidzyThumbnailCreateor$BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
    Drawable drawable = imageView.getDrawable();
    if (drawable instanceof vidzyThumbnailCreateor$AsyncDrawable) {
      return ((vidzyThumbnailCreateor$AsyncDrawable) drawable).getBitmapWorkerTask();
    }
    return null;
  }
}
