/*
 * Replaces MediaScannerConnection.scanFile: each path is looked up in the three media tables. An
 * existing file without a row is indexed through DeviceHost.index with any duration knowMedia
 * recorded. The listener is posted to the main looper, so it runs only when a test idles that
 * looper.
 */
package com.milanix.video.host;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/** The device's media scanner: a scanned file gets its media store row (or keeps the one it has), and the listener hears of it on the main looper. */
@Implements(MediaScannerConnection.class)
public class MediaScannerShadow {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener listener) {
        for (String path : paths) {
            Uri known = rowOf(context, path);
            // A missing file with no row gets none, and its listener receives a null uri.
            Uri uri = known != null || !new File(path).exists() ? known : DeviceHost.index(new File(path), DeviceHost.durationOf(path));
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onScanCompleted(path, uri));
            }
        }
    }

    /** A path that already has a row keeps it, as on a device. */
    private static Uri rowOf(Context context, String path) {
        for (Uri table : new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI}) {
            // Matches _data exactly, so a path spelled differently from the indexed one is not
            // found.
            try (Cursor row = context.getContentResolver().query(table, new String[]{"_id"}, "_data=?", new String[]{path}, null)) {
                if (row.moveToFirst()) return ContentUris.withAppendedId(table, row.getLong(0));
            }
        }
        return null;
    }
}
