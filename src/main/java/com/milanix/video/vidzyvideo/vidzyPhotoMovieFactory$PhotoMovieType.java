package com.milanix.video.vidzyvideo;

/**
 * Transition style of a movie (top-level enum; its source name carries the '$').
 */
public enum vidzyPhotoMovieFactory$PhotoMovieType {
    HORIZONTAL_TRANS,
    VERTICAL_TRANS,
    WINDOW,
    GRADIENT,
    SCALE_TRANS,
    THAW,
    SCALE
}
