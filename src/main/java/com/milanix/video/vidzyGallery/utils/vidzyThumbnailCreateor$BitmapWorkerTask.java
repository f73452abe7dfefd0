package com.milanix.video.vidzyGallery.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.lang.ref.WeakReference;

/**
 * Makes a video's thumbnail off the main thread: params are the MediaStore id and the path, which
 * keys the cache.
 */
public class vidzyThumbnailCreateor$BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
  public WeakReference<vidzyCustomImageView> imageViewReference;
  public ContentResolver resolver;
  public long data = -1;

  public vidzyThumbnailCreateor$BitmapWorkerTask(vidzyCustomImageView imageView, ContentResolver resolver, String path) {
    imageViewReference = new WeakReference<vidzyCustomImageView>(imageView);
    this.resolver = resolver;
  }

  @Override protected Bitmap doInBackground(String... params) {
    data = Long.parseLong(params[0]);
    Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, data, MediaStore.Video.Thumbnails.MINI_KIND, null);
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
