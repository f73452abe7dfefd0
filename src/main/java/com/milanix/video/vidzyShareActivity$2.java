package com.milanix.video;

import com.google.android.gms.ads.AdListener;

/**
 * A failed Google load leaves the layout unchanged and is not retried.
 */
public class vidzyShareActivity$2 extends AdListener {
    public final vidzyShareActivity activity;

    public vidzyShareActivity$2(vidzyShareActivity context) {
        this.activity = context;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
