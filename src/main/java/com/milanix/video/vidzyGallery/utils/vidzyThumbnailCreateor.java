/*
 * Loads video thumbnails on background tasks and keeps stale results out of reused rows. An
 * AsyncDrawable set in an image view links the view to the BitmapWorkerTask filling it.
 * cancelPotentialWork reads that link to keep or cancel the task. The task stores its thumbnail in
 * vidzyBitmapCache under the path and sets it only while the view's drawable still links back to
 * that task.
 */
package com.milanix.video.vidzyGallery.utils;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Ties a thumbnail task to the image view it fills, so a recycled row drops the work of the video
 * it showed before.
 */
public class vidzyThumbnailCreateor {

  // true when a new task should start: the view has no task, or one for another video (cancelled)
  public static boolean cancelPotentialWork(long id, ImageView imageView) {
    BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
    if (bitmapWorkerTask != null) {
      if (bitmapWorkerTask.videoId == id) {
        return false;
      }
      // cancel(true) may interrupt a task that is already running. A cancelled AsyncTask delivers
      // to onCancelled, not to onPostExecute.
      bitmapWorkerTask.cancel(true);
    }
    return true;
  }

  static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
    Drawable drawable = imageView.getDrawable();
    // Any other drawable, or none at all, means no task is tied to the view.
    if (drawable instanceof AsyncDrawable) {
      return ((AsyncDrawable) drawable).getBitmapWorkerTask();
    }
    return null;
  }

  /**
   * Placeholder shown while its task makes the thumbnail.
   */
  public static class AsyncDrawable extends BitmapDrawable {
    /**
     * The reference is weak so the placeholder never keeps a finished or dropped task alive.
     */
    public WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

    public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
      super(res, bitmap);
      bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
    }

    public BitmapWorkerTask getBitmapWorkerTask() {
      return bitmapWorkerTaskReference.get();
    }
  }

  /**
   * Makes a video's thumbnail off the main thread: params are the MediaStore id and the path, which
   * keys the cache.
   */
  public static class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * Weak so a pending task does not keep a view alive after its row is gone.
     */
    public WeakReference<vidzyCustomImageView> imageViewReference;
    public ContentResolver resolver;
    /**
     * Set from the first param when the task runs; it is -1 until then.
     */
    public long videoId = -1;

    public BitmapWorkerTask(vidzyCustomImageView imageView, ContentResolver resolver) {
      imageViewReference = new WeakReference<vidzyCustomImageView>(imageView);
      this.resolver = resolver;
    }

    @Override protected Bitmap doInBackground(String... params) {
      videoId = Long.parseLong(params[0]);
      // MINI_KIND asks the MediaStore for its smaller thumbnail. Null comes back when none can be
      // made, and then nothing is cached.
      Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
      if (bitmap != null) {
        vidzyBitmapCache.getInstance().memoryCache.put(params[1], bitmap);
      }
      return bitmap;
    }

    @Override protected void onPostExecute(Bitmap bitmap) {
      vidzyCustomImageView imageView = imageViewReference.get();
      if (bitmap != null && imageView != null
          && vidzyThumbnailCreateor.getBitmapWorkerTask(imageView) == this) {
        imageView.setImageBitmap(bitmap);
      }
    }
  }
}
