/*
 * Shows a cached app-open ad when the whole app returns to the foreground, and keeps one ad
 * preloaded for next time. The constructor hooks the instance into activity callbacks, which track
 * the activity to draw over, and into process lifecycle events, which decide when to show. The ad
 * and showing flag are static and shared. Showing is skipped while vidzyGlob.appOpenBlocked is
 * set, and onPause copies that flag from vidzyGlob.isExiting, so leaving through the exit screen
 * or an interstitial suppresses the next foreground ad. Each dismissal or failed show clears the
 * cached ad and requests another.
 */
package com.milanix.video;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Set once the ad is on screen and cleared on dismissal, so a second foreground event can't
     * stack another ad.
     */
    public static boolean isShowingAd = false;
    /**
     * The one preloaded ad; null means none is ready and loadAd may request one.
     */
    public static AppOpenAd appOpenAd = null;
    /**
     * Last started or resumed activity, used as the host for show.
     */
    public Activity currentActivity;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final vidzyMyApplication application;

    public AppOpenManager(vidzyMyApplication application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        // observe the process lifecycle
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // appOpenBlocked starts true, so the first foreground after launch only loads; an ad can
        // show only after onPause has copied a false isExiting into it.
        if (!isShowingAd && appOpenAd != null && !vidzyGlob.appOpenBlocked) {
            appOpenAd.show(currentActivity, new FullScreenContentCallback() {
                @Override // com.google.android.gms.ads.FullScreenContentCallback
                public void onAdDismissedFullScreenContent() {
                    AppOpenManager.appOpenAd = null;
                    AppOpenManager.isShowingAd = false;
                    loadAd();
                }

                @Override // com.google.android.gms.ads.FullScreenContentCallback
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    adError.getMessage();
                    // An ad that failed to show is dropped too, so a fresh one loads.
                    AppOpenManager.appOpenAd = null;
                    loadAd();
                }

                @Override // com.google.android.gms.ads.FullScreenContentCallback
                public void onAdShowedFullScreenContent() {
                    AppOpenManager.isShowingAd = true;
                }
            });
        }
        // Right after a show the ad is still cached, so this does nothing; the dismiss and failure
        // callbacks do the reload.
        loadAd();
    }

    public void loadAd() {
        // The result arrives asynchronously in AdLoadCallback, which stores it in appOpenAd.
        if (appOpenAd == null) {
            loadCallback = new AdLoadCallback();
            AdRequest adRequest = new AdRequest.Builder().build();
            AppOpenAd.load(application, vidzyGlob.appOpenAdUnit, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, not just the tracked one, so it can be null
        // until the next start or resume.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }


    /**
     * Fires when the app as a whole goes to the background; the flag set here decides whether the
     * next ON_START may show.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (!vidzyGlob.isExiting) {
            vidzyGlob.appOpenBlocked = false;
        } else {
            vidzyGlob.appOpenBlocked = true;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    /**
     * A failed load leaves appOpenAd null, so the next ON_START requests again.
     */
    public class AdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
        @Override // com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
            loadAdError.getMessage();
        }

        @Override // com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
        public void onAppOpenAdLoaded(AppOpenAd ad) {
            AppOpenManager.appOpenAd = ad;
            new Date().getTime();
        }
    }
}
