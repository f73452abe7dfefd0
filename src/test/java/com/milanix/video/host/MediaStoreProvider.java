/*
 * Holds the media store for tests in an in-memory SQLite database of four tables with the same
 * columns. The table comes from the second path segment, and a numeric last segment becomes an _id
 * condition. Every insert, update and delete notifies observers of its URI, and each query cursor
 * watches its URI, so the app's observers see changes.
 */
package com.milanix.video.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The device's media store under Robolectric: rows of images, video and audio in SQLite, served for authority "media". */
public class MediaStoreProvider extends ContentProvider {
    /**
     * The columns every table has besides _id; insert drops any key not in this list.
     */
    static final List<String> COLUMNS = Arrays.asList("_data", "_display_name", "title", "bucket_id", "bucket_display_name",
            "date_added", "date_modified", "datetaken", "duration", "_size", "width", "height", "resolution", "mime_type",
            "artist", "album", "album_id", "is_music", "media_type", "orientation", "relative_path");
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path makes an in-memory database, so each new provider instance starts with an
        // empty store.
        db = SQLiteDatabase.create(null);
        StringBuilder columns = new StringBuilder("_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : COLUMNS) {
            // Counts, dates, sizes and flags are INTEGER; paths, names, bucket_id and resolution
            // are TEXT.
            columns.append(", ").append(column).append(column.matches("_size|date_.*|datetaken|duration|width|height|album_id|is_music|media_type|orientation") ? " INTEGER" : " TEXT");
        }
        for (String table : new String[]{"images", "video", "audio", "file"}) {
            db.execSQL("CREATE TABLE " + table + " (" + columns + ")");
        }
        return true;
    }

    /** content://media/external/{images,video,audio}/media[/id] or content://media/external/file[/id]. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    private static String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (last == null || !last.matches("\\d+")) {
            return selection;
        }
        // For example, images/media/7 with selection title=? yields _id = 7 AND (title=?); the
        // selection arguments still bind to the same placeholders.
        return "_id = " + last + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues();
        for (String key : values.keySet()) {
            if (COLUMNS.contains(key)) {
                // Every value is stored as a string; SQLite's INTEGER affinity turns numeric text
                // back into numbers in those columns.
                row.put(key, values.getAsString(key));
            }
        }
        // As on a device, a row given no name takes it from its file.
        String name = new File(values.getAsString("_data")).getName();
        if (!row.containsKey("_display_name")) row.put("_display_name", name);
        if (!row.containsKey("title")) row.put("title", name.replaceFirst("\\.[^.]*$", ""));
        long id = db.insert(table(uri), null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(table(uri), where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Values are not filtered here, so every key must already be a column.
        int count = db.update(table(uri), values, where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
