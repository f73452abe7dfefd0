package com.milanix.video;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Feeds touches on the RecyclerView's children to a GestureDetector. onInterceptTouchEvent passes
 * an event on only when a child lies under it and a listener is set, so the detector never sees
 * touches on empty space. It always returns false, so the RecyclerView keeps handling scrolling
 * and clicks itself.
 */
public class vidzyRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    public OnItemClickListener itemClickListener;
    public GestureDetector mGestureDetector;

    public interface OnItemClickListener {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    public vidzyRecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.itemClickListener = listener;
        this.mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the tap's up event from onTouchEvent,
                // which is what the intercept check tests.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // findChildViewUnder returns null when the press is not over a child, and then
                // nothing further happens.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && vidzyRecyclerItemClickListener.this.itemClickListener != null) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                    if (holder != null) {
                        holder.getAdapterPosition();
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && this.itemClickListener != null && this.mGestureDetector.onTouchEvent(e)) {
            RecyclerView.ViewHolder holder = view.getChildViewHolder(childView);
            if (holder != null) {
                holder.getAdapterPosition();
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }
}
