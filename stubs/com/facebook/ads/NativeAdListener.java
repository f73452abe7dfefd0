package com.facebook.ads;

/**
 * Stand-in for com.facebook.ads.NativeAdListener (Audience Network 5.x).
 */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
