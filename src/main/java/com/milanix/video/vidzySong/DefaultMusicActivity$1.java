package com.milanix.video.vidzySong;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGlob;

public class DefaultMusicActivity$1 implements AdListener {
    public final DefaultMusicActivity activity;
    public DefaultMusicActivity$1(DefaultMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        adError.getErrorMessage();
        // Facebook banner failed, fall back to an adaptive Google banner
        activity.googleAdView = new AdView(activity);
        activity.googleAdView.setAdUnitId(vidzyGlob.bannerAdUnit);
        if (activity.googleBannerContainer.getVisibility() == View.GONE) {
            activity.googleBannerContainer.setVisibility(View.VISIBLE);
        }
        activity.googleBannerContainer.addView(activity.googleAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = activity.googleAdView;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                (int) (displayMetrics.widthPixels / displayMetrics.density)));
        activity.googleAdView.loadAd(adRequest);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.adBackground.setBackground(activity.getResources().getDrawable(R.drawable.ads_bg));
        activity.loadingView.setVisibility(View.GONE);
        activity.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
