/*
 * Fills a flat list in which each row is one video path from items, in display order. Each row's
 * title, duration, size, dimensions and id are looked up by path in the videoInfo maps. The count
 * comes from items, which is set from outside and counts as zero while null; nothing is added to
 * the ArrayAdapter's own storage. Thumbnails come from the shared memory cache, or from a
 * background task that starts with no placeholder bitmap.
 */
package com.milanix.video.vidzyGallery.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGallery.utils.vidzyVideoUtils;
import com.milanix.video.vidzyGallery.utils.vidzyThumbnailCreateor;
import com.milanix.video.vidzyGallery.activity.vidzyVideoListInfo;
import com.milanix.video.vidzyGallery.utils.vidzyBitmapCache;
import com.milanix.video.vidzyGallery.utils.vidzyCustomImageView;
import com.milanix.video.vidzyGallery.utils.vidzyThumbnailCreateor.AsyncDrawable;
import com.milanix.video.vidzyGallery.utils.vidzyThumbnailCreateor.BitmapWorkerTask;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class vidzyVideoListAdapter extends ArrayAdapter<String> {
    public List<String> items;
    public Context context;
    public int layoutResId;

    public vidzyVideoListInfo videoInfo;


    public vidzyVideoListAdapter(Context context, int layoutResId) {
        // No objects are passed to the superclass; getCount is overridden so that items alone
        // drives the row count.
        super(context, layoutResId);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public class ViewHolder {
        public vidzyCustomImageView thumbnail;
        public TextView title;
        public TextView resolution;
        public TextView size;
        public TextView duration;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // The position must be within items, which getCount guarantees while items doesn't change
        // between calls.
        String videoPath = items.get(position);
        View row = convertView;

        // Only new rows are inflated and tagged; recycled rows reuse the ViewHolder stored in
        // their tag.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            row = inflater.inflate(layoutResId, parent, false);

            holder = new ViewHolder();
            holder.title = row.findViewById(R.id.VideoTitleNew);
            holder.resolution = row.findViewById(R.id.VideoResolutionNew);
            holder.size = row.findViewById(R.id.VideoSizeNew);
            holder.thumbnail = row.findViewById(R.id.VideoThumbnailNew);
            holder.duration = row.findViewById(R.id.VideoDurationNew);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        holder.title.setText(videoPath);
        String title = videoInfo.videoTitles.get(videoPath);

        // Every lookup is unboxed, so a path missing from any map throws NullPointerException.
        int vidDuration = videoInfo.videoDurations.get(videoPath);
        long vidSize = videoInfo.videoSizes.get(videoPath);
        int width = videoInfo.videoWidths.get(videoPath);
        int height = videoInfo.videoHeights.get(videoPath);

        String size = String.valueOf(vidSize);
        // Example: 1920 by 1080 shows as "1920X1080".
        String resolution = width + "X" + height;
        String sizeReadable = vidzyVideoUtils.humanReadableSize(size);

        holder.title.setText(title);
        holder.size.setText(sizeReadable);
        // Same split as the folder list, e.g. 95,000 ms gives 0 hours, 1 minute and 35 seconds,
        // shown as "0:1:35".
        holder.duration.setText(String.format("%d:%d:%d",
                TimeUnit.MILLISECONDS.toHours(vidDuration),
                TimeUnit.MILLISECONDS.toMinutes(vidDuration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(vidDuration)),
                TimeUnit.MILLISECONDS.toSeconds(vidDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(vidDuration))
        ));
        holder.resolution.setText(resolution);

        // The id is both the key for cancelPotentialWork and, as a string, the first argument to
        // the task.
        long id = videoInfo.videoIds.get(videoPath);

        // Load the thumbnail from the cache, or start a task that creates it
        Bitmap thumbnail = vidzyBitmapCache.getInstance().memoryCache.get(videoPath);
        if (thumbnail != null) {
            holder.thumbnail.setImageBitmap(thumbnail);
        } else if (vidzyThumbnailCreateor.cancelPotentialWork(id, holder.thumbnail)) {
            BitmapWorkerTask task = new BitmapWorkerTask(holder.thumbnail, context.getContentResolver());
            // With a null placeholder, the thumbnail shows nothing until the task delivers a
            // bitmap.
            AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), null, task);
            holder.thumbnail.setImageDrawable(asyncDrawable);
            task.execute(String.valueOf(id), videoPath);
        }
        return row;
    }
}
