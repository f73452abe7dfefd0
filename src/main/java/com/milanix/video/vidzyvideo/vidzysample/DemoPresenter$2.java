package com.milanix.video.vidzyvideo.vidzysample;

import com.milanix.video.vidzyvideo.vidzyPhotoMoviePlayer;

/**
 * Prepare listener that starts playback once ready. Errors and progress are ignored.
 */
public class DemoPresenter$2 implements vidzyPhotoMoviePlayer.OnPreparedListener {

    public final DemoPresenter presenter;

    public DemoPresenter$2(DemoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(vidzyPhotoMoviePlayer player) {
    }

    @Override
    public void onPreparing(vidzyPhotoMoviePlayer player, float percent) {
    }

    @Override
    public void onPrepared(vidzyPhotoMoviePlayer player, int state, int val) {
        ((DemoActivity) presenter.demoView).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.player.start();
            }
        });
    }
}
