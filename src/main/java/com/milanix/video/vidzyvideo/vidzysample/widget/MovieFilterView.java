package com.milanix.video.vidzyvideo.vidzysample.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.video.vidzy.R;

import java.util.List;

/**
 * Filter menu: a horizontal row of items (image and name); a tap hands the item to the
 * FilterCallback.
 */
public class MovieFilterView extends FrameLayout {
    private FilterCallback callback;

    public MovieFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemList(List<FilterItem> items) {
        LinearLayout list = findViewById(R.id.movie_menu_list);
        list.removeAllViews();
        for (final FilterItem item : items) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.movie_menu_item, list, false);
            ((ImageView) itemView.findViewById(R.id.menu_item_image)).setImageResource(item.imgRes);
            ((TextView) itemView.findViewById(R.id.menu_item_name)).setText(item.name);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onFilterSelect(item);
                }
            });
            list.addView(itemView);
        }
    }

    public void setFilterCallback(FilterCallback callback) {
        this.callback = callback;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public interface FilterCallback {
        void onFilterSelect(FilterItem item);
    }
}
