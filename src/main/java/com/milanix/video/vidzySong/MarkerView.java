/*
 * A focusable image view that passes its touch, D-pad, focus and draw events to one
 * MarkerListener, which decides how the marker moves. Holding a D-pad arrow makes the steps grow:
 * keyPressCount rises on every onKeyDown (auto-repeats included) and drops back to zero on any
 * onKeyUp. Touch handling calls the listener directly, so set it through setListener or the public
 * field before the view takes touches.
 */
package com.milanix.video.vidzySong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MarkerView extends ImageView {

    public MarkerListener listener = null;
    /**
     * Counts key-down events since the last key-up, so it reflects how long a key has been held.
     */
    public int keyPressCount = 0;

    public static interface MarkerListener {
        public void onPressed(MarkerView marker, float pos);
        public void onCenterPressed(MarkerView marker);
        public void onMarkerKeyUp();
        public void onMove(MarkerView marker, float pos);
        public void onReleased(MarkerView marker);
        public void onMoveLeft(MarkerView marker, int val);
        public void onMoveRight(MarkerView marker, int val);
        public void onFocus(MarkerView marker);
        public void notifyDraw();
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without focus the view gets no key events, so the D-pad handling below would never run.
        setFocusable(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null) {
            listener.notifyDraw();
        }
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused) {
            if (listener != null) {
                // The listener is told before the superclass updates focus state.
                listener.onFocus(this);
            }
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        keyPressCount++;
        // The step grows with the square root of half the press count. Presses 1 to 3 give 1,
        // press 6 gives sqrt(4) = 2, and press 16 gives sqrt(9) = 3.
        int delta = 1 + keyPressCount / 2;
        int count = (int)Math.sqrt(delta);

        if (listener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                listener.onMoveLeft(this, count);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                listener.onMoveRight(this, count);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                listener.onCenterPressed(this);
                return true;
            }
        }

        // Other keys, or any key when no listener is set, fall back to the ImageView handling.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release resets the step size to 1 for the next press.
        keyPressCount = 0;
        if (listener != null) {
            listener.onMarkerKeyUp();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                // Raw X is a screen coordinate, not one relative to this view.
                listener.onPressed(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onReleased(this);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMove(this, event.getRawX());
                break;
        }
        // Returning true for every action keeps this view as the target for the rest of the
        // gesture, so MOVE and UP events keep arriving.
        return true;
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

}
