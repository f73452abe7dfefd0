/*
 * Renders one row per image bucket: the constructor copies and sorts the bucket keys and marks the
 * first key as selected. Each bind shows that bucket's first image as the cover, with its folder
 * name and a checkbox ticked when the key equals application.selectedBucketId. A tap writes the
 * row's key into that shared field, passes the cover image to the listener and rebinds every row,
 * so only the tapped row stays checked. The image count is written only in selection mode 1.
 */
package com.milanix.video.vidzyAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGlob;
import com.milanix.video.vidzyImageData;
import com.milanix.video.vidzyMyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists one row per key of the application's imagesByBucket map, sorted by id. The chosen bucket is kept
 * in application.selectedBucketId, not in this adapter.
 */
public class vidzyAlbumAdapterById extends RecyclerView.Adapter {
    public vidzyMyApplication application;
    public vidzyOnItemClickListner<Object> itemClickListener;
    public RequestManager glide;
    public LayoutInflater inflater;
    public ArrayList<String> folderIds;

    public vidzyAlbumAdapterById(Context context) {
        this.application = vidzyMyApplication.instance;
        // The keys are copied once here, so buckets added to the map later do not appear until a
        // new adapter is built.
        this.folderIds = new ArrayList<>(application.imagesByBucket.keySet());

        this.glide = Glide.with(context);
        // Sorting happens before index 0 is picked, so the default is the first key in
        // case-insensitive order; for example, "Camera", "download" and "Screenshots" stay in that
        // order.
        Collections.sort(this.folderIds, new AlbumIdComparator());
        // When the map is empty, selectedBucketId keeps whatever value it had before.
        if (this.folderIds.size() > 0) {
            this.application.selectedBucketId = this.folderIds.get(0);
        }
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.folderIds.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        Holder holder = (Holder) recyclerViewHolder;
        final String folderId = this.folderIds.get(i);
        // Each listed bucket must hold at least one image, since the cover and the folder name
        // come from element 0.
        final vidzyImageData imageData = this.application.getImagesByBucket(folderId).get(0);
        holder.titleView.setSelected(true);
        holder.titleView.setText(imageData.folderName);

        // Image count is written only when vidzyGlob.selectionMode is 1.
        if (vidzyGlob.selectionMode == 1) {
            StringBuilder sb = new StringBuilder("");
            sb.append(imageData.imageCount);
            holder.countView.setText(sb.toString());
        }
        this.glide.load(imageData.imagePath).into(holder.imageView);
        // The tick depends only on the shared selected key, so it stays correct when RecyclerView
        // reuses holders.
        holder.checkBox.setChecked(folderId.equals(this.application.selectedBucketId));
        holder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vidzyAlbumAdapterById.this.application.selectedBucketId = folderId;
                if (vidzyAlbumAdapterById.this.itemClickListener != null) {
                    vidzyAlbumAdapterById.this.itemClickListener.onItemClick(view, imageData);
                }
                // Every row is rebound because the row that was checked before also has to clear
                // its tick and show its overlay again.
                vidzyAlbumAdapterById.this.notifyDataSetChanged();
            }
        });
        // The overlay is hidden on the selected row and shown on every other row.
        if (holder.checkBox.isChecked()) {
            holder.selectView.setVisibility(View.GONE);
        } else {
            holder.selectView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(this.inflater.inflate(R.layout.items, viewGroup, false));
    }

    /**
     * The raw Comparator casts both arguments to String; it is only given the bucket keys.
     */
    public class AlbumIdComparator implements Comparator {
        public AlbumIdComparator() {
        }

        @Override
        public int compare(Object obj, Object obj2) {
            return ((String) obj).compareToIgnoreCase((String) obj2);
        }
    }

    /**
     * Caches the child views of R.layout.items so that binding does not search the view tree
     * again.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public View clickableView;
        public CheckBox checkBox;
        public ImageView imageView;
        public View itemView;
        public TextView countView;
        public View selectView;
        public TextView titleView;

        public Holder(View view) {
            super(view);
            this.itemView = view;
            this.checkBox = view.findViewById(R.id.cbSelect);
            this.selectView = view.findViewById(R.id.select_view);
            this.imageView = view.findViewById(R.id.imageView1);
            this.titleView = view.findViewById(R.id.textView1);
            this.countView = view.findViewById(R.id.totalcount);
            this.clickableView = view.findViewById(R.id.clickableView);
        }
    }
}
