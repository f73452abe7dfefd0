/*
 * Keeps a single instance holding the application context, one OkHttp client and a one-thread
 * executor. Downloads queue on that executor, so they run one at a time in the order they arrive.
 * dlStart returns at once; the file appears in the cache folder when its task finishes, and
 * failures are only printed.
 */
package com.milanix.video.vidzySong.online;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a url in the background into the app's cache folder, named by the last segment of the
 * url's path.
 */
public class DLManager {
    public static DLManager instance;
    public Context context;
    public OkHttpClient client = new OkHttpClient();
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public DLManager(Context context) {
        // Keeping the application context instead of the caller's means the static instance never
        // holds an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized makes two first calls from different threads create one instance; later calls
     * ignore their context argument.
     */
    public static synchronized DLManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLManager(context);
        }
        return instance;
    }

    // The callers pass an empty dir and name, null headers and no listener; none is read here.
    public void dlStart(final String url, String dir, String name, List<String> headers, Object listener) {
        final File folder = context.getCacheDir();
        // The file is named by the last path segment, so a path ending /music/a.mp3 gives a.mp3.
        // Two urls ending in the same segment write the same file.
        final String fileName = Uri.parse(url).getLastPathSegment();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // execute blocks until the response arrives, which is why it runs on the executor
                // thread. try-with-resources closes the response afterwards.
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(new File(folder, fileName));
                    byte[] buf = new byte[2048];
                    int len;
                    // Bytes are copied 2048 at a time until read returns -1 at the end of the
                    // body.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
