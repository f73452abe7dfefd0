/*
 * Hosts a tabbed ViewPager of vidzyTabsPagerAdapter pages, with a native ad area at the bottom and
 * a loader view shown until an ad arrives. With a network connection and a Facebook placement id,
 * it requests a Facebook native banner ad. Only that ad's onError falls back to an AdMob unified
 * native ad through the static loadGoogleAd, and only if an AdMob unit id is set. Whichever ad
 * loads hides the loader view and fills its own container. An interstitial is also requested
 * through vidzyAds on each onCreate.
 */
package com.milanix.video.vidzycreation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyAds;
import com.milanix.video.vidzyGlob;

import java.util.ArrayList;

public class vidzyCreationActivity extends AppCompatActivity {
    public ImageView back;
    public FrameLayout gl_adplaceholder;
    public NativeAdLayout nativeAdLayout;
    public FrameLayout bottom;
    public LinearLayout adLinearView;
    /**
     * Kept so the load callback can check that the ad it gets is the one requested here.
     */
    public NativeBannerAd nativeBannerAd;
    /**
     * Kept so a later AdMob load can destroy the ad it replaces.
     */
    public UnifiedNativeAd nativeAdGoogle;
    public FrameLayout adLoaderView;

    /**
     * MobileAds.initialize reports through an empty listener, and the request below is sent right
     * away without waiting for it.
     */
    public static void loadGoogleAd(final vidzyCreationActivity activity) {
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdLoader.Builder builder = new AdLoader.Builder(activity, vidzyGlob.nativeAdUnit);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // On a second successful load, the previous native ad is destroyed before the
                // field points at the new one.
                if (activity.nativeAdGoogle != null) {
                    activity.nativeAdGoogle.destroy();
                }
                activity.nativeAdGoogle = unifiedNativeAd;
                activity.adLoaderView.setVisibility(View.GONE);
                activity.gl_adplaceholder.setVisibility(View.VISIBLE);
                // Inflated without a parent; it is attached to the placeholder only once every
                // asset is filled in.
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.native_google_ads_layout, null);
                // These calls tell the AdMob view which child shows each asset, ahead of
                // setNativeAd.
                unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
                unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
                unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
                unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
                ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                // A missing body or call to action goes INVISIBLE and keeps its space, while a
                // missing icon goes GONE and frees its space.
                if (unifiedNativeAd.getBody() == null) {
                    unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
                }
                if (unifiedNativeAd.getIcon() == null) {
                    unifiedNativeAdView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                    unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
                }
                if (unifiedNativeAd.getCallToAction() == null) {
                    unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((TextView) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                }
                // This binds the ad to the view after the assets are set, so the SDK tracks the
                // views just configured.
                unifiedNativeAdView.setNativeAd(unifiedNativeAd);
                // Clearing first leaves exactly one ad view in the placeholder.
                activity.gl_adplaceholder.removeAllViews();
                activity.gl_adplaceholder.addView(unifiedNativeAdView);
            }
        });
        // A failed AdMob load changes no view, so the loader and placeholder keep whatever state
        // they had.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_creation);
        TabLayout tabLayout = findViewById(R.id.tablayout);
        ViewPager viewPager = findViewById(R.id.viewpager);
        this.back = findViewById(R.id.toolbar_back);

        this.bottom = findViewById(R.id.bottom);

        this.gl_adplaceholder = findViewById(R.id.gl_adplaceholder);
        this.adLoaderView = findViewById(R.id.lytTemp);
        this.nativeAdLayout = findViewById(R.id.fb_ad_container);
        // When this test fails, no ad is requested at all, because the AdMob path is reached only
        // from this ad's onError.
        if (vidzyGlob.isNetworkAvailable(this) && vidzyGlob.fbNativeBannerPlacementId != null) {
            this.nativeBannerAd = new NativeBannerAd(this, vidzyGlob.fbNativeBannerPlacementId);
            // The anonymous listener reaches the activity through this final local.
            final vidzyCreationActivity activity = this;
            this.nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to the AdMob native ad
                    if (vidzyGlob.nativeAdUnit != null) {
                        vidzyCreationActivity.loadGoogleAd(activity);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    nativeAdLayout.setVisibility(View.VISIBLE);
                    adLoaderView.setVisibility(View.GONE);
                    adLoaderView.setBackgroundResource(R.drawable.ads_bg);
                    // The views are filled only when the callback's ad is the banner this activity
                    // requested.
                    if (nativeBannerAd != null && nativeBannerAd == ad) {
                        activity.adLinearView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.native_fb_ads_layout, activity.nativeAdLayout, false);
                        activity.nativeAdLayout.addView(activity.adLinearView);
                        LinearLayout adChoicesContainer = activity.adLinearView.findViewById(R.id.ad_choices_container);
                        // The ad-choices view is tied to this banner and layout and put first in
                        // its cleared container.
                        AdOptionsView adOptionsView = new AdOptionsView(activity, activity.nativeBannerAd, activity.nativeAdLayout);
                        adChoicesContainer.removeAllViews();
                        adChoicesContainer.addView(adOptionsView, 0);
                        AdIconView adIconView = activity.adLinearView.findViewById(R.id.native_ad_icon);
                        TextView titleView = activity.adLinearView.findViewById(R.id.native_ad_title);
                        TextView bodyView = activity.adLinearView.findViewById(R.id.native_ad_body);
                        TextView sponsoredLabelView = activity.adLinearView.findViewById(R.id.native_ad_sponsored_label);
                        TextView callToActionView = activity.adLinearView.findViewById(R.id.native_ad_call_to_action);
                        titleView.setText(activity.nativeBannerAd.getAdvertiserName());
                        bodyView.setText(activity.nativeBannerAd.getAdBodyText());
                        sponsoredLabelView.setText(activity.nativeBannerAd.getSponsoredTranslation());
                        boolean hasCallToAction = activity.nativeBannerAd.hasCallToAction();
                        // Without a call to action the button keeps its space.
                        int callToActionVisibility = View.VISIBLE;
                        if (!hasCallToAction) {
                            callToActionVisibility = View.INVISIBLE;
                        }
                        callToActionView.setVisibility(callToActionVisibility);
                        callToActionView.setText(activity.nativeBannerAd.getAdCallToAction());
                        // Only the title and call-to-action views respond to clicks; the icon view
                        // is passed separately as the ad's icon.
                        ArrayList<View> clickableViews = new ArrayList<>();
                        clickableViews.add(titleView);
                        clickableViews.add(callToActionView);
                        activity.nativeBannerAd.registerViewForInteraction(activity.adLinearView, adIconView, clickableViews);
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            });
            this.nativeBannerAd.loadAd();
        }
        // This runs on each onCreate, including a re-creation, before the pager is set up.
        vidzyAds.showInterstitial(this);
        viewPager.setAdapter(new vidzyTabsPagerAdapter(getSupportFragmentManager()));
        // TabLayout builds its tabs from the pager adapter's pages, so the adapter must be set
        // first.
        tabLayout.setupWithViewPager(viewPager);
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow takes the same path as the system back button.
                vidzyCreationActivity.this.onBackPressed();
            }
        });
    }
}
