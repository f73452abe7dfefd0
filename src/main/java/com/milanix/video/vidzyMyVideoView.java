/*
 * Extends VideoView to drive vidzyShareActivity's controls on play and pause. pause stops the
 * activity's progress callbacks and fades its pause button in; start schedules progress updates
 * and fades the button out. Both hooks cast the listener to vidzyShareActivity.
 */
package com.milanix.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.VideoView;

public class vidzyMyVideoView extends VideoView {
    public PlayPauseListner playPauseListener;

    public void setOnPlayPauseListner(PlayPauseListner playPauseListener) {
        this.playPauseListener = playPauseListener;
    }

    public vidzyMyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void pause() {
        super.pause();
        if (this.playPauseListener != null) {
            vidzyShareActivity activity = (vidzyShareActivity) this.playPauseListener;
            if (activity.handler != null && activity.progressRunnable != null) {
                activity.handler.removeCallbacks(activity.progressRunnable);
            }
            // A 500 ms fade; fillAfter keeps the final alpha once the animation ends.
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            activity.pauseButton.startAnimation(anim);
            anim.setAnimationListener(activity.new ButtonShowListener());
        }
    }

    @Override
    public void start() {
        super.start();
        if (this.playPauseListener != null) {
            vidzyShareActivity activity = (vidzyShareActivity) this.playPauseListener;
            activity.scheduleProgressUpdate();
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            activity.pauseButton.startAnimation(anim);
            anim.setAnimationListener(activity.new ButtonFadeListener());
        }
    }

    /**
     * A marker with no methods; a listener set on this view must be a vidzyShareActivity, because
     * both hooks cast it to that class.
     */
    public interface PlayPauseListner {

    }
}
