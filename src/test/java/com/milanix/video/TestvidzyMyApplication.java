/*
 * Prepares the simulated device before the app's own onCreate runs. It creates one temporary
 * storage folder per JVM and empties it on every start, then points external storage at it. It
 * also registers the media store provider, grants storage permissions, starts the process
 * lifecycle provider and sets the network online.
 */
package com.milanix.video;

import com.milanix.video.host.DeviceHost;
import com.milanix.video.host.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device around the app under Robolectric (picked up for vidzyMyApplication by name): one external storage folder
 * for the JVM (the app keeps its folders in statics), emptied for each test, the media store, storage permissions
 * granted as a user would, the network up, and the process lifecycle provider started as a device starts it.
 */
public class TestvidzyMyApplication extends vidzyMyApplication {
    private static File storage;

    @Override
    public void onCreate() {
        try {
            if (storage == null) {
                storage = Files.createTempDirectory("vidzy-storage").toFile();
            }
            // Deletes the deepest paths first (reverse order) so each file goes before its folder;
            // the root is removed too, which is why mkdirs follows.
            try (java.util.stream.Stream<java.nio.file.Path> paths = Files.walk(storage.toPath())) {
                paths.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
            storage.mkdirs();
            ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
            new File(storage, "Download").mkdirs();
            // The public directory base is the same root, so the Download folder made just above
            // is a subfolder of it.
            ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(this).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        getContentResolver().acquireContentProviderClient("com.milanix.video.vidzy.lifecycle-process").close();
        DeviceHost.setOnline(true);
        // super.onCreate runs last so the app starts against this storage, this provider and this
        // network state.
        super.onCreate();
    }
}
