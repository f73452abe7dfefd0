package com.facebook.ads;

/**
 * Stand-in for com.facebook.ads.AdListener (Audience Network 5.x).
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
