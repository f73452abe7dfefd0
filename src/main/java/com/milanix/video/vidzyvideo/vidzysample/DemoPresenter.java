package com.milanix.video.vidzyvideo.vidzysample;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyShareActivity;
import com.milanix.video.vidzySplashActivity;
import com.milanix.video.vidzyvideo.vidzyPhotoMovie;
import com.milanix.video.vidzyvideo.vidzyPhotoMovieFactory;
import com.milanix.video.vidzyvideo.vidzyPhotoMovieFactory.PhotoMovieType;
import com.milanix.video.vidzyvideo.vidzyPhotoMoviePlayer;
import com.milanix.video.vidzyvideo.vidzyrender.GLSurfaceMovieRenderer;
import com.milanix.video.vidzyvideo.vidzysample.widget.FilterItem;
import com.milanix.video.vidzyvideo.vidzysample.widget.MovieFilterView;
import com.milanix.video.vidzyvideo.vidzysample.widget.MovieTransferView;
import com.milanix.video.vidzyvideo.vidzysample.widget.TransferItem;
import com.milanix.video.vidzyvideo.vidzytimer.IMovieTimer;

import java.io.File;

/**
 * Presenter for the demo screen. It also serves as the filter, transfer and movie-timer callback.
 * Several methods cast demoView to DemoActivity, so demoView must be one.
 */
public class DemoPresenter implements MovieFilterView.FilterCallback, IMovieTimer.MovieListener, MovieTransferView.TransferCallback {
    public IDemoView demoView;

    public Uri outputUri;
    public File outputFile;

    public PhotoMovieType movieType = PhotoMovieType.HORIZONTAL_TRANS;

    public boolean wasPlaying;

    /**
     * These static flags are shared by all instances. finishExport sets shareReady back to true,
     * and shareOnFinish decides whether finishing opens the share screen.
     */
    public static boolean shareReady = true;
    public static boolean shareOnFinish;

    public vidzyPhotoMoviePlayer player;
    public GLSurfaceMovieRenderer renderer;
    public vidzyPhotoMovie movie;

    public UnifiedNativeAd adMobNativeAd;

    public NativeAd fbNativeAd;

    public LinearLayout fbAdView;
    public FrameLayout adMobContainer;
    public NativeAdLayout fbAdLayout;
    public Space adSpacer;
    public LinearLayout adHolder;

    public FrameLayout loadingView;

    /**
     * Replaces the AdMob native ad on display. The previous ad is destroyed before its reference
     * is overwritten, because nothing else holds it.
     */
    public void showAdMobAd(UnifiedNativeAd amn) {
        if (adMobNativeAd != null) {
            adMobNativeAd.destroy();
        }
        adMobNativeAd = amn;
        if (adMobContainer.getVisibility() == View.GONE) {
            adMobContainer.setVisibility(View.VISIBLE);
        }
        UnifiedNativeAdView adView = (UnifiedNativeAdView) ((DemoActivity) demoView).getLayoutInflater()
                .inflate(R.layout.google_ads_native, null);
        bindAdMobView(amn, adView);
        // The container is cleared first so it only ever holds one ad view.
        adMobContainer.removeAllViews();
        adMobContainer.addView(adView);
    }

    public final void bindAdMobView(UnifiedNativeAd amn, UnifiedNativeAdView adView) {

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();

        // The media view is a fifth of the screen height: 1920 px gives 384 px.
        params.height = vidzySplashActivity.screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // A missing icon is GONE. A missing body or call to action is only INVISIBLE, so it keeps
        // its space in the layout.
        if (amn.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    amn.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        ((TextView) adView.getHeadlineView()).setText(amn.getHeadline());

        if (amn.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(amn.getBody());
        }

        if (amn.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(amn.getCallToAction());
        }

        // The ad is attached last, after every asset view is registered and filled.
        adView.setNativeAd(amn);
    }

    /**
     * Runs when export completes. The share screen opens only if shareOnFinish is set, and then
     * outputFile must not be null. The player resumes if it was playing before, otherwise start()
     * is called.
     */
    public void finishExport() {
        shareReady = true;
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
        if (player.state >= 2) {
            player.pause();
            player.seekTo(0);
        }
        movie = vidzyPhotoMovieFactory.generatePhotoMovie(movie.photoSource, movieType);
        player.setDataSource(movie);
        if (outputUri != null) {
            player.setMusic((DemoActivity) demoView, outputUri);
        }
        player.listener = new DemoPresenter$2(this);
        player.prepare();
    }

    /**
     * The preview renderer takes the chosen filter; an export copies it from there.
     */
    @Override
    public void onFilterSelect(FilterItem item) {
        renderer.filter = item.type;
        renderer.drawFrame(renderer.elapsed);
    }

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
}
