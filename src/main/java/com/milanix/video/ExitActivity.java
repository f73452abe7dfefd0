/*
 * Exit-confirmation screen with a three-column grid of other apps, a rate button, yes and no
 * buttons, and one native ad. A Facebook native ad is tried first in fb_ad_layout while a
 * placeholder is visible. If it reports an error, a Google native ad is loaded into googleAdLayout
 * instead. The yes and no buttons set vidzyGlob.isExiting, which AppOpenManager reads on the next
 * process pause to decide whether an app-open ad may appear. Both ad objects are kept in fields so
 * onDestroy can release them.
 */
package com.milanix.video;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.milanix.video.vidzy.R;

import java.util.ArrayList;
import java.util.List;

public class ExitActivity extends AppCompatActivity {
    /**
     * Placeholder shown while the Facebook ad loads and hidden once it arrives.
     */
    public FrameLayout tempBigLayout;
    /**
     * Spacer whose height onCreate sets to a fifth of the screen height, the same as the ad media
     * views.
     */
    public Space spaceView;
    public NativeAd fbNativeAd;
    public NativeAdLayout fbAdLayout;
    public LinearLayout fbNativeAdView;
    /**
     * Current Google native ad; it is destroyed when a newer one replaces it and again in
     * onDestroy.
     */
    public UnifiedNativeAd unifiedNativeAd;
    public FrameLayout googleAdLayout;
    public RecyclerView moreAppsRecycler;

    public TextView noView;
    public TextView rateUsView;
    public TextView yesView;


    /**
     * Builds a loader on vidzyGlob.nativeAdUnit. Each loaded ad replaces the previous one, which
     * is released first, and its freshly inflated view replaces whatever googleAdLayout held. It
     * is static and takes the activity so the listener classes can call it.
     */
    public static void loadNativeAd(final ExitActivity activity) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, vidzyGlob.nativeAdUnit);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                UnifiedNativeAd previousAd = activity.unifiedNativeAd;
                if (previousAd != null) {
                    previousAd.destroy();
                }
                activity.unifiedNativeAd = unifiedNativeAd;
                // The container starts hidden until an ad arrives.
                if (activity.googleAdLayout.getVisibility() == View.GONE) {
                    activity.googleAdLayout.setVisibility(View.VISIBLE);
                }
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.google_ads_native, null);
                activity.populateAdView(unifiedNativeAd, unifiedNativeAdView);
                // Clearing first keeps a single ad view in the container when a later ad replaces
                // an earlier one.
                activity.googleAdLayout.removeAllViews();
                activity.googleAdLayout.addView(unifiedNativeAdView);
            }
        });

        // Load failures go to GoogleAdListener.
        builder.withAdListener(new GoogleAdListener(activity)).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds the view's asset slots to the ad's fields and only then calls setNativeAd, so the SDK
     * sees the registered icon, headline, body, media and action views. The google_ads_native
     * layout must contain every id looked up here.
     */
    public final void populateAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // Media area is a fifth of the screen height, e.g. 1920 px gives 384 px.
        layoutParams.height = vidzySplashActivity.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(layoutParams);
        unifiedNativeAdView.setMediaView(mediaView);
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        // A missing icon is GONE and frees its space; a missing body or call to action below is
        // INVISIBLE and keeps the layout's spacing.
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        if (unifiedNativeAd.getBody() == null) {
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_exit);
        tempBigLayout = findViewById(R.id.tempBig);
        spaceView = findViewById(R.id.space);
        fbAdLayout = findViewById(R.id.fb_ad_layout);
        googleAdLayout = findViewById(R.id.google_layout);
        moreAppsRecycler = findViewById(R.id.rc_more_app);
        // The grid is set up only when the splash screen produced a non-empty app list; otherwise
        // the recycler gets no adapter and shows nothing.
        List<AppMoreList.Data_app> datalist = vidzySplashActivity.appList;
        if (!(datalist == null || datalist.isEmpty())) {
            moreAppsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
            moreAppsRecycler.setAdapter(new RecyclerView_MoreApp_Adapter(this, vidzySplashActivity.appList));
        }

        rateUsView = findViewById(R.id.rate_us);
        noView = findViewById(R.id.no);
        yesView = findViewById(R.id.yes);

        rateUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String appPackageName = getPackageName();
                try {
                    // Tries the store app's market scheme first; if no activity handles it, falls
                    // back to the web details page for the same package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPackageName)));
                }
            }
        });
        //Close Cancel Button

        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isExiting lets AppOpenManager unblock app-open ads on the next pause,
                // since the user stays in the app.
                vidzyGlob.isExiting = false;
                finish();

            }
        });
        //Yes Button Click to Exit App//

        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vidzyGlob.isExiting = true;

                // Finishes this activity and those below it in the task that share its affinity;
                // isExiting, set just before, keeps app-open ads blocked on the resulting pause.
                finishAffinity();
            }
        });

        ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
        layoutParams.height = vidzySplashActivity.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spaceView.setLayoutParams(layoutParams);
        // Without a connection or a Facebook placement no ad is requested at all, and the Google
        // fallback is not reached because it runs from the Facebook error callback.
        if (vidzyGlob.isNetworkAvailable(this) && vidzyGlob.fbNativePlacementId != null) {
            tempBigLayout.setVisibility(View.VISIBLE);
            fbNativeAd = new NativeAd(this, vidzyGlob.fbNativePlacementId);
            fbNativeAd.loadAd();
            fbNativeAd.setAdListener(new FbNativeAdListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each SDK ad is released only if it was created; a screen opened offline has neither.
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
        }
        if (fbNativeAd != null) {
            fbNativeAd.destroy();
        }
    }

    /**
     * Renders a loaded Facebook native ad into the activity and falls back to the Google native ad
     * on error.
     */
    public static class FbNativeAdListener implements NativeAdListener {
        public final ExitActivity activity;

        public FbNativeAdListener(ExitActivity activity) {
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
            // With no Google unit the screen keeps no ad and the placeholder stays visible.
            if (vidzyGlob.nativeAdUnit != null) {
                ExitActivity.loadNativeAd(activity);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Visibility switches before the identity check, so the placeholder is hidden even for
            // an ad the check rejects.
            activity.tempBigLayout.setVisibility(View.GONE);
            activity.fbAdLayout.setVisibility(View.VISIBLE);
            NativeAd fbNativeAd = activity.fbNativeAd;
            // Only the ad this activity created is rendered; the comparison is by reference.
            if (fbNativeAd != null && fbNativeAd == ad) {
                // Drops any earlier view registration before the new view is registered below.
                fbNativeAd.unregisterView();
                activity.fbNativeAdView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_ads_native, activity.fbAdLayout, false);
                activity.fbAdLayout.addView(activity.fbNativeAdView);
                LinearLayout adChoicesContainer = activity.fbNativeAdView.findViewById(R.id.ad_choices_container);
                // The ad-choices control goes at index 0 of its container, which is emptied first
                // so repeated loads don't add duplicates.
                AdOptionsView adOptionsView = new AdOptionsView(activity, fbNativeAd, activity.fbAdLayout);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);
                AdIconView nativeAdIcon = activity.fbNativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = activity.fbNativeAdView.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView nativeAdMedia = activity.fbNativeAdView.findViewById(R.id.native_ad_media);
                ViewGroup.LayoutParams layoutParams = nativeAdMedia.getLayoutParams();
                layoutParams.height = vidzySplashActivity.screenHeight / 5;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                nativeAdMedia.setLayoutParams(layoutParams);
                TextView nativeAdSocialContext = activity.fbNativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = activity.fbNativeAdView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = activity.fbNativeAdView.findViewById(R.id.native_ad_sponsored_label);
                TextView nativeAdCallToAction = activity.fbNativeAdView.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
                nativeAdBody.setText(fbNativeAd.getAdBodyText());
                nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
                nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
                sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());
                // Only the title and call-to-action are clickable; media and icon are passed
                // separately to registerViewForInteraction.
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                fbNativeAd.registerViewForInteraction(activity.fbNativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
            }
        }
    }

    /**
     * The failure callback is empty, so a failed Google load leaves googleAdLayout as it was.
     */
    public static class GoogleAdListener  extends AdListener {
        public final ExitActivity activity;

        public GoogleAdListener(ExitActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdFailedToLoad(int i) {
        }
    }
}
