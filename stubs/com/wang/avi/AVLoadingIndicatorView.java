package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for com.wang.avi:library's AVLoadingIndicatorView (2.1.x), which is not served here: a
 * plain view that the layout colours; the app only shows and hides it.
 */
public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        // Indicator attributes are ignored and nothing animates, unlike the library's view.
        super(context, attrs);
    }
}
