/*
 * Forces the whole body of each response into OkHttp's in-memory buffer and decodes it once from a
 * copy. It then returns the response untouched, so later readers still get every byte.
 */
package com.milanix.video;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class ResponseBufferingInterceptor implements Interceptor {
    public ResponseBufferingInterceptor() {
    }

    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        try {
            // Requesting Long.MAX_VALUE bytes reads until the source is exhausted. A read error is
            // only printed, and the response goes on with whatever was buffered.
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This is the buffer that the response body itself reads from.
        Buffer buffer = source.buffer();
        // Defaults to UTF-8; a content type that names its own charset overrides it, and one
        // without a charset keeps the default.
        Charset charset = StandardCharsets.UTF_8;
        MediaType mediaType = responseBody.contentType();
        if (mediaType != null) {
            charset = mediaType.charset(StandardCharsets.UTF_8);
        }
        if (charset != null) {
            // Reading from a clone leaves the buffered bytes in place, so the returned response
            // body can still be read in full downstream.
            buffer.clone().readString(charset);
        }
        return response;
    }
}
