/*
 * Builds a menu row from a child LinearLayout with id movie_menu_list, which the layout holding
 * this view must supply. Subclasses call clearItems and then addItem once per entry. Each addItem
 * inflates movie_menu_item, fills its image and text, and appends it in call order.
 */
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

/**
 * A movie menu: a horizontal row of items, each an image and a name.
 */
public class MovieMenuView extends FrameLayout {
    public MovieMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes every row, so a refill starts from an empty list.
     */
    protected void clearItems() {
        ((LinearLayout) findViewById(R.id.movie_menu_list)).removeAllViews();
    }

    protected void addItem(int imgRes, String name, View.OnClickListener listener) {
        LinearLayout list = findViewById(R.id.movie_menu_list);
        // Inflating with the list as parent but attachToRoot false gives the item the list's
        // layout params; addView below attaches it.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.movie_menu_item, list, false);
        ((ImageView) itemView.findViewById(R.id.menu_item_image)).setImageResource(imgRes);
        ((TextView) itemView.findViewById(R.id.menu_item_name)).setText(name);
        itemView.setOnClickListener(listener);
        list.addView(itemView);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
