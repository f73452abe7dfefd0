package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for com.google.android.gms.ads.InterstitialAd (play-services-ads 19.x), on a network
 * with no ad to fill: each load fails later on the main looper (never inside loadAd, since the
 * app sets the listener after loadAd), so the ad never becomes loaded.
 */
public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK, the request and ad unit ID go unused and nothing is requested, so isLoaded
     * stays false.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = false;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(3 /* ERROR_CODE_NO_FILL */);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Nothing is ever loaded on this network, so there is nothing to show.
     */
    public void show() {
    }
}
