package com.milanix.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.milanix.video.vidzy.R;

/**
 * Keeps a height-to-width ratio from the `ratio` attribute, defaulting to screen width over screen
 * height, and fits the largest such box into the space it is offered.
 */
public class vidzyProportionalRelativeLayout extends RelativeLayout {
    public float aspectRatio;

    public vidzyProportionalRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Proportion);
        this.aspectRatio = typedArray.getFloat(R.styleable.Proportion_ratio, ((float) vidzyMyApplication.screenWidth) / ((float) vidzyMyApplication.screenHeight));
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int wMS, int hMS) {
        int w = MeasureSpec.getSize(wMS);
        int h = MeasureSpec.getSize(hMS);
        // Both specs carry the same mode, so comparing the raw ints compares sizes. Example with
        // ratio 1.5 and width 400: a height of 800 exceeds 600 and gives 400×600; a height of 500
        // gives width ceil(500 / 1.5) = 334, so 334×500. With a height of 0 the width-derived
        // height is used.
        int ratioHMS = MeasureSpec.makeMeasureSpec((int) Math.ceil(this.aspectRatio * w), MeasureSpec.getMode(hMS));
        if (h != 0) {
            int ratioWMS = MeasureSpec.makeMeasureSpec((int) Math.ceil(h / this.aspectRatio), MeasureSpec.getMode(wMS));
            if (hMS > ratioHMS) {
                super.onMeasure(wMS, ratioHMS);
                return;
            } else {
                super.onMeasure(ratioWMS, hMS);
                return;
            }
        }
        super.onMeasure(wMS, ratioHMS);
    }
}
