/*
 * Serves as the home screen: it routes taps to the image-selection, video-listing and creation
 * screens, shows one native ad, and handles leaving the app. onCreate wires the views and builds
 * the exit dialog. It also clears the image selection held on the application object and rescans
 * the gallery. When online it starts a Facebook native ad, and FbNativeAdListener falls back to
 * loadGoogleAd on error, with populateAdView filling the Google layout. A back press may show an
 * interstitial and set the static adReturnPending flag, so onResume continues to the exit screen
 * or dialog once the ad closes; onDestroy releases both native ads.
 */
package com.milanix.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.milanix.video.vidzyGallery.activity.vidzyVideoListingActivity;
import com.milanix.video.vidzyGallery.vidzyvidzyImageSelectionActivity;
import com.milanix.video.vidzycreation.vidzyCreationActivity;

import java.util.ArrayList;
import java.util.List;

public class vidzyMainActivity extends Activity {
    /**
     * Static so the value survives while the interstitial covers this activity. onBackPressed sets
     * it just before showing the ad, and onResume reads it and clears it.
     */
    public static boolean adReturnPending = false;
    public LinearLayout createButton;
    public LinearLayout editVideoButton, editPhotoButton;
    public LinearLayout studioButton;
    public LinearLayout imageLogo;
    public boolean photoMode;
    /**
     * selectedMode is the value the buttons hand to openSelection: 2 from the photo button and 3
     * from the studio button.
     */
    public int selectedType, selectedMode;
    /**
     * loadingLayout is shown while the Facebook ad loads and hidden again when either a Facebook
     * or a Google ad arrives.
     */
    public FrameLayout googleAdLayout, loadingLayout;
    public NativeAdLayout fbAdLayout;
    public RecyclerView moreAppsList;
    public RelativeLayout moreLayout;
    /**
     * Both native ads belong to this activity and are destroyed in onDestroy; googleNativeAd is
     * also destroyed each time a newer Google ad replaces it.
     */
    public NativeAd fbNativeAd;
    public LinearLayout fbAdContainer;
    public UnifiedNativeAd googleNativeAd;
    public Dialog exitDialog;
    public TextView rateUsButton, exitButton, exitNoButton;
    public Space spaceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The app-open ad manager is created only when AppOpenManager holds no ad yet, so
        // returning to this screen does not stack managers.
        if (AppOpenManager.appOpenAd == null) {
            new AppOpenManager(vidzyMyApplication.appContext);
        }
        vidzyAds.showInterstitial(this);
        this.createButton = findViewById(R.id.create);
        this.editVideoButton = findViewById(R.id.edit_video);
        this.editPhotoButton = findViewById(R.id.edit_photo);
        this.studioButton = findViewById(R.id.studio);
        this.imageLogo = findViewById(R.id.image_logo);
        this.loadingLayout = findViewById(R.id.tempBig);
        this.spaceView = findViewById(R.id.space);
        this.fbAdLayout = findViewById(R.id.fb_ad_layout);
        this.googleAdLayout = findViewById(R.id.google_layout);
        this.moreAppsList = findViewById(R.id.rc_more_app);
        this.moreLayout = findViewById(R.id.more_layout);
        // The more-apps list comes from the splash screen's static appList. When that list is null
        // or empty the RecyclerView gets no adapter and shows nothing.
        List<AppMoreList.Data_app> list = vidzySplashActivity.appList;
        if (!(list == null || list.isEmpty())) {
            this.moreAppsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            this.moreAppsList.setAdapter(new RecyclerView_MoreApp_Adapter(this, vidzySplashActivity.appList));
        }
        // The more-apps section is revealed only when a network is connected; offline it keeps the
        // visibility set in the layout file.
        if (isNetworkAvailable()) {
            this.moreLayout.setVisibility(View.VISIBLE);
        }
        this.exitDialog = new Dialog(this);
        // A transparent window background lets the inflated exit_dialog layout draw its own shape
        // instead of the default dialog frame.
        this.exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View exitView = getLayoutInflater().inflate(R.layout.exit_dialog, null);
        this.exitDialog.setContentView(exitView);
        this.exitButton = this.exitDialog.findViewById(R.id.btnexit);
        this.exitNoButton = this.exitDialog.findViewById(R.id.exitno);
        this.rateUsButton = this.exitDialog.findViewById(R.id.rate_us);
        this.rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vidzyMainActivity.this.exitDialog.dismiss();
                String appPackageName = vidzyMainActivity.this.getPackageName();
                try {
                    // Tries the store app's market URI first. When no app handles it,
                    // ActivityNotFoundException is caught and the same details page opens in a
                    // browser instead.
                    vidzyMainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    vidzyMainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        this.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vidzyMainActivity.this.exitDialog.dismiss();
                // The global flag is set before finishAffinity, which finishes this activity and
                // every activity below it in the same task.
                vidzyGlob.isExiting = true;
                vidzyMainActivity.this.finishAffinity();
            }
        });
        this.exitNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vidzyGlob.isExiting = false;
                vidzyMainActivity.this.exitDialog.dismiss();
            }
        });
        ViewGroup.LayoutParams spaceParams = this.spaceView.getLayoutParams();
        // The spacer takes one fifth of the screen height, e.g. 1920 px gives 384 px.
        spaceParams.height = vidzySplashActivity.screenHeight / 5;
        spaceParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.spaceView.setLayoutParams(spaceParams);

        // Offline, the loader is hidden and the logo fills the ad slot. Online, the Facebook ad is
        // requested only when a placement id is configured; without one the layouts keep their
        // layout-file visibility.
        if (vidzyGlob.isNetworkAvailable(this)) {
            if (vidzyGlob.fbNativePlacementId != null) {
                this.loadingLayout.setVisibility(View.VISIBLE);
                this.fbNativeAd = new NativeAd(this, vidzyGlob.fbNativePlacementId);
                this.fbNativeAd.loadAd();
                this.fbNativeAd.setAdListener(new FbNativeAdListener(this));
            }
        } else {
            this.loadingLayout.setVisibility(View.GONE);
            imageLogo.setVisibility(View.VISIBLE);
        }
        // Resets the application-wide selection before rescanning, so images picked in an earlier
        // session do not carry over: paths and selected images are emptied and the bucket map is
        // dropped until loadGalleryImages rebuilds it.
        vidzyMyApplication app = vidzyMyApplication.instance;
        app.selectedImagePaths.clear();
        app.imagesByBucket = null;
        app.selectedImages.clear();
        System.gc();
        app.loadGalleryImages();
        vidzyMyApplication.instance.loadGalleryImages();
        this.createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create sets the global selection mode to 1. Both the online and offline branches
                // open image selection; only the online branch also records selectedMode 1.
                vidzyGlob.selectionMode = 1;
                vidzyMainActivity.this.selectedType = 1;
                vidzyMainActivity.this.photoMode = false;
                if (vidzyMainActivity.this.isNetworkAvailable()) {
                    vidzyMainActivity.this.selectedMode = 1;
                    vidzyMainActivity.this.startActivity(new Intent(vidzyMainActivity.this, vidzyvidzyImageSelectionActivity.class));
                    return;
                }
                vidzyMainActivity.this.startActivity(new Intent(vidzyMainActivity.this, vidzyvidzyImageSelectionActivity.class));
            }
        });
        this.editPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit-photo sets mode 2 both globally and locally, so openSelection(2) opens
                // image selection in photo mode.
                vidzyGlob.selectionMode = 2;
                vidzyMainActivity.this.selectedType = 2;
                vidzyMainActivity.this.selectedMode = 2;
                vidzyMainActivity.this.photoMode = true;
                vidzyMainActivity.this.openSelection(vidzyMainActivity.this.selectedMode);
            }
        });
        this.editVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit-video opens the video listing directly and leaves vidzyGlob.selectionMode
                // as it was.
                vidzyMainActivity.this.selectedType = 3;
                Intent intent = new Intent(vidzyMainActivity.this, vidzyVideoListingActivity.class);
                vidzyMainActivity.this.startActivity(intent);
            }
        });
        this.studioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Studio passes mode 3, which openSelection maps to the creation screen; the
                // global selection mode is left as it was.
                vidzyMainActivity.this.photoMode = true;
                vidzyMainActivity.this.selectedMode = 3;
                vidzyMainActivity.this.openSelection(vidzyMainActivity.this.selectedMode);
            }
        });
    }

    /**
     * Maps a mode to a screen: 1 and 2 open image selection and 3 opens the creation screen. Any
     * other value starts nothing.
     */
    public void openSelection(int mode) {
        if (mode == 1) {
            startActivity(new Intent(this, vidzyvidzyImageSelectionActivity.class));
        }
        if (mode == 2) {
            startActivity(new Intent(this, vidzyvidzyImageSelectionActivity.class));
        }
        if (mode == 3) {
            startActivity(new Intent(this, vidzyCreationActivity.class));
        }
    }

    /**
     * Returns true only when there is an active network that is both available and connected.
     * getActiveNetworkInfo returns null when there is no default network, and any exception from
     * the service lookup also yields false.
     */
    public boolean isNetworkAvailable() {
        boolean isNetworkAvailable = false;
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                isNetworkAvailable = true;
            }
            return isNetworkAvailable;
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

    /**
     * Static, so it takes the activity explicitly; FbNativeAdListener.onError calls it when a
     * Google unit id is set. Every loaded ad destroys the previous one, reveals the Google layout
     * and hides the loader the first time, then is inflated, filled by populateAdView and swapped
     * in as the container's only child.
     */
    public static void loadGoogleAd(final vidzyMainActivity act) {
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(act, vidzyGlob.nativeAdUnit);
        adLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (act.googleNativeAd != null) {
                    act.googleNativeAd.destroy();
                }
                act.googleNativeAd = unifiedNativeAd;
                // The visibility switch happens only while the layout is still GONE, so later
                // loads reuse the visible container without touching the loader again.
                if (act.googleAdLayout.getVisibility() == View.GONE) {
                    act.googleAdLayout.setVisibility(View.VISIBLE);
                    act.loadingLayout.setVisibility(View.GONE);
                }
                UnifiedNativeAdView adView = (UnifiedNativeAdView) act.getLayoutInflater().inflate(R.layout.google_ads_native, null);
                act.populateAdView(unifiedNativeAd, adView);
                // Clearing the container first keeps exactly one ad view in it, even after
                // repeated loads.
                act.googleAdLayout.removeAllViews();
                act.googleAdLayout.addView(adView);
            }
        });
        adLoaderBuilder.withAdListener(new GoogleAdListener(act)).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers each asset view with the ad view, sizes the media to a fifth of the screen height
     * (1920 px gives 384 px) and fills the assets. A missing icon is removed from the layout,
     * while a missing body or call-to-action is made INVISIBLE so its space is kept.
     */
    public final void populateAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams mediaParams = mediaView.getLayoutParams();
        mediaParams.height = vidzySplashActivity.screenHeight / 5;
        mediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(mediaParams);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }
        // setNativeAd comes last, after every asset view has been registered and filled.
        adView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Online with a loaded interstitial: sets adReturnPending and shows the ad, and onResume
     * continues the exit afterwards. Otherwise it opens ExitActivity when online, or shows the
     * exit dialog when offline and the dialog exists.
     */
    @Override
    public void onBackPressed() {
        if (isNetworkAvailable()) {
            if (vidzyAds.interstitialAd != null && vidzyAds.interstitialAd.isLoaded()) {
                adReturnPending = true;
                vidzyAds.showInterstitial(this);
            } else if (isNetworkAvailable()) {
                startActivity(new Intent(this, ExitActivity.class));
            } else if (this.exitDialog != null) {
                this.exitDialog.show();
            }
        } else if (isNetworkAvailable()) {
            startActivity(new Intent(this, ExitActivity.class));
        } else if (this.exitDialog != null) {
            this.exitDialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.googleNativeAd != null) {
            this.googleNativeAd.destroy();
        }
        if (this.fbNativeAd != null) {
            this.fbNativeAd.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before acting, so later resumes do not reopen the exit flow. The
        // same online/offline choice as onBackPressed then follows.
        if (adReturnPending) {
            adReturnPending = false;
            if (isNetworkAvailable()) {
                startActivity(new Intent(this, ExitActivity.class));
            } else if (this.exitDialog != null) {
                this.exitDialog.show();
            }
        }
    }

    /**
     * Same store-then-browser fallback as the dialog's rate-us button, but it catches any
     * Exception and uses an http page.
     */
    public void onRate(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Holds the activity so it can lay out the Facebook ad once it loads, and falls back to a
     * Google ad when the load fails.
     */
    public static class FbNativeAdListener implements NativeAdListener {
        public final vidzyMainActivity activity;

        public FbNativeAdListener(vidzyMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // The loader is hidden and the Facebook layout shown on every successful load, before
            // the check that the ad is the current one.
            this.activity.loadingLayout.setVisibility(View.GONE);
            this.activity.fbAdLayout.setVisibility(View.VISIBLE);

            NativeAd fbNativeAd = activity.fbNativeAd;
            // The view is built only when the loaded ad is the same object the activity currently
            // holds; a callback for any other ad changes nothing beyond the visibility switch
            // above.
            if (fbNativeAd != null && fbNativeAd == ad) {
                // Clears any earlier view registration before this ad is registered against the
                // new container.
                fbNativeAd.unregisterView();
                // Inflated with attachToRoot false so it gets the parent's layout params, then
                // added explicitly; the container is also stored on the activity for the lookups
                // below.
                LinearLayout adContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_ads_native, this.activity.fbAdLayout, false);
                activity.fbAdContainer = adContainer;
                this.activity.fbAdLayout.addView(adContainer);
                LinearLayout adChoicesContainer = this.activity.fbAdContainer.findViewById(R.id.ad_choices_container);

                AdOptionsView adOptionsView = new AdOptionsView(this.activity, fbNativeAd, this.activity.fbAdLayout);
                // The ad-choices container is emptied, then the options view is inserted at index
                // 0, so exactly one options view ends up there.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);
                AdIconView nativeAdIcon = this.activity.fbAdContainer.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = this.activity.fbAdContainer.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView nativeAdMedia = this.activity.fbAdContainer.findViewById(R.id.native_ad_media);
                ViewGroup.LayoutParams mediaParams = nativeAdMedia.getLayoutParams();
                mediaParams.height = vidzySplashActivity.screenHeight / 5;
                mediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                nativeAdMedia.setLayoutParams(mediaParams);
                TextView nativeAdSocialContext = this.activity.fbAdContainer.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = this.activity.fbAdContainer.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = this.activity.fbAdContainer.findViewById(R.id.native_ad_sponsored_label);
                TextView nativeAdCallToAction = this.activity.fbAdContainer.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
                nativeAdBody.setText(fbNativeAd.getAdBodyText());
                nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
                int visibility2 = View.VISIBLE;
                // With no call-to-action the button is hidden but keeps its space; its text is
                // still set from the ad.
                if (!fbNativeAd.hasCallToAction()) {
                    visibility2 = View.INVISIBLE;
                }
                nativeAdCallToAction.setVisibility(visibility2);
                nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
                sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());
                // Only the title and the call-to-action are passed as clickable views; the media
                // and icon views are handed to registerViewForInteraction separately.
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                fbNativeAd.registerViewForInteraction(this.activity.fbAdContainer, nativeAdMedia, nativeAdIcon, clickableViews);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Falls back to a Google native ad when a unit id is configured. Otherwise nothing
            // changes and the loading layout stays as it was.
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

    /**
     * Failure callbacks for the Google ad are left empty, so a failed load leaves the layouts
     * unchanged.
     */
    public static class GoogleAdListener extends AdListener {
        public final vidzyMainActivity activity;

        public GoogleAdListener(vidzyMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdFailedToLoad(int i) {
        }
    }
}
