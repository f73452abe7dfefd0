package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for com.google.android.gms.ads.formats.NativeAd (play-services-ads 19.x): only its
 * Image asset type.
 */
public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
