package com.milanix.video.vidzyvideo.vidzysample;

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

/**
 * Listener for the Facebook banner created in DemoActivity.onCreate. On error it puts an AdMob
 * banner in its place; on load it swaps the placeholder for the banner.
 */
public class DemoActivity$6 implements AdListener {
        public final DemoActivity activity;
        public DemoActivity$6(final DemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(final Ad ad, final AdError adError) {
            // Ad error callback: fall back to an AdMob banner
            adError.getErrorMessage();

            // The AdMob view is added to googleBannerLayout, which is made visible first if it was
            // gone.
            activity.googleAdView = new AdView(activity);
            activity.googleAdView.setAdUnitId(vidzyGlob.bannerAdUnit);
            if (activity.googleBannerLayout.getVisibility() == View.GONE) {
                activity.googleBannerLayout.setVisibility(View.VISIBLE);
            }
            activity.googleBannerLayout.addView(activity.googleAdView);

            AdRequest adRequest = new AdRequest.Builder().build();

            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;

            float adWidthPixels = outMetrics.widthPixels;



            // Adaptive banners take the width in dp, e.g. 1080 px at density 2.75 gives 392 dp.
            int adWidth = (int) (adWidthPixels / density);

            activity.googleAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));



            activity.googleAdView.loadAd(adRequest);


        }

        @Override
        public void onAdLoaded(final Ad ad) {

            // Ad loaded callback
            activity.topAdLayout.setBackground(activity.getResources().getDrawable(R.drawable.ads_bg));
            // Hides the loading placeholder and shows the loaded banner over the ad background.
            activity.bigAdLayout.setVisibility(View.GONE);
            activity.fbBannerLayout.setVisibility(View.VISIBLE);


        }

        @Override
        public void onAdClicked(final Ad ad) {
            // Ad clicked callback
        }

        @Override
        public void onLoggingImpression(final Ad ad) {
            // Ad impression logged callback
        }
    }
