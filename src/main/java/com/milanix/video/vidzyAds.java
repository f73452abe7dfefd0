/*
 * Keeps one AdMob interstitial in a static field and reloads it as it is used or fails.
 * loadInterstitial resets both flags, creates a fresh ad and attaches a listener. Opening an ad
 * preloads the next one and sets vidzyGlob.isExiting so the app-open ad stays blocked; closing
 * clears that flag. showInterstitial shows only a loaded ad and otherwise retries only after a
 * failed load, leaving an in-flight load alone.
 */
package com.milanix.video;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class vidzyAds {
    public static boolean adLoaded;
    public static boolean loadFailed;
    public static InterstitialAd interstitialAd;

    public static void init(Context context) {
        // Only the first call loads; later calls keep the existing ad, whether loaded or in
        // flight.
        if (interstitialAd == null) {
            loadInterstitial(context);
        }
    }

    public static void showInterstitial(Context context) {
        InterstitialAd currentAd = interstitialAd;
        if (currentAd == null || !currentAd.isLoaded()) {
            if (loadFailed) {
                loadInterstitial(context);
            }
        } else {
            interstitialAd.show();
        }
    }

    public static void loadInterstitial(final Context context) {
        adLoaded = false;
        loadFailed = false;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(vidzyGlob.interstitialAdUnit);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                vidzyGlob.isExiting = true;
                vidzyAds.loadInterstitial(context);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // With the ad null and loadFailed set, the next showInterstitial call triggers a
                // reload.
                interstitialAd = null;
                vidzyAds.loadFailed = true;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                vidzyAds.adLoaded = true;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                vidzyGlob.isExiting = false;
                if (!vidzyAds.adLoaded && vidzyAds.loadFailed) {
                    vidzyAds.loadInterstitial(context);
                }
            }
        });
    }
}
