/*
 * Drives a photo-movie preview screen and its export and ad panels. It holds the player, GL
 * renderer and current movie, and reacts to filter and transition choices by redrawing or
 * rebuilding the movie. After an export, ExportRecordListener stores the output file, sets the
 * static shareOnFinish flag and calls resumePreview, which then opens the share screen. The native
 * ad panel first shows a com.facebook.ads ad once it loads; on its error a Google Mobile Ads
 * unified native ad is requested and bound into adMobContainer instead. Every UI step casts
 * demoView to DemoActivity, so it must be set to that activity before any callback runs.
 */
package com.milanix.video.vidzyvideo.vidzysample;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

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
import com.milanix.video.vidzyGlob;
import com.milanix.video.vidzyShareActivity;
import com.milanix.video.vidzySplashActivity;
import com.milanix.video.vidzyvideo.vidzyPhotoMovie;
import com.milanix.video.vidzyvideo.vidzyPhotoMovieFactory;
import com.milanix.video.vidzyvideo.vidzyPhotoMovieFactory.PhotoMovieType;
import com.milanix.video.vidzyvideo.vidzyPhotoMoviePlayer;
import com.milanix.video.vidzyvideo.vidzyrecord.GLMovieRecorder;
import com.milanix.video.vidzyvideo.vidzyrender.GLSurfaceMovieRenderer;
import com.milanix.video.vidzyvideo.vidzysample.widget.FilterItem;
import com.milanix.video.vidzyvideo.vidzysample.widget.MovieFilterView;
import com.milanix.video.vidzyvideo.vidzysample.widget.MovieTransferView;
import com.milanix.video.vidzyvideo.vidzysample.widget.TransferItem;
import com.milanix.video.vidzyvideo.vidzytimer.IMovieTimer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DemoPresenter implements MovieFilterView.FilterCallback, IMovieTimer.MovieListener, MovieTransferView.TransferCallback {
    /**
     * Every use casts this to DemoActivity, so any other IDemoView implementation would throw
     * ClassCastException at the first UI call.
     */
    public IDemoView demoView;

    /**
     * Re-applied to the player after each transition rebuild; when null the rebuilt movie gets no
     * music.
     */
    public Uri musicUri;
    /**
     * Set only after a successful export and passed to the share screen as the "path" extra.
     */
    public File outputFile;

    /**
     * Transition used when the movie is regenerated; each transition selection replaces it.
     */
    public PhotoMovieType movieType = PhotoMovieType.HORIZONTAL_TRANS;

    /**
     * Chooses between player.resume() (true) and player.start() (false) in resumePreview.
     */
    public boolean wasPlaying;

    /**
     * These static flags are shared by all instances. resumePreview sets playing back to true,
     * and shareOnFinish decides whether finishing opens the share screen.
     */
    public static boolean playing = true;
    public static boolean shareOnFinish;

    public vidzyPhotoMoviePlayer player;
    public GLSurfaceMovieRenderer renderer;
    public vidzyPhotoMovie movie;

    /**
     * The ad currently bound into adMobContainer; showAdMobAd destroys it before storing a
     * replacement.
     */
    public UnifiedNativeAd adMobNativeAd;

    /**
     * The loaded ad is bound only if it is this same instance.
     */
    public NativeAd fbNativeAd;

    /**
     * Replaced by a freshly inflated layout on each matching load.
     */
    public LinearLayout fbAdView;
    public FrameLayout adMobContainer;
    public NativeAdLayout fbAdLayout;
    public Space adSpacer;
    public LinearLayout logoHolder;

    /**
     * Hidden once the com.facebook.ads ad loads.
     */
    public FrameLayout loadingView;

    /**
     * Destroys the previous ad, makes the container visible, inflates a new ad view, fills it
     * through bindAdMobView and then makes it the container's only child.
     */
    public void showAdMobAd(UnifiedNativeAd nativeAd) {
        if (adMobNativeAd != null) {
            adMobNativeAd.destroy();
        }
        adMobNativeAd = nativeAd;
        if (adMobContainer.getVisibility() == View.GONE) {
            adMobContainer.setVisibility(View.VISIBLE);
        }
        UnifiedNativeAdView adView = (UnifiedNativeAdView) ((DemoActivity) demoView).getLayoutInflater()
                .inflate(R.layout.google_ads_native, null);
        bindAdMobView(nativeAd, adView);
        // Clearing first keeps a single ad view in the container when ads are replaced.
        adMobContainer.removeAllViews();
        adMobContainer.addView(adView);
    }

    /**
     * Registers each asset view with the ad view, sizes the media, fills text and icon, and calls
     * setNativeAd last, after every asset view has been assigned and filled.
     */
    public final void bindAdMobView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();

        // Integer division: a screenHeight of 1920 gives a media height of 384 pixels.
        params.height = vidzySplashActivity.screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // A missing icon is hidden with GONE, freeing its space, while a missing body or call to
        // action below uses INVISIBLE and keeps its slot.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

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

    /**
     * Runs on a preview tap, on resume and when export completes. The share screen opens only if
     * shareOnFinish is set, and then outputFile must not be null. The player resumes if it was
     * playing before, otherwise start() is called.
     */
    public void resumePreview() {
        // Set before the share screen opens and before playback restarts.
        playing = true;
        // Not cleared here, so once set every later call opens the share screen again.
        if (shareOnFinish) {
            Intent intent = new Intent((DemoActivity) demoView, vidzyShareActivity.class);
            intent.putExtra("path", outputFile.getAbsolutePath());
            ((DemoActivity) demoView).startActivity(intent);
        }
        if (wasPlaying) {
            player.resume();
        } else {
            player.start();
        }
    }

    /**
     * Rebuilds the movie from the same photos with the chosen transition and plays it again.
     */
    @Override
    public void onTransferSelect(TransferItem item) {
        movieType = item.type;
        // Only when player.state is at least 2 is the player paused and rewound to 0 before its
        // data source is replaced.
        if (player.state >= 2) {
            player.pause();
            player.seekTo(0);
        }
        // Reuses the current movie's photoSource, so movie must already be set before the first
        // selection.
        movie = vidzyPhotoMovieFactory.generatePhotoMovie(movie.photoSource, movieType);
        player.setDataSource(movie);
        if (musicUri != null) {
            player.setMusic((DemoActivity) demoView, musicUri);
        }
        // Installed before prepare() so the rebuilt movie starts playing once it is ready.
        player.listener = new StartNewTransitionListener(this);
        player.prepare();
    }

    /**
     * The preview renderer takes the chosen filter; an export copies it from there.
     */
    @Override
    public void onFilterSelect(FilterItem item) {
        renderer.filter = item.type;
        // Redraws at the renderer's current elapsed time so the new filter shows immediately, even
        // while paused.
        renderer.drawFrame(renderer.elapsed);
    }

    /**
     * The timer callbacks below are empty; the presenter takes no action on movie events.
     */
    @Override
    public void onMovieEnded() {

    }

    @Override
    public void onMovieResumed() {

    }

    @Override
    public void onMoviePaused() {

    }

    @Override
    public void onMovieStarted() {

    }

    @Override
    public void onMovieUpdate(int elapsed) {

    }

    /**
     * Starts playback once preparation completes, posting player.start() to the UI thread; errors
     * and progress are ignored.
     */
    public static class StartOnPreparedListener implements vidzyPhotoMoviePlayer.OnPreparedListener {
   
        public final DemoPresenter presenter;

        public StartOnPreparedListener(DemoPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onError(vidzyPhotoMoviePlayer player) {
        }

        @Override
        public void onPreparing(vidzyPhotoMoviePlayer player, float percent) {
        }

        @Override
        public void onPrepared(vidzyPhotoMoviePlayer player, int prepared, int total) {
            ((DemoActivity) presenter.demoView).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.player.start();
                }
            });
        }
    }

    /**
     * Same behaviour as StartOnPreparedListener; installed by onTransferSelect after a transition
     * change.
     */
    public static class StartNewTransitionListener implements vidzyPhotoMoviePlayer.OnPreparedListener {

        public final DemoPresenter presenter;

        public StartNewTransitionListener(DemoPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onError(vidzyPhotoMoviePlayer player) {
        }

        @Override
        public void onPreparing(vidzyPhotoMoviePlayer player, float percent) {
        }

        @Override
        public void onPrepared(vidzyPhotoMoviePlayer player, int prepared, int total) {
            ((DemoActivity) presenter.demoView).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.player.start();
                }
            });
        }
    }

    /**
     * Receives export progress and completion and updates the progress dialog's bar and two text
     * views.
     */
    public static class ExportRecordListener implements GLMovieRecorder.OnRecordListener {

        public final DemoPresenter presenter;
        public final File file;
        public final AlertDialog progressDialog;

        public final ProgressBar progressBar;
        public final TextView progressText;
        public final TextView titleText;

        public ExportRecordListener(DemoPresenter presenter, File file, AlertDialog dialog, ProgressBar progressBar, TextView progressText, TextView titleText) {
            this.presenter = presenter;
            this.file = file;
            this.progressDialog = dialog;
            this.progressBar = progressBar;
            this.progressText = progressText;
            this.titleText = titleText;
        }

        public void onProgress(final int elapsed, final int total) {
            // The max is reset to 100 on every call, matching the percentage scale.
            this.progressBar.setMax(100);
            // The percent is elapsed divided by total, times 100, cast to int. For example, elapsed 30
            // and total 60 give 50. The bar's max is fixed at 100.
            this.progressBar.setProgress((int) ((((float) elapsed) / ((float) total)) * 100.0f));
            // The text updates are posted to the main looper so they run on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Both texts show the same bare integer; with elapsed 45 and total 60 the
                    // computed value is 75, shown as "75".
                    progressText.setText(new StringBuilder("").append((int)((((float) elapsed) / ((float) total)) * 100.0f)).toString());
                    titleText.setText(new StringBuilder("").append((int)((((float) elapsed) / ((float) total)) * 100.0f)).toString());
                }
            });
        }

        /**
         * Save finished (main thread): the dialog closes; a saved file is scanned into the media store
         * and resumePreview opens the share screen with it and resumes the preview.
         */
        @Override
        public void onRecordFinish(boolean success) {
            // The dialog closes whether or not the save succeeded.
            progressDialog.dismiss();
            DemoActivity activity = (DemoActivity) presenter.demoView;
            if (success) {
                presenter.outputFile = file;
                DemoPresenter.shareOnFinish = true;
                // No MIME type is passed, and the completion callback does nothing.
                MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, new ScanCompletedListener());
            } else {
                Toast.makeText(activity, "Saving the video failed", Toast.LENGTH_SHORT).show();
            }
            // Runs on failure too; then the preview resumes and the share screen opens only if
            // shareOnFinish was already true.
            presenter.resumePreview();
        }

        /**
         * Scan completion callback with no action.
         */
        public static class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        }
    }

    /**
     * Same behaviour as StartOnPreparedListener: starts the player on the UI thread once prepared.
     */
    public static class StartOpenedMovieListener implements vidzyPhotoMoviePlayer.OnPreparedListener {

        public final DemoPresenter presenter;

        public StartOpenedMovieListener(DemoPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onError(vidzyPhotoMoviePlayer player) {
        }

        @Override
        public void onPreparing(vidzyPhotoMoviePlayer player, float percent) {
        }

        @Override
        public void onPrepared(vidzyPhotoMoviePlayer player, int prepared, int total) {
            ((DemoActivity) presenter.demoView).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.player.start();
                }
            });
        }
    }

    /**
     * Binds the com.facebook.ads native ad when it loads and, on error, falls back to a Google
     * Mobile Ads request.
     */
    public static class FbNativeAdListener implements NativeAdListener {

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

        public FbNativeAdListener(DemoPresenter presenter) {

            this.presenter = presenter;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // These visibility changes happen even when the loaded ad is not the presenter's
            // current one.
            presenter.loadingView.setVisibility(View.GONE);
            presenter.fbAdLayout.setVisibility(View.VISIBLE);
            // Ads other than the presenter's current fbNativeAd are not bound.
            if (presenter.fbNativeAd != null && presenter.fbNativeAd == ad) {
                // Any earlier view registration is released before a new layout is registered.
                presenter.fbNativeAd.unregisterView();
                // Inflated with attachToRoot false and then added explicitly; earlier layouts are
                // not removed from fbAdLayout first.
                presenter.fbAdView = (LinearLayout) LayoutInflater.from((DemoActivity) presenter.demoView).inflate(R.layout.fb_ads_native, presenter.fbAdLayout, false);
                presenter.fbAdLayout.addView(presenter.fbAdView);
                LinearLayout adChoicesContainer = presenter.fbAdView.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView((DemoActivity) presenter.demoView, presenter.fbNativeAd, presenter.fbAdLayout);
                adChoicesContainer.removeAllViews();
                // The ad options view is placed first in its container after any old children are
                // cleared.
                adChoicesContainer.addView(adOptionsView, 0);
                AdIconView nativeAdIcon = presenter.fbAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = presenter.fbAdView.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView nativeAdMedia = presenter.fbAdView.findViewById(R.id.native_ad_media);
                ViewGroup.LayoutParams params = nativeAdMedia.getLayoutParams();
                // Media height is a fifth of the screen height, as in bindAdMobView.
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
                // The call-to-action text is set either way; without a call to action it stays
                // invisible but keeps its space.
                nativeAdCallToAction.setVisibility(presenter.fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(presenter.fbNativeAd.getAdCallToAction());
                sponsoredLabel.setText(presenter.fbNativeAd.getSponsoredTranslation());

                // Only the title and call-to-action views are registered as clickable.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);

                clickableViews.add(nativeAdCallToAction);

                presenter.fbNativeAd.registerViewForInteraction(presenter.fbAdView, nativeAdMedia, nativeAdIcon, clickableViews);

            }

        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // With no ad unit id nothing is requested and the panel stays as onError left it.
            if (vidzyGlob.nativeAdUnit != null) {

                AdLoader.Builder builder = new AdLoader.Builder((DemoActivity) presenter.demoView,
                        vidzyGlob.nativeAdUnit);
                // A loaded ad goes straight to showAdMobAd, which replaces any ad already shown.
                builder.forUnifiedNativeAd(
                        unifiedNativeAd -> {
                            presenter.showAdMobAd(unifiedNativeAd);
                        });

                // Load failures reach AdMobFallbackListener, which ignores them.
                AdLoader adLoader = builder.withAdListener(new AdMobFallbackListener()).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    /**
     * Ignores load failures, so a failed fallback leaves the ad container unchanged.
     */
    public static class AdMobFallbackListener extends AdListener {
        @Override
        public void onAdFailedToLoad(int errorCode) {
        }
    }
}
