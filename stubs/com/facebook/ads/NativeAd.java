package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Stand-in for com.facebook.ads.NativeAd (Audience Network 5.x); loading is in NativeAdBase.
 */
public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
        // Only records the view; the SDK also wires up clicks and media.
        registeredView = view;
    }
}
