package com.milanix.video.vidzyvideo.vidzysample;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGlob;
import com.milanix.video.vidzySplashActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook native ad listener. On error it falls back to an AdMob native ad, but only when an ad
 * unit is configured.
 */
public class DemoPresenter$5 implements NativeAdListener {

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    public final DemoPresenter presenter;

    public DemoPresenter$5(DemoPresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // These run before the identity check, so the loading view hides even when the loaded ad
        // is not the current one.
        presenter.loadingView.setVisibility(View.GONE);
        presenter.fbAdLayout.setVisibility(View.VISIBLE);
        // Only the ad the presenter currently holds is rendered. unregisterView drops earlier
        // bindings before the views are rebuilt.
        if (presenter.fbNativeAd != null && presenter.fbNativeAd == ad) {
            presenter.fbNativeAd.unregisterView();
            // Inflating with attachToRoot false takes layout params from fbAdLayout, and the
            // addView on the next line does the attaching.
            presenter.fbAdView = (LinearLayout) LayoutInflater.from((DemoActivity) presenter.demoView).inflate(R.layout.fb_ads_native, presenter.fbAdLayout, false);
            presenter.fbAdLayout.addView(presenter.fbAdView);
            LinearLayout linearLayout = presenter.fbAdView.findViewById(R.id.ad_choices_container);
            LinearLayout linearLayout2 = linearLayout;
            AdOptionsView adOptionsView = new AdOptionsView((DemoActivity) presenter.demoView, presenter.fbNativeAd, presenter.fbAdLayout);
            // The container is emptied so exactly one AdOptionsView sits at index 0.
            linearLayout2.removeAllViews();
            linearLayout2.addView(adOptionsView, 0);
            AdIconView nativeAdIcon = presenter.fbAdView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = presenter.fbAdView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = presenter.fbAdView.findViewById(R.id.native_ad_media);
            ViewGroup.LayoutParams params = nativeAdMedia.getLayoutParams();
            // Same media height as the AdMob path: a fifth of the screen.
            params.height = vidzySplashActivity.screenHeight / 5;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            nativeAdMedia.setLayoutParams(params);

            TextView nativeAdSocialContext = presenter.fbAdView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = presenter.fbAdView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = presenter.fbAdView.findViewById(R.id.native_ad_sponsored_label);

            TextView nativeAdCallToAction = presenter.fbAdView.findViewById(R.id.native_ad_call_to_action);

            nativeAdTitle.setText(presenter.fbNativeAd.getAdvertiserName());
            nativeAdBody.setText(presenter.fbNativeAd.getAdBodyText());
            nativeAdSocialContext.setText(presenter.fbNativeAd.getAdSocialContext());
            nativeAdCallToAction.setVisibility(presenter.fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(presenter.fbNativeAd.getAdCallToAction());
            sponsoredLabel.setText(presenter.fbNativeAd.getSponsoredTranslation());

            // Only the title and call to action are clickable. Body, social context and sponsored
            // label are not.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);

            clickableViews.add(nativeAdCallToAction);

            presenter.fbNativeAd.registerViewForInteraction(presenter.fbAdView, nativeAdMedia, nativeAdIcon, clickableViews);

        }

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // If nativeAdUnit is null there is no fallback. A loaded ad goes to showAdMobAd, which
        // destroys any earlier one.
        if (vidzyGlob.nativeAdUnit != null) {

            AdLoader.Builder builder = new AdLoader.Builder((DemoActivity) presenter.demoView,
                    vidzyGlob.nativeAdUnit);
            builder.forUnifiedNativeAd(
                    unifiedNativeAd -> {
                        presenter.showAdMobAd(unifiedNativeAd);
                    });

            AdLoader adLoader = builder.withAdListener(new DemoPresenter$6(presenter)).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }
}
