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
 * Native ad listener for the home screen. On error it loads the Google native ad, but only if an
 * ad unit is set.
 */
public class vidzyMainActivity$8 implements NativeAdListener {
    public final vidzyMainActivity activity;

    public vidzyMainActivity$8(vidzyMainActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The placeholder is hidden and the ad frame shown before the ad's identity is checked.
        this.activity.loadingLayout.setVisibility(View.GONE);
        FrameLayout frameLayout = this.activity.fbAdLayout;
        int visibility = View.VISIBLE;
        frameLayout.setVisibility(visibility);

        vidzyMainActivity activity = this.activity;
        NativeAd fbNativeAd = activity.fbNativeAd;
        // Callbacks for any ad other than the one currently held are ignored.
        if (fbNativeAd != null && fbNativeAd == ad) {
            // Drops the previous view binding before the new layout is registered.
            fbNativeAd.unregisterView();
            LinearLayout inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_ads_native, this.activity.fbAdLayout, false);
            activity.fbAdContainer = inflate;
            this.activity.fbAdLayout.addView(inflate);
            LinearLayout linearLayout2 = (LinearLayout) this.activity.fbAdContainer.findViewById(R.id.ad_choices_container);

            // The options view goes at index 0 of the cleared choices container.
            AdOptionsView adOptionsView = new AdOptionsView(this.activity, fbNativeAd, this.activity.fbAdLayout);
            linearLayout2.removeAllViews();
            linearLayout2.addView(adOptionsView, 0);
            AdIconView nativeAdIcon = (AdIconView) this.activity.fbAdContainer.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView) this.activity.fbAdContainer.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = (MediaView) this.activity.fbAdContainer.findViewById(R.id.native_ad_media);
            ViewGroup.LayoutParams param = nativeAdMedia.getLayoutParams();
            // The media height is one fifth of the screen, e.g. 1280 px gives 256 px.
            param.height = vidzySplashActivity.screenHeight / 5;
            param.width = -1;
            nativeAdMedia.setLayoutParams(param);
            TextView nativeAdSocialContext = (TextView) this.activity.fbAdContainer.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = (TextView) this.activity.fbAdContainer.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = (TextView) this.activity.fbAdContainer.findViewById(R.id.native_ad_sponsored_label);
            TextView nativeAdCallToAction = (TextView) this.activity.fbAdContainer.findViewById(R.id.native_ad_call_to_action);
            nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
            nativeAdBody.setText(fbNativeAd.getAdBodyText());
            nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
            int visibility2 = View.VISIBLE;
            // With no call-to-action, the button stays in the layout but is invisible.
            if (!fbNativeAd.hasCallToAction()) {
                visibility2 = View.INVISIBLE;
            }
            nativeAdCallToAction.setVisibility(visibility2);
            nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
            sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());
            // Only the title and call-to-action are listed as clickable. Media and icon are passed
            // to the register call separately.
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            fbNativeAd.registerViewForInteraction(this.activity.fbAdContainer, nativeAdMedia, nativeAdIcon, clickableViews);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (vidzyGlob.nativeAdUnit != null) {
            vidzyMainActivity.loadGoogleAd(this.activity);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
