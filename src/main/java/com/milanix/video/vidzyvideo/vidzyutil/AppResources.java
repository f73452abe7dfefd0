/*
 * Keeps one process-wide AppResources in Holder.INSTANCE, created on first use of Holder; its
 * resources field stays null until some code assigns it.
 */
package com.milanix.video.vidzyvideo.vidzyutil;

import android.content.res.Resources;

/**
 * Holds the app Resources for engine code that has no Context.
 */
public class AppResources {
    public Resources resources;

    public static class Holder {
        public static final AppResources INSTANCE = new AppResources();
    }
}
