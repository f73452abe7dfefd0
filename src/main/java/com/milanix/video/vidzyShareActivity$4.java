package com.milanix.video;

import android.content.Intent;
import android.view.View;

public class vidzyShareActivity$4 implements View.OnClickListener {
    public final vidzyShareActivity activity;

    public vidzyShareActivity$4(vidzyShareActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        // Opens the main screen and finishes this one, so pressing back there does not return
        // here.
        Intent intent3 = new Intent(activity, vidzyMainActivity.class);
        activity.startActivity(intent3);
        activity.finish();
    }
}
