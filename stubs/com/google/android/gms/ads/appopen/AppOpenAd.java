package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for com.google.android.gms.ads.appopen.AppOpenAd (play-services-ads 19.x), on a
 * network with no ad to fill: load reports the failure to its callback later on the main looper,
 * so no AppOpenAd is ever made.
 */
public abstract class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    /**
     * Unlike the SDK, context, ad unit ID, request and orientation go unused and nothing is
     * requested.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
                            final AppOpenAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAppOpenAdFailedToLoad(new LoadAdError(3 /* ERROR_CODE_NO_FILL */, "No fill."));
            }
        });
    }

    public abstract void show(Activity activity, FullScreenContentCallback callback);

    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
