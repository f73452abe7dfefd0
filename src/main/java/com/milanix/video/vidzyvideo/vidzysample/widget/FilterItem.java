/*
 * Pairs a menu entry's preview image resource and label with a FilterType. MovieFilterView shows
 * the first two and hands the whole item back on a tap.
 */
package com.milanix.video.vidzyvideo.vidzysample.widget;

/**
 * One entry of the filter menu: preview image, name and the filter it applies.
 */
public class FilterItem {
    public int imgRes;
    public String name;
    public FilterType type;

    public FilterItem(int imgRes, String name, FilterType type) {
        this.imgRes = imgRes;
        this.name = name;
        this.type = type;
    }
}
