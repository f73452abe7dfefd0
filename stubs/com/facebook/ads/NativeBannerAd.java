package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Stand-in for com.facebook.ads.NativeBannerAd (Audience Network 5.x); loading is in
 * NativeAdBase.
 */
public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, AdIconView adIconView, List<View> clickableViews) {
        // Only records the view; the SDK also wires up clicks and the icon.
        registeredView = view;
    }
}
