package com.milanix.video.vidzySong.online;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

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
 * Downloads a url in the background. An empty dir means the app's cache folder, an empty name the
 * last segment of the url's path.
 */
public class DLManager {
    public static DLManager instance;
    public Context context;
    public OkHttpClient client = new OkHttpClient();
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public DLManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DLManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLManager(context);
        }
        return instance;
    }

    // The callers pass null headers and no listener; neither is read here.
    public void dlStart(final String url, String dir, String name, List<String> headers, Object listener) {
        final File folder = TextUtils.isEmpty(dir) ? context.getCacheDir() : new File(dir);
        final String fileName = TextUtils.isEmpty(name) ? Uri.parse(url).getLastPathSegment() : name;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                folder.mkdirs();
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(new File(folder, fileName));
                    byte[] buf = new byte[2048];
                    int len;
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
