/*
 * Declares only the listener a movie time source notifies: elapsed-time updates plus start, pause,
 * resume and end events.
 */
package com.milanix.video.vidzyvideo.vidzytimer;

/**
 * Movie time source. MovieListener is told about the playback as time passes.
 */
public interface IMovieTimer {

    interface MovieListener {
        void onMovieUpdate(int elapsed);

        void onMoviePaused();

        void onMovieResumed();

        void onMovieStarted();

        void onMovieEnded();
    }
}
