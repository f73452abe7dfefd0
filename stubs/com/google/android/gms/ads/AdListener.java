package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdListener (play-services-ads 19.x): ad events, each a
 * no-op unless overridden.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
