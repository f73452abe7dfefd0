/*
 * Rebuilds the menu from a list of FilterItem. setItemList clears the old entries, then adds one
 * per item in list order, each listener bound to its own final item. The callback is read at tap
 * time, so it may be set either before or after the list.
 */
package com.milanix.video.vidzyvideo.vidzysample.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Filter menu: a horizontal row of items (image and name); a tap hands the item to the
 * FilterCallback.
 */
public class MovieFilterView extends MovieMenuView {
    private FilterCallback callback;

    public MovieFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemList(List<FilterItem> items) {
        clearItems();
        for (final FilterItem item : items) {
            addItem(item.imgRes, item.name, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onFilterSelect(item);
                }
            });
        }
    }

    public void setFilterCallback(FilterCallback callback) {
        this.callback = callback;
    }

    public interface FilterCallback {
        void onFilterSelect(FilterItem item);
    }
}
