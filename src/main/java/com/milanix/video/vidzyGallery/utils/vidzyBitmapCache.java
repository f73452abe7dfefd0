/*
 * Keeps one process-wide LRU cache of thumbnails, created lazily, that evicts the least recently
 * used bitmaps once their kilobytes exceed the limit.
 */
package com.milanix.video.vidzyGallery.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Video thumbnails in memory, keyed by the video's path.
 */
public class vidzyBitmapCache {
  public static vidzyBitmapCache instance;
  public LruCache<String, Bitmap> memoryCache;

  public vidzyBitmapCache() {
    // an eighth of the memory, in KB
    int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
    memoryCache = new LruCache<String, Bitmap>(cacheSize) {
      @Override protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
      }
    };
  }

  /**
   * Synchronized so that threads calling it at the same time share one cache.
   */
  public static synchronized vidzyBitmapCache getInstance() {
    if (instance == null) {
      instance = new vidzyBitmapCache();
    }
    return instance;
  }
}
