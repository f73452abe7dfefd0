/*
 * Holds process-wide state for the app: the static instance, preferences, default screen size, the
 * gallery index grouped by folder and the current image and song selection. onCreate publishes the
 * instance and opens the preferences. It then scans MediaStore images when storage access is
 * granted or the system is older than Android M, and configures the Universal Image Loader.
 * loadGalleryImages rebuilds the index, getImagesByBucket reads it, and the main activity clears
 * the selection before calling the scan again.
 */
package com.milanix.video;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.milanix.video.vidzySong.MusicData;

import java.util.ArrayList;
import java.util.HashMap;

public class vidzyMyApplication extends Application {
    /**
     * appContext and instance are both set to this in onCreate and stay null before it runs.
     */
    public static vidzyMyApplication appContext;
    public static boolean firstRun = true;
    public static vidzyMyApplication instance = null;
    /**
     * Defaults used until something writes the real size. vidzyProportionalRelativeLayout derives
     * its default ratio from them: 480 / 720 ≈ 0.667.
     */
    public static int screenHeight = 720;
    public static int screenWidth = 480;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * bucketIds keeps the order in which folders are first seen. Because the query sorts newest
     * first, the folder holding the newest image comes first.
     */
    public ArrayList<String> bucketIds;
    public HashMap<String, ArrayList<vidzyImageData>> imagesByBucket;
    public ArrayList<vidzyImageData> selectedImages = new ArrayList<>();

    public ArrayList<String> selectedImagePaths = new ArrayList<>();

    public String selectedBucketId = "";
    public MusicData selectedSong;
    public int maxSelection = Integer.MAX_VALUE;

    public static vidzyMyApplication getInstance() {
        return instance;
    }

    public void setSelectedSong(MusicData selectedSong) {
        this.selectedSong = selectedSong;
    }

    /**
     * Global ImageLoader setup that must run before any image is displayed. LIFO order loads the
     * most recently requested images first; the disk cache holds 52428800 bytes (50 MiB) under
     * MD5-hashed file names.
     */
    public static void initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.threadPriority(3);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        builder.diskCacheSize(52428800);
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.writeDebugLogs();
        imageLoader.init(builder.build());
    }

    /**
     * Replaces both collections on each call, then walks the images newest first, skipping paths
     * ending in ".gif" (case-sensitive). Example: rows A(bucket 7), B(bucket 3), C(bucket 7) give
     * bucketIds [7, 3] and map 7→[A, C], 3→[B].
     */
    public void loadGalleryImages() {
        this.bucketIds = new ArrayList<>();
        this.imagesByBucket = new HashMap<>();
        Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATE_TAKEN}, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (imageCursor.moveToFirst()) {

            int displayNameColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            // The default selected folder is the bucket of the newest image, read before the loop
            // and even if that image is a GIF.
            this.selectedBucketId = imageCursor.getString(bucketIdColumn);
            do {
                vidzyImageData image = new vidzyImageData();
                image.imagePath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (!image.imagePath.endsWith(".gif")) {
                    String displayName = imageCursor.getString(displayNameColumn);
                    String bucketId = imageCursor.getString(bucketIdColumn);
                    if (!this.bucketIds.contains(bucketId)) {
                        this.bucketIds.add(bucketId);
                    }
                    ArrayList<vidzyImageData> images = this.imagesByBucket.get(bucketId);
                    if (images == null) {
                        images = new ArrayList<>();
                    }
                    image.folderName = displayName;
                    images.add(image);
                    // The put is repeated for every image; for an existing bucket it stores the
                    // same list again.
                    this.imagesByBucket.put(bucketId, images);
                }
            } while (imageCursor.moveToNext());
        }
        imageCursor.close();
    }

    /**
     * Never returns null: an unknown bucket yields a fresh empty list that is not stored. The map
     * must already be built by loadGalleryImages.
     */
    public ArrayList<vidzyImageData> getImagesByBucket(String bucketId) {
        ArrayList<vidzyImageData> images = this.imagesByBucket.get(bucketId);
        return images == null ? new ArrayList<>() : images;
    }

    /**
     * Reads the "rateus" flag from the "theme" preferences and returns false when it was never
     * stored.
     */
    public boolean isRateUsDone() {
        return getSharedPreferences("theme", Context.MODE_PRIVATE).getBoolean("rateus", false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        prefs = getSharedPreferences("Photo Video Maker", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        PreferenceManager.getDefaultSharedPreferences(this);
        // The scan runs only when storage access is granted; on Android M and later that is a
        // runtime permission. Otherwise the bucket map stays null until a later scan.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadGalleryImages();
        }

        initImageLoader(getApplicationContext());
    }

    /**
     * An index at or past the end is ignored. A removed image has its imageCount lowered by one.
     */
    public void removeSelectedImage(int index) {
        if (index < this.selectedImages.size()) {
            vidzyImageData removedImage = this.selectedImages.remove(index);
            removedImage.imageCount--;
        }
    }
}
