/*
 * A View that only declares the callbacks a waveform listener receives: marker drag start, move
 * and end, fling velocity, and zoom. It adds no drawing or touch handling beyond View.
 */
package com.milanix.video.vidzySong;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WaveformView extends View {

    public static interface WaveformListener {
        public void onMarkerDragStart(float x);
        public void onMarkerDragMove(float x);
        public void onMarkerDragEnd();
        public void onWaveformFling(float velocity);
        public void onWaveformZoom();
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
