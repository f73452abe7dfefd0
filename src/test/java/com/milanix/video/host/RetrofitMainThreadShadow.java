/*
 * Swaps retrofit2.Platform's default callback executor for one that posts each callback to the
 * main looper, so responses reach the app only when a test idles that looper.
 */
package com.milanix.video.host;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/** On a device Retrofit hands its answers to the main thread (it picks that by the VM's name, which is not Dalvik here). */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class RetrofitMainThreadShadow {
    @Implementation
    protected Executor defaultCallbackExecutor() {
        return new Handler(Looper.getMainLooper())::post;
    }
}
