/*
 * Shows application.selectedImages as thumbnails, each with a remove button. A removal passes the
 * holder's current position to application.removeSelectedImage, notifies the listener and
 * refreshes all rows. When the activity's fromPreview flag is set, lists of three or fewer hide
 * the remove buttons, and each removal can also lower application.maxSelection. View type 1 is an
 * invisible placeholder row with a grid layout, given only to positions at or past the list's end
 * while the adapter is not expanded.
 */
package com.milanix.video.vidzyAdapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGallery.vidzyvidzyImageSelectionActivity;
import com.milanix.video.vidzyImageData;
import com.milanix.video.vidzyMyApplication;

import java.util.ArrayList;

public class vidzySelectedImageAdapter extends RecyclerView.Adapter {
    public vidzyvidzyImageSelectionActivity activity;
    public vidzyMyApplication application;
    public RequestManager glide;
    public LayoutInflater inflater;
    public vidzyOnItemClickListner<Object> itemClickListener;
    /**
     * When true, every position gets view type 0.
     */
    public boolean expanded = false;

    public vidzySelectedImageAdapter(vidzyvidzyImageSelectionActivity activity) {
        this.activity = activity;
        this.application = vidzyMyApplication.instance;
        this.inflater = LayoutInflater.from(activity);
        this.glide = Glide.with(activity);
    }

    @Override
    public int getItemCount() {
        ArrayList<vidzyImageData> selectedImages = this.application.selectedImages;
        if (this.expanded) {
            return selectedImages.size();
        }
        return selectedImages.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Positions inside the list are real images (type 0); a position beyond the list is a
        // placeholder only while the adapter is collapsed.
        if (this.expanded || i < this.application.selectedImages.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, final int i) {
        final Holder holder = (Holder) recyclerViewHolder;
        if (getItemViewType(i) == 1) {
            // INVISIBLE keeps the placeholder's space in the layout while showing nothing.
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        // The row is made visible again because a holder last used as a placeholder may be reused
        // here.
        holder.itemView.setVisibility(View.VISIBLE);
        ArrayList<vidzyImageData> selectedImages = this.application.selectedImages;
        // A position past the list's end gets an empty vidzyImageData instead of throwing.
        final vidzyImageData imageData = selectedImages.size() <= i ? new vidzyImageData() : selectedImages.get(i);
        this.glide.load(imageData.imagePath).into(holder.imageView);
        // With fromPreview set and 3 images, the buttons are hidden; with 4 images they stay
        // visible.
        if (isMinimumReached()) {
            holder.removeView.setVisibility(View.GONE);
        } else {
            holder.removeView.setVisibility(View.VISIBLE);
        }
        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's position now: i is stale until the row rebinds, and a row already
                // removed has none.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (vidzySelectedImageAdapter.this.activity.fromPreview) {
                    // The range is clamped to one before the removed position, never below 0. For
                    // example, with range 5, removing position 3 gives min(5,2)=2 and removing
                    // position 0 gives 0.
                    vidzySelectedImageAdapter.this.application.maxSelection = Math.min(vidzySelectedImageAdapter.this.application.maxSelection, Math.max(0, position - 1));
                }
                // The listener gets the imageData captured at bind time, which is the image that
                // was shown on this row.
                vidzySelectedImageAdapter.this.application.removeSelectedImage(position);
                if (vidzySelectedImageAdapter.this.itemClickListener != null) {
                    vidzySelectedImageAdapter.this.itemClickListener.onItemClick(view, imageData);
                }
                // The toast appears when a removal brings the list down to three or fewer, e.g.
                // from 4 to 3.
                if (vidzySelectedImageAdapter.this.isMinimumReached()) {
                    Toast.makeText(vidzySelectedImageAdapter.this.activity, "At least 3 images require \nif you want to remove this images than add more images.", Toast.LENGTH_LONG).show();
                }
                // A full refresh is used because later positions shift and every row's remove
                // button may need to be hidden.
                vidzySelectedImageAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        if (getItemViewType(i) == 1) {
            view = this.inflater.inflate(R.layout.grid_selected_item, viewGroup, false);
        } else {
            view = this.inflater.inflate(R.layout.linear_select_item, viewGroup, false);
        }
        return new Holder(view);
    }

    /**
     * Returns true only when fromPreview is set and at most 3 images remain; without fromPreview
     * it is always false.
     */
    public boolean isMinimumReached() {
        return this.application.selectedImages.size() <= 3 && this.activity.fromPreview;
    }

    /**
     * Caches the thumbnail and the remove button of either row layout.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public View clickableView;
        public ImageView imageView;
        public View itemView;
        public ImageView removeView;

        public Holder(View view) {
            super(view);
            this.itemView = view;
            this.imageView = view.findViewById(R.id.ivThumb);
            this.removeView = view.findViewById(R.id.ivRemove);
            this.clickableView = view.findViewById(R.id.clickableView);
        }
    }
}
