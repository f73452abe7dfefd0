package com.milanix.video;

import android.view.View;

public class vidzyShareActivity$3 implements View.OnClickListener {
    public final vidzyShareActivity activity;

    public vidzyShareActivity$3(vidzyShareActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        // The back arrow goes through the same handling as the system back key.
        activity.onBackPressed();
    }
}
