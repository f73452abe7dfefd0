/*
 * Connects three tab views from the inflated layout to one callback object. Listeners are attached
 * in onFinishInflate, once the children exist. Each listener reads the callback field at tap time,
 * so setCallback may come after inflation but must come before the first tap.
 */
package com.milanix.video.vidzyvideo.vidzysample.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.milanix.video.vidzy.R;

/**
 * Bottom tab bar of the movie screen; its transition, filter and music tabs (children in the
 * layout) call the MovieBottomCallback.
 */
public class MovieBottomView extends LinearLayout {
    private MovieBottomCallback callback;

    public MovieBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById can find these views only because inflation has finished, and the layout
        // must contain all three ids.
        findViewById(R.id.movie_tab_transfer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onTransferClick();
            }
        });
        findViewById(R.id.movie_tab_filter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFilterClick();
            }
        });
        findViewById(R.id.movie_tab_music).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onMusicClick();
            }
        });
    }

    public void setCallback(MovieBottomCallback callback) {
        this.callback = callback;
    }

    public interface MovieBottomCallback {
        void onTransferClick();

        void onFilterClick();

        void onMusicClick();
    }
}
