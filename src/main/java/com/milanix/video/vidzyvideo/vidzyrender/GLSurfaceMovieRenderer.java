/*
 * Adds a chosen filter to the base renderer by overriding newPaint, so every photo drawn in a
 * frame gets the same colour matrix. A fresh paint is built for each frame, so changing filter
 * takes effect on the next frame drawn. The copy constructor copies only the filter; photoMovie
 * must still be set on the copy.
 */
package com.milanix.video.vidzyvideo.vidzyrender;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.milanix.video.vidzyvideo.vidzysample.widget.FilterType;

/**
 * Plain stand-in for the GL surface renderer: it holds the movie and the chosen filter, which it
 * applies as a colour matrix instead of a GL filter shader. The copy constructor makes the
 * off-screen renderer for export with the same filter.
 */
public class GLSurfaceMovieRenderer extends MovieRenderer {
    public FilterType filter = FilterType.NONE;

    public GLSurfaceMovieRenderer() {
    }

    public GLSurfaceMovieRenderer(GLSurfaceMovieRenderer other) {
        this.filter = other.filter;
    }

    @Override
    protected Paint newPaint() {
        Paint paint = super.newPaint();
        ColorMatrix matrix = new ColorMatrix();
        // setSaturation 0 removes colour, and values above 1 strengthen it. setScale multiplies
        // red, green, blue and alpha by its four factors; a factor of 1.2 lifts red 200 to 240,
        // and 1 keeps alpha unchanged.
        switch (filter) {
            case GRAY:
                matrix.setSaturation(0f);
                break;
            case KUWAHARA:
                matrix.setSaturation(1.6f);
                break;
            case SNOW:
                matrix.setScale(1.1f, 1.15f, 1.3f, 1f);
                break;
            case CAMEO:
                // A row-major 4x5 matrix: each output colour channel is a weighted sum of the
                // input red, green and blue, and the last row keeps alpha.
                matrix.set(new float[]{0.39f, 0.77f, 0.19f, 0, 0, 0.35f, 0.69f, 0.17f, 0, 0, 0.27f, 0.53f, 0.13f, 0, 0, 0, 0, 0, 1, 0});
                break;
            case LUT1:
                matrix.setScale(1.2f, 1f, 0.8f, 1f);
                break;
            case LUT2:
                matrix.setScale(0.8f, 1f, 1.2f, 1f);
                break;
            case LUT3:
                matrix.setScale(1f, 1.2f, 0.9f, 1f);
                break;
            case LUT4:
                matrix.setScale(1.2f, 0.9f, 1.1f, 1f);
                break;
            case LUT5:
                matrix.setSaturation(0.5f);
                break;
            default:
                // NONE, or any constant not listed, keeps the plain paint with no colour filter.
                return paint;
        }
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        return paint;
    }
}
