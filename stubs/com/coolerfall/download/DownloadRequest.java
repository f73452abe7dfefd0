package com.coolerfall.download;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for com.coolerfall:android-http-download-manager's DownloadRequest (1.6.2): what to
 * fetch, where to write it, how often to retry and report progress, and whom to tell.
 */
public final class DownloadRequest {
    final String url;
    final String destinationFilePath;
    final int retryTime;
    final long retryIntervalMillis;
    final long progressIntervalMillis;
    final Priority priority;
    final DownloadCallback downloadCallback;

    private DownloadRequest(Builder builder) {
        url = builder.url;
        destinationFilePath = builder.destinationFilePath;
        retryTime = builder.retryTime;
        retryIntervalMillis = builder.retryIntervalMillis;
        progressIntervalMillis = builder.progressIntervalMillis;
        priority = builder.priority;
        downloadCallback = builder.downloadCallback;
    }

    public static final class Builder {
        private String url;
        private String destinationFilePath;
        private int retryTime = 1;
        private long retryIntervalMillis = 3000;
        private long progressIntervalMillis = 100;
        private Priority priority = Priority.HIGH;
        private DownloadCallback downloadCallback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder retryTime(int retryTime) {
            this.retryTime = retryTime;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            this.retryIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder progressInterval(long interval, TimeUnit unit) {
            this.progressIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder priority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder destinationFilePath(String destinationFilePath) {
            this.destinationFilePath = destinationFilePath;
            return this;
        }

        public Builder downloadCallback(DownloadCallback downloadCallback) {
            this.downloadCallback = downloadCallback;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
