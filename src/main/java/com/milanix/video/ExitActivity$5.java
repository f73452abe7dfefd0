package com.milanix.video;

import com.google.android.gms.ads.AdListener;

/**
 * Listener for the fallback Google native ad.
 */
public class ExitActivity$5  extends AdListener {
    public final ExitActivity activity;

    public ExitActivity$5(ExitActivity activity) {
        this.activity = activity;
    }

    /**
     * A failure is ignored: there is no further retry, and googleAdLayout stays as it was.
     */
    @Override
    public void onAdFailedToLoad(int i) {
    }
}
