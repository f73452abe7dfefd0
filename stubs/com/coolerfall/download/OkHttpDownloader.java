package com.coolerfall.download;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for com.coolerfall:android-http-download-manager's OkHttpDownloader (1.6.2): opens a
 * GET of the url with the given OkHttpClient (which follows redirects), from a byte offset.
 */
public final class OkHttpDownloader {
    private final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader(client);
    }

    /**
     * From an offset above 0 it asks for the rest with "Range: bytes=offset-"; the body is asked
     * for unencoded, so its length is the file's.
     */
    Response open(String url, long offset) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).header("Accept-Encoding", "identity");
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        return client.newCall(builder.build()).execute();
    }
}
