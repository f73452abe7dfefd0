package com.milanix.video;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class vidzySplashActivity$1 implements OnCompleteListener<Void> {
    public final vidzySplashActivity activity;

    public vidzySplashActivity$1(vidzySplashActivity activity) {
        this.activity = activity;
    }

    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            this.activity.remoteConfig.activateFetched();
            this.activity.configFetched = true;
            String admobAdsShow = "" + this.activity.remoteConfig.getString("AdmobAdsShow");
            boolean showAds = Integer.parseInt(admobAdsShow) == 1;
            vidzyMyApplication.prefsEditor.putBoolean("AdmobAdsShow", showAds).commit();
            this.activity.adsLoaded = true;
            vidzySplashActivity.onlineAdsId = Integer.parseInt("" + this.activity.remoteConfig.getString("Online_Ads_ID"));
            if (vidzySplashActivity.onlineAdsId == 1) {
                vidzyAds.interstitialAd = null;
                vidzyGlob.appOpenAdUnit = "" + this.activity.remoteConfig.getString("AppOpen_Ad");
                vidzyGlob.interstitialAdUnit = "" + this.activity.remoteConfig.getString("GOOGLE_INST");
                vidzyGlob.nativeAdUnit = "" + this.activity.remoteConfig.getString("GOOGLE_NATIVE");
                vidzyGlob.bannerAdUnit = "" + this.activity.remoteConfig.getString("GOOGLE_BANNER");
                vidzyGlob.fbNativePlacementId = "" + this.activity.remoteConfig.getString("FB_NATIVE");
                vidzyGlob.fbNativeBannerPlacementId = "" + this.activity.remoteConfig.getString("FB_NATIVE_BANNER");
                vidzyGlob.fbBannerPlacementId = "" + this.activity.remoteConfig.getString("FB_BANNER");
                vidzyGlob.fbInterstitialPlacementId = "" + this.activity.remoteConfig.getString("FB_INST");
                if (vidzyMyApplication.prefs.getBoolean("AdmobAdsShow", true)) {
                    vidzyAds.loadInterstitial(this.activity);
                }
            }
        }
    }
}
