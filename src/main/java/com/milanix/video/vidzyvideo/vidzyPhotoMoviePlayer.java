/*
 * Drives playback through one state number that the main-thread timer, the preparing thread and
 * the public calls all share. Calls must come in order: set movieRenderer, then setDataSource,
 * then prepare, whose background thread moves state to 2 or -1. Only after that do start, pause
 * and resume act. Each tick measures real elapsed time, so a late tick skips ahead rather than
 * slowing the movie. The tick reposts itself until the end or a pause, while the music player
 * follows the same calls but loops by itself.
 */
package com.milanix.video.vidzyvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.milanix.video.vidzyvideo.vidzymodel.PhotoSource;
import com.milanix.video.vidzyvideo.vidzyrender.MovieRenderer;
import com.milanix.video.vidzyvideo.vidzytimer.IMovieTimer;

import java.io.IOException;

/**
 * Plays a vidzyPhotoMovie: a main-thread timer walks the movie's timeline, hands each frame time to
 * movieRenderer and tells callback; background music starts, pauses, resumes and loops with it.
 * state: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed.
 */
public class vidzyPhotoMoviePlayer {
    /**
     * A 40 ms interval gives about 25 ticks a second. When ticks arrive later than that, the
     * measured elapsed time absorbs the delay.
     */
    public static final int FRAME_INTERVAL = 40;

    public MovieRenderer movieRenderer;
    public vidzyPhotoMovie photoMovie;
    public IMovieTimer.MovieListener callback;
    public boolean looping;
    public OnPreparedListener listener;
    /**
     * Volatile because the preparing thread writes it while the main thread reads it.
     */
    public volatile int state;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer music;
    /**
     * Movie position in ms. It is advanced by each tick from clock differences, and set directly
     * by seekTo and the restart paths.
     */
    private int elapsed;
    private long lastTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // Adds the true time since the last tick, so a tick delayed to 55 ms advances the
            // movie by 55 ms, not 40.
            elapsed += (int) (now - lastTick);
            lastTick = now;
            int duration = photoMovie.getDuration();
            if (elapsed >= duration) {
                callback.onMovieEnded();
                // Without looping the tick is not posted again, so playback halts on the final
                // frame in state 5 until start rewinds it.
                if (!looping) {
                    elapsed = duration;
                    state = 5;
                    if (music != null) {
                        music.pause();
                    }
                    return;
                }
                // Looping rewinds to 0 and falls through to draw the first frame within this same
                // tick. The music is rewound too so it stays aligned with the pictures.
                elapsed = 0;
                if (music != null) {
                    music.seekTo(0);
                }
                callback.onMovieStarted();
            }
            movieRenderer.drawFrame(elapsed);
            callback.onMovieUpdate(elapsed);
            handler.postDelayed(this, FRAME_INTERVAL);
        }
    };

    public vidzyPhotoMoviePlayer(Context context) {
    }

    public void setDataSource(vidzyPhotoMovie movie) {
        // Stops a running timer so it can never draw the new movie with the old elapsed value.
        handler.removeCallbacks(tick);
        if (music != null && state == 3) {
            music.pause();
        }
        photoMovie = movie;
        state = 0;
        elapsed = 0;
        // movieRenderer must already be set at this point. After these two lines the renderer and
        // the movie refer to each other.
        movie.movieRenderer = movieRenderer;
        movieRenderer.setPhotoMovie(movie);
    }

    /**
     * Loads the photos on a background thread, then reports to listener from that thread.
     */
    public void prepare() {
        // Captures the movie so the check after loading can tell whether setDataSource replaced it
        // in the meantime.
        final vidzyPhotoMovie movie = photoMovie;
        state = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                PhotoSource source = movie.photoSource;
                int total = source.size();
                int prepared = 0;
                for (int i = 0; i < total; i++) {
                    if (source.get(i).prepare()) {
                        prepared++;
                    }
                    // Progress is the fraction of photos tried so far, whether or not each load
                    // succeeded; 4 photos report 0.25, 0.5, 0.75 and 1.0. An empty source reports
                    // no progress and ends in onError.
                    listener.onPreparing(vidzyPhotoMoviePlayer.this, (i + 1) / (float) total);
                }
                // a newer data source replaced this one while loading
                if (movie != photoMovie) {
                    return;
                }
                // One loaded photo is enough to play. Photos that failed to load keep a null
                // bitmap, and drawing skips them.
                if (prepared == 0) {
                    state = -1;
                    listener.onError(vidzyPhotoMoviePlayer.this);
                } else {
                    state = 2;
                    listener.onPrepared(vidzyPhotoMoviePlayer.this, prepared, total);
                }
            }
        }, "MoviePrepare").start();
    }

    /**
     * Plays from the current position (from the start after completion). Does nothing before
     * prepare has ended or while playing.
     */
    public void start() {
        // Ignores the error, idle and preparing states, as well as a second call while already
        // playing. From paused it plays on like resume, but reports onMovieStarted instead of
        // onMovieResumed.
        if (state < 2 || state == 3) {
            return;
        }
        if (state == 5) {
            elapsed = 0;
            if (music != null) {
                music.seekTo(0);
            }
        }
        state = 3;
        callback.onMovieStarted();
        play();
    }

    public void pause() {
        if (state != 3) {
            return;
        }
        state = 4;
        // Removing the pending tick freezes elapsed, and play resets the clock on resume, so time
        // spent paused is never counted.
        handler.removeCallbacks(tick);
        if (music != null) {
            music.pause();
        }
        callback.onMoviePaused();
    }

    public void resume() {
        if (state != 4) {
            return;
        }
        state = 3;
        callback.onMovieResumed();
        play();
    }

    public void seekTo(int ms) {
        // ms is neither clamped nor does it change state. While playing, the next tick continues
        // from ms; otherwise only this one frame is drawn.
        elapsed = ms;
        if (music != null) {
            music.seekTo(ms);
        }
        movieRenderer.drawFrame(ms);
    }

    /**
     * Replaces the background music with the file at uri (a plain path or a file/content Uri).
     * It plays at once when the movie is playing.
     */
    public void setMusic(Context context, Uri uri) {
        // The old player is released before the new one loads, so a failed load leaves the movie
        // with no music at all.
        if (music != null) {
            music.release();
            music = null;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, uri);
            player.setLooping(true);
            // prepare is synchronous, so the calling thread waits here until the file is ready.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            return;
        }
        music = player;
        if (state == 3) {
            music.start();
        }
    }

    private void play() {
        if (music != null) {
            music.start();
        }
        // Resetting lastTick here keeps time spent paused or stopped out of the next tick's delta.
        lastTick = SystemClock.uptimeMillis();
        movieRenderer.drawFrame(elapsed);
        // Clearing any pending tick first ensures that only one timer chain runs, even after
        // repeated calls.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, FRAME_INTERVAL);
    }

    public interface OnPreparedListener {
        void onPreparing(vidzyPhotoMoviePlayer player, float progress);

        void onPrepared(vidzyPhotoMoviePlayer player, int prepared, int total);

        void onError(vidzyPhotoMoviePlayer player);
    }
}
