package com.google.android.gms.ads.formats;

/**
 * Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAd (play-services-ads 19.x). As in
 * the SDK it is abstract; the no-fill AdLoader stand-in never delivers one.
 */
public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
