package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.FullScreenContentCallback (play-services-ads 19.x).
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
