package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for com.crystal:crystalrangeseekbar's CrystalRangeSeekbar (1.1.x), which is not served
 * here: a plain view holding a range (min..max) and the selected part of it. The setters stage
 * values; apply() keeps the selection inside the range and redraws.
 */
public class CrystalRangeSeekbar extends View {
    public float minValue, maxValue = 100f;
    public float minStartValue, maxStartValue = 100f;
    public float selectedMinValue, selectedMaxValue = 100f;

    /**
     * Draws nothing and ignores touch, unlike the library's widget, and it has no final-value
     * listener setter, so no listener ever hears a range.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public void apply() {
        selectedMinValue = Math.max(minValue, Math.min(maxValue, minStartValue));
        selectedMaxValue = Math.max(selectedMinValue, Math.min(maxValue, maxStartValue));
        invalidate();
    }
}
