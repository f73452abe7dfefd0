package com.milanix.video.host;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/** The device's media scanner: a scanned file gets its media store row, and the listener hears of it on the main looper. */
@Implements(MediaScannerConnection.class)
public class MediaScannerShadow {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener listener) {
        for (String path : paths) {
            Uri uri = new File(path).exists() ? DeviceHost.index(new File(path), DeviceHost.durationOf(path)) : null;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onScanCompleted(path, uri));
            }
        }
    }
}
