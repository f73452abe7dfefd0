package com.milanix.video.vidzyvideo.vidzysample;

import android.content.Intent;
import android.view.View;

import com.milanix.video.vidzySong.StorageMusicActivity;

/**
 * Opens StorageMusicActivity with request code 234, shared with the other pickers.
 * DemoActivity.onActivityResult then reads application.selectedSong.
 */
public class DemoActivity$9 implements View.OnClickListener {
        public final DemoActivity activity;
        public DemoActivity$9(final DemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(final View v) {
            activity.startActivityForResult(new Intent(activity, StorageMusicActivity.class), 234);
        }
    }
