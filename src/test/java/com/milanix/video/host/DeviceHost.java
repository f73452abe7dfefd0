/*
 * Seeds the simulated device for tests. Files are written under external storage, their durations
 * and video sizes are registered with Robolectric's media player and metadata retriever shadows,
 * and a media store row is inserted through the content resolver into MediaStoreProvider.
 * MediaScannerShadow shares index and reads durations back through durationOf. The durations map
 * and clock are static, so they last the whole JVM.
 */
package com.milanix.video.host;

import android.content.ContentValues;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** The host's part of a device under Robolectric: media files with their media store rows, media facts, network state. */
public final class DeviceHost {
    /**
     * Keyed by the exact path string given to knowMedia; durationOf returns 0 for paths never
     * registered.
     */
    private static final Map<String, Long> durations = new HashMap<>();
    /**
     * Each indexed row takes the next value, so a row added later always has larger date_added and
     * date_modified, giving a fixed newest-first order; datetaken is the same value times 1000.
     */
    private static long clock = 1_700_000_000L;

    private DeviceHost() {
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity");
        // Offline is a null active network, as a device without a connection reports.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public static File file(String relDir, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), relDir);
        dir.mkdirs();
        return new File(dir, name);
    }

    /** A real JPEG (its colour from the name) and its MediaStore.Images row; the bucket is its folder. */
    public static File addImage(String relDir, String name) {
        File f = file(relDir, name);
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        // The low 24 bits of the name's hash become the RGB colour, e.g. a hash of 0x12345678
        // paints 0x345678; ImageSelectionTest.shows compares against the same bits.
        g.setColor(new Color(name.hashCode() & 0xffffff));
        g.fillRect(0, 0, 64, 48);
        try {
            // Any name not ending in .png is written as JPEG, whatever its extension.
            ImageIO.write(image, name.endsWith(".png") ? "png" : "jpg", f);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        index(f, 0);
        return f;
    }

    public static File addVideo(String relDir, String name, long durationMs, int width, int height) {
        File f = write(relDir, name);
        knowMedia(f.getPath(), durationMs);
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        Uri uri = index(f, durationMs);
        ContentValues size = new ContentValues();
        size.put("width", width);
        size.put("height", height);
        size.put("resolution", width + "x" + height);
        // A second write is needed because index sets no size columns; the URI from insert
        // addresses just this row.
        RuntimeEnvironment.getApplication().getContentResolver().update(uri, size, null, null);
        return f;
    }

    public static File addAudio(String relDir, String name, long durationMs) {
        File f = write(relDir, name);
        knowMedia(f.getPath(), durationMs);
        index(f, durationMs);
        return f;
    }

    /** What the device's media framework knows of a file: its duration, for MediaPlayer and MediaMetadataRetriever. */
    public static void knowMedia(String path, long durationMs) {
        durations.put(path, durationMs);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
        for (String source : new String[]{path, "file://" + path}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        }
    }

    static long durationOf(String path) {
        Long d = durations.get(path);
        return d == null ? 0 : d;
    }

    private static File write(String relDir, String name) {
        File f = file(relDir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // 4096 zero bytes give the row a non-zero _size; durations and sizes come only from
            // knowMedia and the metadata calls.
            out.write(new byte[4096]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return f;
    }

    /** Adds the media store row that the device's scanner would write for this file, by its extension. */
    static Uri index(File f, long durationMs) {
        String name = f.getName().toLowerCase(Locale.ROOT);
        // A name without a dot yields the whole name as extension, which then falls to the audio
        // table.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        Uri table;
        String mime;
        if (ext.matches("jpe?g|png|gif")) {
            table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Only jpg is renamed, so c1.jpg gives image/jpeg while jpeg, png and gif are used as
            // they are.
            mime = "image/" + (ext.equals("jpg") ? "jpeg" : ext);
        } else if (ext.matches("mp4|3gp|mkv|webm")) {
            table = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            mime = "video/" + ext;
        } else {
            table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Every other extension is audio: mp3 maps to audio/mpeg, anything else to audio/ plus
            // the extension.
            mime = ext.equals("mp3") ? "audio/mpeg" : "audio/" + ext;
        }
        File dir = f.getParentFile();
        long now = clock++;
        ContentValues row = new ContentValues();
        row.put("_data", f.getPath());
        row.put("_display_name", f.getName());
        row.put("title", f.getName().replaceFirst("\\.[^.]*$", ""));
        // The bucket id is the hash of the lower-cased folder path, so all files of one folder
        // share a bucket whatever the case of the path.
        row.put("bucket_id", String.valueOf(dir.getPath().toLowerCase(Locale.ROOT).hashCode()));
        row.put("bucket_display_name", dir.getName());
        row.put("date_added", now);
        row.put("date_modified", now);
        row.put("datetaken", now * 1000);
        row.put("duration", durationMs);
        row.put("_size", f.length());
        row.put("mime_type", mime);
        row.put("artist", "<unknown>");
        row.put("album", dir.getName());
        row.put("is_music", table == MediaStore.Audio.Media.EXTERNAL_CONTENT_URI ? 1 : 0);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(table, row);
    }
}
