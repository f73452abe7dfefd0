/*
 * Draws the frame at a given movie time onto any Canvas. It finds the playing segment, works out
 * how far its transition has run, and draws the previous photo underneath while the transition
 * lasts. The segment's own photo is then drawn with its transition applied. drawFrame(int) only
 * stores the time; the view later passes that time to the canvas draw.
 */
package com.milanix.video.vidzyvideo.vidzyrender;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.milanix.video.vidzyvideo.vidzyPhotoMovie;

/**
 * Plain stand-in for the OpenGL movie renderer: it draws the frame of photoMovie at a time with a
 * Canvas (the segment's photo, fitted, entering with its transition over the photo before) instead
 * of GL shaders.
 */
public class MovieRenderer {
    public vidzyPhotoMovie photoMovie;
    /**
     * The last time passed to drawFrame(int); views read it when they repaint.
     */
    public int elapsed;

    public void setPhotoMovie(vidzyPhotoMovie photoMovie) {
        this.photoMovie = photoMovie;
    }

    /**
     * The movie time of the next frame to show.
     */
    public void drawFrame(int elapsed) {
        this.elapsed = elapsed;
    }

    /**
     * Paint used for the photos; subclasses add the filter.
     */
    protected Paint newPaint() {
        return new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Draws the frame at time ms on a width x height canvas.
     */
    public void drawFrame(Canvas canvas, int width, int height, int ms) {
        canvas.drawColor(Color.BLACK);
        if (photoMovie == null) {
            return;
        }
        int index = photoMovie.segmentIndexAt(ms);
        if (index < 0) {
            return;
        }
        vidzyPhotoMovie.Segment segment = photoMovie.segments.get(index);
        // Transition progress from 0 to 1. At ms 3000, in a segment starting at 2500 with an 800
        // ms transition, it is 0.625; from 3300 onward it stays at 1.
        float p = Math.min(1f, Math.max(0f, (ms - segment.start) / (float) segment.transition));
        Paint paint = newPaint();
        // The first segment has no photo before it, so only black shows behind it during its
        // transition.
        if (p < 1f && index > 0) {
            drawPhoto(canvas, photoMovie.segments.get(index - 1).photo.bitmap, width, height, paint);
        }
        // save and restore confine the translate, scale or clip to the entering photo and leave
        // the canvas unchanged for the next draw.
        canvas.save();
        switch (segment.type) {
            case HORIZONTAL_TRANS:
                // Slides the photo in from the right: at p 0.625 it is still shifted by 0.375 of
                // the width.
                canvas.translate((1f - p) * width, 0);
                break;
            case VERTICAL_TRANS:
                canvas.translate(0, (1f - p) * height);
                break;
            case WINDOW:
                // Clips to a centred vertical band that widens from nothing to the full width.
                canvas.clipRect(width * (1f - p) / 2f, 0, width * (1f + p) / 2f, height);
                break;
            case SCALE_TRANS:
                canvas.translate((1f - p) * width / 2f, 0);
                // The 0.01 floor keeps the scale above zero at p 0. The pivot sits at the left
                // edge's middle while the translate moves the photo toward its place.
                canvas.scale(Math.max(p, 0.01f), Math.max(p, 0.01f), 0, height / 2f);
                break;
            case SCALE:
                canvas.scale(Math.max(p, 0.01f), Math.max(p, 0.01f), width / 2f, height / 2f);
                break;
            default:
                // GRADIENT and THAW fade the photo in
                paint.setAlpha((int) (p * 255));
                break;
        }
        drawPhoto(canvas, segment.photo.bitmap, width, height, paint);
        canvas.restore();
    }

    private static void drawPhoto(Canvas canvas, Bitmap bitmap, int width, int height, Paint paint) {
        if (bitmap == null) {
            return;
        }
        // Fits the photo inside the frame, keeping its aspect ratio, and centres it. A 1280x960
        // photo on a 720x1280 frame scales by 0.5625 to 720x540 and sits 370 from the top.
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        canvas.drawBitmap(bitmap, null, new RectF((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f), paint);
    }
}
