package com.milanix.video.vidzyvideo.vidzysample;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener for the AdMob fallback. A failure to load is silently ignored.
 */
public class DemoPresenter$6 extends AdListener {
    public DemoPresenter$6(DemoPresenter presenter) {}

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
