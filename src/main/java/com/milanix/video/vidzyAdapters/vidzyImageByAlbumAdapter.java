/*
 * Lists the images of the bucket named by application.selectedBucketId and reads that list on
 * every count and bind, so switching buckets takes effect on the next refresh. A tap on a loaded
 * image appends it to application.selectedImages and increments its imageCount. Mode 2 first
 * clears the list so only one image is kept. In selection mode 1 the count is shown as a badge,
 * and it also decides whether the select overlay appears. Images whose thumbnail has no drawable
 * are refused with a toast.
 */
package com.milanix.video.vidzyAdapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGlob;
import com.milanix.video.vidzyImageData;
import com.milanix.video.vidzyMyApplication;

public class vidzyImageByAlbumAdapter extends RecyclerView.Adapter {
    public vidzyMyApplication application;
    public vidzyOnItemClickListner<Object> itemClickListener;
    public RequestManager glide;
    public LayoutInflater inflater;

    public vidzyImageByAlbumAdapter(Context context) {
        this.application = vidzyMyApplication.instance;
        this.inflater = LayoutInflater.from(context);
        this.glide = Glide.with(context);
        this.application.getImagesByBucket(this.application.selectedBucketId).size();
    }

    @Override
    public int getItemCount() {
        // The size is re-read on every call instead of being cached, so it follows any change to
        // selectedBucketId.
        return this.application.getImagesByBucket(this.application.selectedBucketId).size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        Holder holder = (Holder) recyclerViewHolder;
        // Position i indexes the list of the currently selected bucket.
        final vidzyImageData imageData = this.application.getImagesByBucket(this.application.selectedBucketId).get(i);
        // Every bind overwrites the global imageFolderName, so the row bound last sets its value.
        vidzyGlob.imageFolderName = imageData.folderName;
        holder.titleView.setSelected(true);
        this.glide.load(imageData.imagePath).into(holder.imageView);
        // In mode 1, imageCount is how many times the image was added; zero shows the overlay and
        // an empty title, nonzero pads to two digits on a circle, e.g. 3 gives "03" and 12 gives
        // "12".
        if (vidzyGlob.selectionMode == 1) {
            String text = "";
            if (imageData.imageCount == 0) {
                holder.selectView.setVisibility(View.VISIBLE);
            } else {
                holder.selectView.setVisibility(View.GONE);
                text = String.format("%02d", Integer.valueOf(imageData.imageCount));
            }
            holder.titleView.setText(text);
            if (imageData.imageCount != 0) {
                holder.titleView.setBackgroundResource(R.drawable.circle);
            } else {
                holder.titleView.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            // In the other modes the badge text and background are cleared, so a recycled holder
            // shows no leftover count.
            holder.titleView.setText("");
            holder.titleView.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null drawable means Glide has not put an image into the view, so the tap adds
                // nothing.
                if (holder.imageView.getDrawable() == null) {
                    Toast.makeText(vidzyImageByAlbumAdapter.this.application, "Image currpted or not support.", Toast.LENGTH_LONG).show();
                    return;
                }
                vidzyMyApplication app = vidzyImageByAlbumAdapter.this.application;
                if (vidzyGlob.selectionMode == 2) {
                    // Single selection: replace whatever was selected before
                    app.selectedImages.clear();
                    System.gc();
                    // Resetting before the increment leaves this image's count at exactly 1,
                    // however often it was tapped before.
                    imageData.imageCount = 0;
                    app.selectedImages.add(imageData);
                    imageData.imageCount++;
                } else {
                    // In the other modes the same image can be appended again; three taps give
                    // three list entries and a count of 3.
                    app.selectedImages.add(imageData);
                    imageData.imageCount++;
                }
                // Only this row is rebound, so its badge picks up the new count.
                vidzyImageByAlbumAdapter.this.notifyItemRangeChanged(i, 1);
                if (vidzyImageByAlbumAdapter.this.itemClickListener != null) {
                    vidzyImageByAlbumAdapter.this.itemClickListener.onItemClick(view, imageData);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(this.inflater.inflate(R.layout.items_by_folder, viewGroup, false));
    }

    /**
     * Caches the child views of R.layout.items_by_folder for binding.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public View clickableView;
        public ImageView imageView;
        public View itemView;
        public View selectView;
        public TextView titleView;

        public Holder(View view) {
            super(view);
            this.itemView = view;
            this.imageView = view.findViewById(R.id.imageView1);
            this.titleView = view.findViewById(R.id.textView1);
            this.clickableView = view.findViewById(R.id.clickableView);
            this.selectView = view.findViewById(R.id.select_view);
        }
    }
}
