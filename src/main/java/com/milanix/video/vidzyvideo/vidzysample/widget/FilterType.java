/*
 * Names each filter; GLSurfaceMovieRenderer.newPaint turns every constant except NONE into a
 * colour matrix.
 */
package com.milanix.video.vidzyvideo.vidzysample.widget;

/**
 * Filters of the filter menu; NONE shows the photos unchanged.
 */
public enum FilterType {
    NONE,
    GRAY,
    KUWAHARA,
    SNOW,
    LUT1,
    CAMEO,
    LUT2,
    LUT3,
    LUT4,
    LUT5
}
