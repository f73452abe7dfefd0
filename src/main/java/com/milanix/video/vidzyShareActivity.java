/*
 * Plays a video whose path arrives in the launching intent, lets the user pause, scrub and share
 * it, and fills an ad slot with a native ad. onCreate wires the views, starts playback, advances a
 * visit counter in shared preferences, then shows either a rating dialog or an interstitial and
 * requests a Facebook native ad, whose error callback falls back to a Google native ad through
 * loadNativeAd. Progress is driven by ProgressTicker reposting itself on the shared handler every
 * 100 ms until CompletionListener sets the completed flag; seekbar touches remove and reschedule
 * it. Sharing sends an ACTION_SEND intent with a FileProvider content URI for videoFile, and
 * onDestroy releases whichever native ads were loaded.
 */
package com.milanix.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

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
import com.milanix.video.vidzyvideo.vidzysample.DemoPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * The activity is its own click handler for the share buttons and video surface and its own
 * seekbar listener; the static nested listeners hold the activity explicitly instead of capturing
 * it.
 */
public class vidzyShareActivity extends AppCompatActivity implements vidzyMyVideoView.PlayPauseListner, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public vidzyMyVideoView videoView;
    public TextView timerText, timerEndText;
    public ImageView pauseButton, homeButton, backButton;
    public File videoFile;
    public SeekBar seekBar;
    /**
     * Main-thread handler shared by ProgressTicker and the seekbar callbacks; removing
     * progressRunnable from it is the only way progress updates are stopped.
     */
    public Handler handler = new Handler();
    public Runnable progressRunnable = new ProgressTicker();

    /**
     * Last playback position in milliseconds, written by ProgressTicker and pushed to the seekbar;
     * onStopTrackingTouch overwrites it with calculateSeekPosition's result.
     */
    public int seekPosition;

    /**
     * Set by CompletionListener and cleared when onClick restarts playback; while true,
     * ProgressTicker neither updates anything nor reposts itself.
     */
    public boolean completed;
    /**
     * Grows by 100 on each ProgressTicker tick, so it counts ticks times 100 ms rather than
     * reading the player's clock.
     */
    public Long elapsedMillis = 0L;
    public String videoPath;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public ProgressDialog progressDialog;

    public Space adSpace;
    public FrameLayout adContainer;
    public LinearLayout fbAdView;
    public FrameLayout googleAdLayout;
    public NativeAdLayout fbAdLayout;

    public UnifiedNativeAd googleNativeAd;
    public NativeAd fbNativeAd;

    /**
     * Requests a Google unified native ad for vidzyGlob.nativeAdUnit and renders it into
     * googleAdLayout. Each arriving ad destroys the one held before it, makes the layout visible
     * if it was gone, inflates a fresh template and replaces whatever the layout held. It is
     * static and takes the activity explicitly so FbNativeAdListener can call it as a fallback.
     */
    public static void loadNativeAd(vidzyShareActivity context) {
        AdLoader.Builder builder = new AdLoader.Builder(context, vidzyGlob.nativeAdUnit);
        builder.forUnifiedNativeAd(unifiedNativeAd -> {
            if (context.googleNativeAd != null) {
                context.googleNativeAd.destroy();
            }
            context.googleNativeAd = unifiedNativeAd;
            if (context.googleAdLayout.getVisibility() == View.GONE) {
                context.googleAdLayout.setVisibility(View.VISIBLE);
            }
            // Inflated with no parent; removeAllViews before addView keeps only the newest ad in
            // the layout.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) context.getLayoutInflater().inflate(R.layout.google_ads_native, null);
            context.populateAdView(unifiedNativeAd, adView);
            context.googleAdLayout.removeAllViews();
            context.googleAdLayout.addView(adView);
        });
        // GoogleAdListener ignores load failures, so a failed request leaves googleAdLayout as it
        // was.
        AdLoader adLoader = builder.withAdListener(new GoogleAdListener(context)).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds the ad's assets to the views of the inflated template. Each child view must be
     * registered with the ad view before setNativeAd, which is why that call comes last.
     */
    public final void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams mediaParams = mediaView.getLayoutParams();
        // Media height is a fifth of the screen height recorded by the splash activity: a 1920 px
        // screen gives 384 px, and integer division drops any remainder.
        mediaParams.height = vidzySplashActivity.screenHeight / 5;
        mediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(mediaParams);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // Show the icon only when the ad provides one.
        if (nativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        } else {
            adView.getIconView().setVisibility(View.GONE);
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // A missing body or call to action hides its view with INVISIBLE rather than GONE, so the
        // template keeps its space and the layout does not shift.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        adView.setNativeAd(nativeAd);
    }


    public class IdleRunnable implements Runnable {
        @Override
        public void run() {

        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Clears two static flags held by other classes each time this screen is created.
        DemoPresenter.shareOnFinish = false;
        vidzyGlob.isExiting = false;
        videoView = findViewById(R.id.pcpe_video_viewer);
        timerText = findViewById(R.id.pcpe_txt_timer);
        timerEndText = findViewById(R.id.pcpe_txt_timer_end);
        pauseButton = findViewById(R.id.pcpe_img_pause);
        homeButton = findViewById(R.id.home);
        backButton = findViewById(R.id.back_share);
        seekBar = findViewById(R.id.pcpe_sb_video);
        // The path extra may be absent; then playback never starts and videoFile stays null.
        videoPath = getIntent().getStringExtra("path");

        videoView.setOnPlayPauseListner(this);
        if (videoPath != null) {
            videoFile = new File(videoPath);
            videoView.setVideoPath(videoPath);
            videoView.start();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");


        prefs = getApplicationContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Limit the counter may reach; it defaults to 0 when unset, in which case the counter key
        // is removed on every visit.
        int counterLimit = prefs.getInt("Counter_Later_Now", 0);

        // Advance the share counter up to the configured limit, otherwise reset it.
        int counter = prefs.getInt("iii", 0);
        // With a limit of 3 the stored value goes 1, 2, 3 on successive visits; on the fourth, 3 <
        // 3 fails, the key is removed, it reads back as 0 and the cycle restarts.
        if (counter < counterLimit) {
            prefsEditor = prefs.edit();
            prefsEditor.putInt("iii", counter + 1);
        } else {
            prefsEditor = prefs.edit();
            prefsEditor.remove("iii");
        }
        // commit writes synchronously, so the read just below sees the value written here.
        prefsEditor.commit();
        int updatedCounter = prefs.getInt("iii", 0);

        if (!prefs.contains(null)) {
            new Handler().postDelayed(new IdleRunnable(), 500);
        }
        // When the counter reads exactly 5, every key in this preference file is cleared,
        // including the limit itself, so the next visit reads a limit of 0. This can only happen
        // when the limit is at least 5.
        if (updatedCounter == 5) {
            prefsEditor = prefs.edit();
            prefsEditor.clear();
            prefsEditor.commit();
            new Handler().postDelayed(new IdleRunnable(), 500);
        }

        backButton.setOnClickListener(new BackClickListener(this));

        homeButton.setOnClickListener(new HomeClickListener(this));

        // Until the user has rated, nextInt(2) acts as a coin flip: 1 shows the rating dialog and
        // 0 an interstitial. Once rating is done, only the interstitial branch is taken.
        if (!vidzyMyApplication.instance.isRateUsDone()) {
            int show = new Random().nextInt(2);
            if (show == 1){
                vidzyDilog.showRateDialog(this);
            }else {
                vidzyAds.showInterstitial(this);
            }
        } else {
            vidzyAds.showInterstitial(this);
        }


        adContainer = findViewById(R.id.tempBig);
        adSpace = findViewById(R.id.space);
        fbAdLayout = findViewById(R.id.fb_ad_layout);
        googleAdLayout = findViewById(R.id.google_layout);

        // The spacer gets the same fifth-of-screen height as the ad media views, reserving room
        // for the ad.
        ViewGroup.LayoutParams spaceParams = adSpace.getLayoutParams();
        spaceParams.height = vidzySplashActivity.screenHeight / 5;
        spaceParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        adSpace.setLayoutParams(spaceParams);

        // The Facebook ad is requested only with a network connection and a placement id; a failed
        // load falls back to the Google ad through FbNativeAdListener.onError. Without both, no
        // native ad is requested here.
        if (vidzyGlob.isNetworkAvailable(this)) {
            if (vidzyGlob.fbNativePlacementId != null) {
                adContainer.setVisibility(View.VISIBLE);
                fbNativeAd = new NativeAd(this, vidzyGlob.fbNativePlacementId);
                fbNativeAd.loadAd();
                fbNativeAd.setAdListener(new FbNativeAdListener(this));
            }
        }

        videoView.setOnPreparedListener(new PreparedListener());
        // The overlay, the three app share buttons, the share-all button, the video surface and
        // the pause icon all route to onClick below.
        findViewById(R.id.pcpe_click_video).setOnClickListener(this);
        findViewById(R.id.pcpe_fb).setOnClickListener(this);
        findViewById(R.id.pcpe_whatsapp).setOnClickListener(this);
        findViewById(R.id.pcpe_instagram).setOnClickListener(this);
        findViewById(R.id.pcpe_shareall).setOnClickListener(this);
        videoView.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        videoView.setOnCompletionListener(new CompletionListener());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either ad may be null if its load was never started or never returned, hence the checks.
        if (googleNativeAd != null) {
            googleNativeAd.destroy();
        }
        if (fbNativeAd != null) {
            fbNativeAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps the video from playing while the screen is hidden; onResume does not
        // restart it, so the user resumes by tapping.
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Maps a percentage (0 to 100) onto a duration in milliseconds, truncated to whole seconds.
     * The duration is first cut to seconds by integer division, the fraction is applied, truncated
     * to an int and scaled back: progress 50 of 125,400 ms gives 0.5 × 125 = 62.5, truncated to
     * 62, returning 62,000.
     */
    public int calculateSeekPosition(int progress, int duration) {
        return ((int) ((progress / 100.0) * (duration / 1000))) * 1000;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops progress ticks while the thumb is dragged so they do not overwrite the position
        // the user is choosing.
        handler.removeCallbacks(progressRunnable);
    }

    @SuppressLint("ShowToast")
    public void shareToApp(String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // getUriForFile turns the file into a content URI under this app's provider authority and
        // throws IllegalArgumentException if the file lies outside the provider's configured
        // paths.
        Uri contentUri = FileProvider.getUriForFile(vidzyShareActivity.this, "com.milanix.video.fileprovider", new File(String.valueOf(videoFile)));
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        // The text extra carries the share message followed by a store link built from this app's
        // package name.
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharemsg) + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());

        intent.putExtra(Intent.EXTRA_STREAM, contentUri);

        boolean appInstalled;
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }

        if (appInstalled) {
            intent.setPackage(packageName);
            startActivity(Intent.createChooser(intent, "Share Video"));
        } else {
            Toast.makeText(getApplicationContext(), "Please Install " + appName, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Three buttons share to a specific app, the video surface, overlay and pause icon toggle
        // playback, and share-all offers every app that accepts video.
        switch (view.getId()) {
            case R.id.pcpe_fb:
                shareToApp("com.facebook.katana", "Facebook");
                return;
            case R.id.pcpe_instagram:
                shareToApp("com.instagram.android", "Instagram");
                return;
            case R.id.pcpe_whatsapp:
                shareToApp("com.whatsapp", "Whatsapp");
                return;
            case R.id.pcpe_click_video:
            case R.id.pcpe_img_pause:
            case R.id.pcpe_video_viewer:
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                    // Clearing completed lets ProgressTicker run again once it is scheduled.
                    completed = false;
                }
                return;
            case R.id.pcpe_shareall:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                Uri contentUri = FileProvider.getUriForFile(vidzyShareActivity.this, "com.milanix.video.fileprovider", videoFile);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharemsg) + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(shareIntent, "Share Video"));
                return;
            default:
                return;
        }
    }

    /**
     * Shows the pause icon for the span of an animation and hides it with INVISIBLE, keeping its
     * space, when the animation ends.
     */
    public class ButtonFadeListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            pauseButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            pauseButton.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Shows the pause icon when its animation starts and leaves it visible afterwards.
     */
    public class ButtonShowListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            pauseButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressRunnable);
        seekPosition = calculateSeekPosition(seekBar.getProgress(), videoView.getDuration());
        videoView.seekTo(seekBar.getProgress());
        if (videoView.isPlaying()) {
            scheduleProgressUpdate();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    public class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.seekTo(100);
            // A maximum equal to the duration in milliseconds lets ProgressTicker feed
            // getCurrentPosition directly into setProgress with no scaling.
            seekBar.setMax(mp.getDuration());
            calculateSeekPosition(mp.getDuration(), mp.getDuration());
            // Both time labels are filled as soon as the media is ready, before any tick runs.
            timerText.setText(vidzyGlob.formatDuration(mp.getCurrentPosition()));
            timerEndText.setText(vidzyGlob.formatDuration(mp.getDuration()));
        }
    }

    /**
     * Every 100 ms while playback has not completed, copies the current position into seekPosition
     * and the seekbar, refreshes both time labels and reposts itself. Once completed is true it
     * stops reposting, ending the loop until scheduleProgressUpdate is called again.
     */
    public class ProgressTicker implements Runnable {

        @Override
        @TargetApi(11)
        public void run() {
            if (!completed) {
                seekPosition = videoView.getCurrentPosition();
                elapsedMillis = elapsedMillis + 100;
                timerText.setText(vidzyGlob.formatDuration(videoView.getCurrentPosition()));
                timerEndText.setText(vidzyGlob.formatDuration(videoView.getDuration()));
                seekBar.setProgress(seekPosition);
                handler.postDelayed(this, 100);
            }
        }
    }

    /**
     * Sets completed before removing the pending tick, so even a tick already running will not
     * repost; both labels then show the full duration.
     */
    public class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            completed = true;
            handler.removeCallbacks(progressRunnable);
            timerText.setText(vidzyGlob.formatDuration(mp.getDuration()));
            timerEndText.setText(vidzyGlob.formatDuration(mp.getDuration()));
        }
    }

    /**
     * Removing any pending tick before posting a new one means repeated calls never stack several
     * 100 ms loops on the handler.
     */
    public void scheduleProgressUpdate() {
        try {
            handler.removeCallbacks(progressRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.postDelayed(progressRunnable, 100);
    }

    /**
     * Holds the activity directly so this static class can reach its ad views and fields.
     */
    public static class FbNativeAdListener implements NativeAdListener {
        public final vidzyShareActivity activity;

        public FbNativeAdListener(vidzyShareActivity context) {
            this.activity = context;
        }

        @Override
        public void onMediaDownloaded(Ad ad) {

        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // On a Facebook load error the Google native ad is tried instead, but only when a
            // Google ad unit is configured.
            if (vidzyGlob.nativeAdUnit != null) {
                vidzyShareActivity.loadNativeAd(activity);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // The placeholder is hidden and the Facebook layout shown before the ad identity
            // check, so this swap happens for any loaded ad.
            activity.adContainer.setVisibility(View.GONE);
            activity.fbAdLayout.setVisibility(View.VISIBLE);
            NativeAd fbNativeAd = activity.fbNativeAd;
            // Only the ad this activity currently holds is rendered; a callback for any other
            // instance is ignored.
            if (fbNativeAd != null && fbNativeAd == ad) {
                // Unregistering drops views bound by an earlier load before the new view is
                // registered below.
                fbNativeAd.unregisterView();
                // Inflated against fbAdLayout only for its layout params, then attached with
                // addView on the next line.
                activity.fbAdView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_ads_native, activity.fbAdLayout, false);
                activity.fbAdLayout.addView(activity.fbAdView);
                LinearLayout adChoicesContainer = activity.fbAdView.findViewById(R.id.ad_choices_container);
                // The options view is put first in its container after clearing it, so repeated
                // loads do not pile up copies.
                AdOptionsView adOptionsView = new AdOptionsView(activity, fbNativeAd, activity.fbAdLayout);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);
                AdIconView nativeAdIcon = activity.fbAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = activity.fbAdView.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView nativeAdMedia = activity.fbAdView.findViewById(R.id.native_ad_media);

                ViewGroup.LayoutParams params = nativeAdMedia.getLayoutParams();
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

                // Only the title and call to action respond to clicks; the media and icon views
                // are passed separately to registerViewForInteraction.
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

    public static class GoogleAdListener extends AdListener {
        public final vidzyShareActivity activity;

        public GoogleAdListener(vidzyShareActivity context) {
            this.activity = context;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }
    }

    /**
     * Routes the on-screen back button through onBackPressed so it behaves like the system back
     * key.
     */
    public static class BackClickListener implements View.OnClickListener {
        public final vidzyShareActivity activity;

        public BackClickListener(vidzyShareActivity context) {
            this.activity = context;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }

    /**
     * Opens the main screen and finishes this activity, so back from the main screen does not
     * return to this instance.
     */
    public static class HomeClickListener implements View.OnClickListener {
        public final vidzyShareActivity activity;

        public HomeClickListener(vidzyShareActivity context) {
            this.activity = context;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, vidzyMainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
