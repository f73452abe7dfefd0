/*
 * An AppCompatImageView with no added behaviour. Its three constructors pass straight to the
 * superclass, so it can be built in code or inflated from XML with or without a default style.
 */
package com.milanix.video.vidzyGallery.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The thumbnail view of a video row.
 */
public class vidzyCustomImageView extends AppCompatImageView {

  public vidzyCustomImageView(Context context) {
    super(context);
  }

  public vidzyCustomImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public vidzyCustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
