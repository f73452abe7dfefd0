package com.milanix.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Listener for the primary native ad on the exit screen; on failure it hands over to the Google
 * native ad.
 */
public class ExitActivity$4 implements NativeAdListener {
    public final ExitActivity activity;

    public ExitActivity$4(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    // Facebook Native ad error
    @Override
    public void onError(Ad ad, AdError adError) {
        // Falls back to the Google native ad only when its unit id is set; otherwise the space
        // stays empty.
        if (vidzyGlob.nativeAdUnit != null) {
            ExitActivity.loadNativeAd(activity);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Hides the placeholder and reveals the ad container even if the check below rejects the
        // ad.
        activity.tempBigLayout.setVisibility(View.GONE);
        FrameLayout adLayout = activity.fbAdLayout;
        adLayout.setVisibility(View.VISIBLE);
        NativeAd fbNativeAd = activity.fbNativeAd;
        // Fills the layout only for the ad this activity currently holds, so a callback for
        // another ad instance is ignored.
        if (fbNativeAd != null && fbNativeAd == ad) {
            // Drops any earlier view registration before the ad is bound to a new view.
            fbNativeAd.unregisterView();
            ExitActivity exit = activity;
            // Inflated without attaching, then added explicitly, so the layout params come from
            // fbAdLayout.
            exit.fbNativeAdView = (LinearLayout) LayoutInflater.from(exit).inflate(R.layout.fb_ads_native, activity.fbAdLayout, false);
            activity.fbAdLayout.addView(activity.fbNativeAdView);
            LinearLayout adChoicesContainer = activity.fbNativeAdView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity, fbNativeAd, activity.fbAdLayout);
            // Cleared so repeated loads never stack several AdChoices views.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
            AdIconView nativeAdIcon = activity.fbNativeAdView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = activity.fbNativeAdView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = activity.fbNativeAdView.findViewById(R.id.native_ad_media);
            ViewGroup.LayoutParams layoutParams = nativeAdMedia.getLayoutParams();
            // Same fifth-of-screen media height as the Google ad, e.g. 1920 px gives 384 px.
            layoutParams.height = vidzySplashActivity.screenHeight / 5;
            layoutParams.width = -1;
            nativeAdMedia.setLayoutParams(layoutParams);
            TextView nativeAdSocialContext = activity.fbNativeAdView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = activity.fbNativeAdView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = activity.fbNativeAdView.findViewById(R.id.native_ad_sponsored_label);
            TextView nativeAdCallToAction = activity.fbNativeAdView.findViewById(R.id.native_ad_call_to_action);
            nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
            nativeAdBody.setText(fbNativeAd.getAdBodyText());
            nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the row's layout when the ad has no call to action.
            nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
            sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());
            // Only the title and the call-to-action button respond to clicks; the rest of the ad
            // view is display only.
            ArrayList<View> arrayList = new ArrayList<>();
            arrayList.add(nativeAdTitle);
            arrayList.add(nativeAdCallToAction);
            fbNativeAd.registerViewForInteraction(activity.fbNativeAdView, nativeAdMedia, nativeAdIcon, arrayList);
        }
    }
}
