package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for com.facebook.ads.AdOptionsView (Audience Network 5.x): the AdChoices view of a
 * native ad, here an empty row.
 */
public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
