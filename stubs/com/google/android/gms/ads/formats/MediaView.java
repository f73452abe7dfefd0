package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for com.google.android.gms.ads.formats.MediaView (play-services-ads 19.x): the frame
 * a native ad's main image or video goes in, declared in layouts.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
