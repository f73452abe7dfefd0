package com.crystal.crystalrangeseekbar.interfaces;

/**
 * Stand-in for the listener of com.crystal:crystalrangeseekbar (1.1.x): told the chosen range when
 * the user lets go of a thumb.
 */
public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
