/*
 * Lays the photos of a PhotoSource end to end, with photo i starting at i * PHOTO_DURATION. Every
 * segment gets the same type and an 800 ms transition inside its 2500 ms slot. Three photos give
 * starts 0, 2500 and 5000 and a 7500 ms movie. An empty source gives no segments and a duration of
 * 0.
 */
package com.milanix.video.vidzyvideo;

import com.milanix.video.vidzyvideo.vidzymodel.PhotoSource;

/**
 * Builds movies from a PhotoSource with one transition style.
 */
public class vidzyPhotoMovieFactory {
    /**
     * Time each photo is on screen, transition included.
     */
    public static final int PHOTO_DURATION = 2500;
    public static final int TRANSITION_DURATION = 800;

    public static vidzyPhotoMovie generatePhotoMovie(PhotoSource photoSource, PhotoMovieType type) {
        vidzyPhotoMovie movie = new vidzyPhotoMovie(photoSource);
        for (int i = 0; i < photoSource.size(); i++) {
            movie.segments.add(new vidzyPhotoMovie.Segment(photoSource.get(i), type, i * PHOTO_DURATION, PHOTO_DURATION, TRANSITION_DURATION));
        }
        return movie;
    }

    /**
     * Transition style of a movie.
     */
    public enum PhotoMovieType {
        HORIZONTAL_TRANS,
        VERTICAL_TRANS,
        WINDOW,
        GRADIENT,
        SCALE_TRANS,
        THAW,
        SCALE
    }
}
