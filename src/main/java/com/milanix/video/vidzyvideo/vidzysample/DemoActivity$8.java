package com.milanix.video.vidzyvideo.vidzysample;

import android.content.Intent;
import android.view.View;

import com.milanix.video.vidzySong.NewOnlnieMusicActivity;

/**
 * Opens NewOnlnieMusicActivity with request code 234, shared with the other pickers.
 * DemoActivity.onActivityResult then reads application.selectedSong.
 */
public class DemoActivity$8 implements View.OnClickListener {
        public final DemoActivity activity;
        public DemoActivity$8(final DemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(final View v) {
            activity.startActivityForResult(new Intent(activity, NewOnlnieMusicActivity.class), 234);
        }
    }
