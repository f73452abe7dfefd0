/*
 * Feeds an expandable list with one group per folder path and one child row per video path in that
 * folder. folderNames sets the group order and supplies the keys into folderChildren. Each child
 * path is then a key into several maps on videoInfo for the title, size, dimensions, duration and
 * id. These fields are public and set from outside, and the counts report zero until the matching
 * field is set. Thumbnails come from the shared memory cache, or from a background task while a
 * blank placeholder is shown.
 */
package com.milanix.video.vidzyGallery.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGallery.utils.vidzyVideoUtils;
import com.milanix.video.vidzyGallery.utils.vidzyThumbnailCreateor;
import com.milanix.video.vidzyGallery.activity.vidzyVideoListInfo;
import com.milanix.video.vidzyGallery.utils.vidzyBitmapCache;
import com.milanix.video.vidzyGallery.utils.vidzyCustomImageView;
import com.milanix.video.vidzyGallery.utils.vidzyThumbnailCreateor.AsyncDrawable;
import com.milanix.video.vidzyGallery.utils.vidzyThumbnailCreateor.BitmapWorkerTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class vidzyFolderListAdapter extends BaseExpandableListAdapter {
    public Context context;
    /**
     * Keys must match folderNames entries exactly, or the lookup returns null and getChild or
     * getChildrenCount throws.
     */
    public HashMap<String, List<String>> folderChildren;
    public ArrayList<String> folderNames;

    public vidzyVideoListInfo videoInfo;

    public Bitmap placeholderBitmap;

    public vidzyFolderListAdapter(Context context) {
        this.context = context;
        // One blank 100x100 bitmap, created once and shared by every row still waiting for its
        // thumbnail.
        placeholderBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    }

    /**
     * Holds a child row's views so a recycled row skips the findViewById lookups; it is stored in
     * the row's tag.
     */
    public class ViewHolder {
        public vidzyCustomImageView thumbnail;
        public TextView title;
        public TextView resolution;
        public TextView size;
        public TextView duration;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return folderChildren.get(folderNames.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child position serves as the id, and hasStableIds reports false to match.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final String videoPath = (String) getChild(groupPosition, childPosition);
        View row = convertView;
        ViewHolder holder;
        // Only new rows are inflated and tagged; a recycled row must come from this same method so
        // that its tag is a ViewHolder.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.tab_child, parent, false);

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
        holder.title.setText(videoInfo.videoTitles.get(videoPath));

        String size = videoInfo.videoSizes.get(videoPath).toString();
        String sizeReadable = vidzyVideoUtils.humanReadableSize(size);
        holder.size.setText(sizeReadable);

        // These values are unboxed, so a path missing from any videoInfo map throws
        // NullPointerException.
        int width = videoInfo.videoWidths.get(videoPath);
        int height = videoInfo.videoHeights.get(videoPath);
        holder.resolution.setText(width + "x" + height);

        //Show video duration
        long milliSeconds = videoInfo.videoDurations.get(videoPath);
        // Hours, remaining minutes and remaining seconds, with no zero padding. For example,
        // 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, shown as
        // "1:2:5".
        holder.duration.setText(String.format("%d:%d:%d",
                TimeUnit.MILLISECONDS.toHours(milliSeconds),
                TimeUnit.MILLISECONDS.toMinutes(milliSeconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliSeconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds))
        ));

        long id = videoInfo.videoIds.get(videoPath);
        // The cache is keyed by path, while the task is keyed by the media id.
        Bitmap bitmap = vidzyBitmapCache.getInstance().memoryCache.get(videoPath);
        if (bitmap != null) {
            holder.thumbnail.setImageBitmap(bitmap);
        } else if (vidzyThumbnailCreateor.cancelPotentialWork(id, holder.thumbnail)) {
            BitmapWorkerTask task = new BitmapWorkerTask(holder.thumbnail, context.getContentResolver());
            // The placeholder drawable is built with the task, and it is set on the view before
            // the task runs.
            AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), placeholderBitmap, task);
            holder.thumbnail.setImageDrawable(asyncDrawable);
            task.execute(String.valueOf(id), videoPath);
        }
        return row;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (folderChildren == null) {
            return 0;
        }
        // Only folderChildren is checked for null here; folderNames is read directly.
        return folderChildren.get(folderNames.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return folderNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (folderNames == null) {
            return 0;
        }
        return folderNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String folderName = folderNames.get(groupPosition);
        // Example: "/storage/Movies/Trips" gives index 15, rawName "Trips" and a shown path of
        // "/storage/Movies". A name with no slash gives index -1, and substring(0, -1) below
        // throws.
        int index = folderName.lastIndexOf("/");

        String rawName = folderName.substring(index + 1);
        int childCount = getChildrenCount(groupPosition);
        View row = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.tab_folderlist_parent, parent, false);
        }
        // Group rows use no holder, so the views are looked up on each call.
        TextView nameTextView = row.findViewById(R.id.parent_txt);
        TextView videoCountView = row.findViewById(R.id.videoCount);
        TextView folderPath = row.findViewById(R.id.folder_path);

        //Set the values of views
        nameTextView.setText(rawName);
        videoCountView.setText(childCount + "");
        folderPath.setText(folderName.substring(0,index));

        return row;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
