package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for com.facebook.ads.NativeAdBase (Audience Network 5.x), the common part of NativeAd
 * and NativeBannerAd, on a network with no ad to fill: loadAd reports a "No fill" error to the
 * listener later on the main looper (never inside loadAd, since the app sets the listener after
 * it). With no ad loaded the asset texts are null and there is no call to action, as in the SDK
 * before a load.
 */
public abstract class NativeAdBase implements Ad {
    private final Context context;
    private final String placementId;
    private NativeAdListener adListener;
    View registeredView;

    public NativeAdBase(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NativeAdBase.this, new AdError(1001, "No fill"));
                }
            }
        });
    }

    public void unregisterView() {
        registeredView = null;
    }

    /** Drops the listener and the view, so a pending load reports nothing. */
    public void destroy() {
        adListener = null;
        unregisterView();
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }
}
