package com.milanix.video;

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
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.milanix.video.vidzy.R;

import java.util.ArrayList;

/**
 * Facebook native ad callbacks for the share screen. On load, the placeholder is replaced by the
 * inflated ad. On error, loading falls back to Google.
 */
public class vidzyShareActivity$1 implements NativeAdListener {
    public final vidzyShareActivity activity;

    public vidzyShareActivity$1(vidzyShareActivity context) {
        this.activity = context;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The Google fallback runs only when an ad unit ID is configured.
        if (vidzyGlob.nativeAdUnit != null) {
            vidzyShareActivity.loadNativeAd(activity);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The placeholder is hidden for any loaded ad, even one the check below rejects.
        activity.adContainer.setVisibility(View.GONE);
        activity.fbAdLayout.setVisibility(View.VISIBLE);
        NativeAd fbNativeAd = activity.fbNativeAd;
        // Binds only the ad this activity currently holds. unregisterView drops any earlier
        // registration before binding again.
        if (fbNativeAd != null && fbNativeAd == ad) {
            fbNativeAd.unregisterView();
            // Inflated with attachToRoot false so it can be added explicitly on the next line.
            activity.fbAdView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_ads_native, activity.fbAdLayout, false);
            activity.fbAdLayout.addView(activity.fbAdView);
            LinearLayout adChoicesContainer = activity.fbAdView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity, fbNativeAd, activity.fbAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
            AdIconView nativeAdIcon = activity.fbAdView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = activity.fbAdView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = activity.fbAdView.findViewById(R.id.native_ad_media);

            ViewGroup.LayoutParams params = nativeAdMedia.getLayoutParams();
            // Same fifth-of-screen height as the Google media view and the spacer.
            params.height = vidzySplashActivity.screenHeight / 5;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            nativeAdMedia.setLayoutParams(params);
            TextView nativeAdSocialContext = activity.fbAdView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = activity.fbAdView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = activity.fbAdView.findViewById(R.id.native_ad_sponsored_label);
            TextView nativeAdCallToAction = activity.fbAdView.findViewById(R.id.native_ad_call_to_action);

            nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
            nativeAdBody.setText(fbNativeAd.getAdBodyText());
            nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
            nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
            sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());

            // Only the title and the call-to-action are clickable. The media and icon views are
            // passed separately.
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            fbNativeAd.registerViewForInteraction(activity.fbAdView, nativeAdMedia, nativeAdIcon, clickableViews);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
