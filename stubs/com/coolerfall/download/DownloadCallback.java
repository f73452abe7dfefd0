package com.coolerfall.download;

/**
 * Stand-in for com.coolerfall:android-http-download-manager's DownloadCallback (1.6.2, an abstract
 * class): DownloadManager calls these on the main thread.
 */
public abstract class DownloadCallback {
    public void onStart(int downloadId, long totalBytes) {
    }

    public void onRetry(int downloadId) {
    }

    public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
    }

    public void onSuccess(int downloadId, String filePath) {
    }

    public void onFailure(int downloadId, int statusCode, String errMsg) {
    }
}
