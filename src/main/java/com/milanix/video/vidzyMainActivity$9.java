package com.milanix.video;

import com.google.android.gms.ads.AdListener;

/**
 * Google ad load failures are ignored, and the screen is left as it was.
 */
public class vidzyMainActivity$9 extends AdListener {
    public final vidzyMainActivity activity;

    public vidzyMainActivity$9(vidzyMainActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }
}
