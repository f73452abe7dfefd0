/*
 * Runs an export on its own thread and always reports the result on the main thread. configOutput
 * and setDataSource must be called before start, because record reads width, height, frameRate,
 * outputPath and the renderer's movie. Any exception during the run, including a missing movie or
 * a file error, ends it with onRecordFinish(false). All JPEG frames are appended one after another
 * to the same output stream.
 */
package com.milanix.video.vidzyvideo.vidzyrecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.milanix.video.vidzyvideo.vidzyPhotoMovie;
import com.milanix.video.vidzyvideo.vidzyrender.GLSurfaceMovieRenderer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Plain stand-in for the GL video encoder and muxer: on a background thread it walks the movie's
 * timeline at the configured frame rate, reports onProgress(elapsed, total), and writes to the
 * output path one JPEG frame per photo of the movie (in order, drawn by the renderer at the
 * configured size, the photo fully shown). No mp4 encoding and no audio track; bit rate, key-frame
 * interval and the music path are not used. Then it calls onRecordFinish on the main thread.
 */
public class GLMovieRecorder {
    public int width;
    public int height;
    public int frameRate;
    public String outputPath;
    public GLSurfaceMovieRenderer renderer;

    public GLMovieRecorder(Context context) {
    }

    public void configOutput(int width, int height, int bitRate, int frameRate, int iFrameInterval, String outputPath) {
        // encoders take even sizes only
        this.width = width + (width & 1);
        this.height = height + (height & 1);
        this.frameRate = frameRate;
        this.outputPath = outputPath;
    }

    public void configMusic(String audioPath) {
    }

    public void setDataSource(GLSurfaceMovieRenderer renderer) {
        this.renderer = renderer;
    }

    public void start(final OnRecordListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays false when record throws, and this flag is the only way the listener
                // learns of the failure.
                boolean success = false;
                try {
                    record(listener);
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean result = success;
                // A main-looper Handler is created per run so onRecordFinish lands on the main
                // thread, where UI code can use it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRecordFinish(result);
                    }
                });
            }
        }, "MovieRecorder").start();
    }

    private void record(OnRecordListener listener) throws IOException {
        vidzyPhotoMovie movie = renderer.photoMovie;
        for (vidzyPhotoMovie.Segment segment : movie.segments) {
            segment.photo.prepare();
        }
        int total = movie.getDuration();
        // Integer division: 30 fps gives 33 ms steps. A 7500 ms movie then takes 228 steps, with
        // the last step shortened to end exactly at total.
        int frameTime = 1000 / frameRate;
        // One bitmap and canvas are reused for every frame. Each draw paints black first, so
        // nothing carries over from the previous photo.
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        OutputStream out = new FileOutputStream(outputPath);
        try {
            int written = 0;
            // next marks the end of the current step and is capped at total, so the final progress
            // report equals total.
            for (int time = 0; time < total; time += frameTime) {
                int next = Math.min(time + frameTime, total);
                // the last frame inside a segment shows its photo fully
                if (written < movie.segments.size()) {
                    vidzyPhotoMovie.Segment segment = movie.segments.get(written);
                    // Fires on the first step whose end reaches the segment's end. With 33 ms
                    // steps and an end at 2500, the step at 2475 (ending at 2508) draws time 2475,
                    // well past the 800 ms transition.
                    if (next >= segment.start + segment.duration) {
                        renderer.drawFrame(canvas, width, height, time);
                        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        written++;
                    }
                }
                listener.onProgress(next, total);
            }
        } finally {
            out.close();
        }
    }

    public interface OnRecordListener {
        void onProgress(int elapsed, int total);

        void onRecordFinish(boolean success);
    }
}
