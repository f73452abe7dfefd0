package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;

/**
 * Stand-in for com.coolerfall:android-http-download-manager's DownloadManager (1.6.2), which is
 * not served here. Each added request runs on the manager's threads: a GET of the url into
 * destinationFilePath + ".tmp", renamed to destinationFilePath once complete (so the destination
 * exists only when whole). A failed attempt is retried retryTime times, retryInterval apart,
 * resuming with a Range request where the server answers 206. The callback hears onStart once,
 * onProgress at most once per progressInterval, onRetry before each retry, then onSuccess or
 * onFailure, all on the main thread.
 */
public final class DownloadManager {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final OkHttpDownloader downloader;
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadManager(Builder builder) {
        downloader = builder.downloader;
        executor = new ThreadPoolExecutor(builder.threadPoolSize, builder.threadPoolSize, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), runnable -> {
            Thread thread = new Thread(runnable, "DownloadManager");
            thread.setDaemon(true);
            return thread;
        });
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Queues the request and returns its download id.
     */
    public int add(final DownloadRequest request) {
        final int id = NEXT_ID.getAndIncrement();
        // Requests run in the order they were added, from a plain FIFO queue, and the request's
        // priority is never read here; the library's manager keeps its queue ordered by priority.
        executor.execute(() -> download(id, request));
        return id;
    }

    private void download(int id, DownloadRequest request) {
        DownloadCallback callback = request.downloadCallback;
        File destination = new File(request.destinationFilePath);
        File temp = new File(request.destinationFilePath + ".tmp");
        boolean started = false;
        for (int attempt = 0; ; attempt++) {
            int statusCode = 0;
            try {
                long written = temp.length();
                try (Response response = downloader.open(request.url, written)) {
                    statusCode = response.code();
                    if (statusCode != 200 && statusCode != 206) {
                        throw new IOException("HTTP " + statusCode + " for " + request.url);
                    }
                    if (statusCode == 200) {
                        written = 0;
                    }
                    final long total = written + response.body().contentLength();
                    if (!started) {
                        started = true;
                        mainHandler.post(() -> callback.onStart(id, total));
                    }
                    long lastReport = 0;
                    try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(temp, statusCode == 206)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                            written += len;
                            long now = System.currentTimeMillis();
                            if (now - lastReport >= request.progressIntervalMillis) {
                                lastReport = now;
                                final long done = written;
                                mainHandler.post(() -> callback.onProgress(id, done, total));
                            }
                        }
                    }
                }
                if (!temp.renameTo(destination)) {
                    throw new IOException("cannot move " + temp + " to " + destination);
                }
                mainHandler.post(() -> callback.onSuccess(id, destination.getAbsolutePath()));
                return;
            } catch (IOException e) {
                if (attempt >= request.retryTime) {
                    final int code = statusCode;
                    final String message = e.getMessage();
                    mainHandler.post(() -> callback.onFailure(id, code, message));
                    return;
                }
                mainHandler.post(() -> callback.onRetry(id));
                try {
                    Thread.sleep(request.retryIntervalMillis);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public static final class Builder {
        private Context context;
        private OkHttpDownloader downloader;
        private int threadPoolSize = 3;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
