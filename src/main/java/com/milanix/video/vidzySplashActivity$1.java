package com.milanix.video;

import com.google.android.gms.internal.ads.zzayp;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig$$Lambda$4;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public class vidzySplashActivity$1 implements OnCompleteListener<Void> {
    public final vidzySplashActivity activity;

    public vidzySplashActivity$1(vidzySplashActivity activity) {
        this.activity = activity;
    }

    public void onComplete(Task<Void> task) {
        if (task.j()) {
            FirebaseRemoteConfig config = this.activity.remoteConfig;
            // Activates the fetched config when it differs from the active one
            ConfigContainer fetched = config.c.c();
            boolean showAdsDefault = false;
            if (fetched != null) {
                ConfigContainer active = config.d.c();
                if (!(active != null && fetched.c.equals(active.c))) {
                    ConfigCacheClient activatedCache = config.d;
                    synchronized (activatedCache) {
                        activatedCache.c = zzayp.e0(fetched);
                    }
                    activatedCache.g(fetched, false).c(config.b, new FirebaseRemoteConfig$$Lambda$4(config));
                }
            }
            this.activity.configFetched = true;
            String admobAdsShow = "" + this.activity.remoteConfig.a("AdmobAdsShow");
            this.activity.remoteConfig.a("AdmobAdsShow");
            boolean showAds = Integer.parseInt(admobAdsShow) == 1 ? true : showAdsDefault;
            vidzyMyApplication.prefsEditor.putBoolean("AdmobAdsShow", showAds).commit();
            this.activity.adsLoaded = true;
            vidzySplashActivity.onlineAdsId = Integer.parseInt("" + this.activity.remoteConfig.a("Online_Ads_ID"));
            this.activity.remoteConfig.a("Online_Ads_ID");
            if (vidzySplashActivity.onlineAdsId == 1) {
                vidzyAds.interstitialAd = null;
                vidzyGlob.appOpenAdUnit = "" + this.activity.remoteConfig.a("AppOpen_Ad");
                this.activity.remoteConfig.a("AppOpen_Ad");
                vidzyGlob.interstitialAdUnit = "" + this.activity.remoteConfig.a("GOOGLE_INST");
                this.activity.remoteConfig.a("GOOGLE_INST");
                vidzyGlob.nativeAdUnit = "" + this.activity.remoteConfig.a("GOOGLE_NATIVE");
                this.activity.remoteConfig.a("GOOGLE_NATIVE");
                vidzyGlob.bannerAdUnit = "" + this.activity.remoteConfig.a("GOOGLE_BANNER");
                this.activity.remoteConfig.a("GOOGLE_BANNER");
                vidzyGlob.fbNativePlacementId = "" + this.activity.remoteConfig.a("FB_NATIVE");
                this.activity.remoteConfig.a("FB_NATIVE");
                vidzyGlob.fbBannerPlacementId = "" + this.activity.remoteConfig.a("FB_NATIVE_BANNER");
                this.activity.remoteConfig.a("FB_NATIVE_BANNER");
                vidzyGlob.fbInterstitialPlacementId = "" + this.activity.remoteConfig.a("FB_BANNER");
                this.activity.remoteConfig.a("FB_BANNER");
                vidzyGlob.textValue = "" + this.activity.remoteConfig.a("FB_INST");
                this.activity.remoteConfig.a("FB_INST");
                if (vidzyMyApplication.prefs.getBoolean("AdmobAdsShow", true)) {
                    vidzyAds.loadInterstitial(this.activity);
                }
            }
        }
    }
}
