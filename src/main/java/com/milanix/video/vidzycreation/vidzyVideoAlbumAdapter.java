/*
 * Binds saved videos into rows showing name, formatted duration, date and a thumbnail. A row tap
 * opens vidzyShareActivity with the video's path. The overflow menu shares through FileProvider,
 * or asks for confirmation before deleting or renaming. Delete also removes the list item here;
 * rename changes only the file. Both then send message 1 to VideoListActivity.handler. Click
 * handlers read the holder's position when they run, not at bind time, so they follow later
 * removals.
 */
package com.milanix.video.vidzycreation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGlob;
import com.milanix.video.vidzyShareActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists saved videos; a tap plays one, its menu shares, deletes or renames it. After a delete or
 * rename the videos tab reloads through VideoListActivity.handler.
 */
public class vidzyVideoAlbumAdapter extends RecyclerView.Adapter<vidzyVideoAlbumAdapter.ViewHolder> {
    public Context context;
    public ArrayList<vidzyVideoData> videoList;

    public interface UpdateSelectedVideoList {
        void onSelectionChanged();
    }

    public vidzyVideoAlbumAdapter(Context context, ArrayList<vidzyVideoData> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public int getItemCount() {
        return this.videoList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_album, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        vidzyVideoData video = this.videoList.get(position);
        holder.nameView.setText(video.name);
        holder.durationView.setText(vidzyGlob.formatDuration(video.duration));
        holder.dateView.setText(video.date);
        // Glide loads the thumbnail from the video file path in the background, and cancels any
        // earlier load into the same recycled view.
        Glide.with(this.context).load(video.path).into(holder.thumbnailView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(vidzyVideoAlbumAdapter.this.context, vidzyShareActivity.class);
                // The position is read at click time, so the row's current index is used even
                // after rows above it were removed.
                intent.putExtra("path", vidzyVideoAlbumAdapter.this.videoList.get(holder.getAdapterPosition()).path);
                vidzyVideoAlbumAdapter.this.context.startActivity(intent);
            }
        });
        holder.menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(vidzyVideoAlbumAdapter.this.context, view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_video_item, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Returning true marks the item as handled; any other id returns false and
                        // the menu treats it as unhandled.
                        switch (menuItem.getItemId()) {
                            case R.id.video_item_share:
                                shareVideo(holder);
                                return true;
                            case R.id.video_item_delete:
                                deleteVideo(holder);
                                return true;
                            case R.id.video_item_rename:
                                renameVideo(holder);
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                popupMenu.show();
            }
        });
    }

    public void shareVideo(ViewHolder holder) {
        File file = new File(this.videoList.get(holder.getAdapterPosition()).path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, this.context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, this.context.getString(R.string.sharemsg) + "\n\nhttps://play.google.com/store/apps/details?id=" + this.context.getPackageName());
        // The video reaches the receiving app as a content uri from the app's FileProvider
        // authority; getUriForFile throws if the file is outside the provider's declared folders.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this.context, "com.milanix.video.fileprovider", file));
        this.context.startActivity(Intent.createChooser(intent, "Share Video"));
    }

    public void deleteVideo(final ViewHolder holder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("Delete");
        builder.setMessage("Do you want to Delete?");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The position is read when the user confirms. remove takes the item out of the
                // list and returns it, deleteRecursive removes its file, and notifyItemRemoved
                // updates just that row.
                int position = holder.getAdapterPosition();
                vidzyGlob.deleteRecursive(new File(vidzyVideoAlbumAdapter.this.videoList.remove(position).path));
                vidzyVideoAlbumAdapter.this.notifyItemRemoved(position);
                dialogInterface.dismiss();
                Toast.makeText(vidzyVideoAlbumAdapter.this.context, "Video delete successfully", Toast.LENGTH_SHORT).show();
                // The handler message comes after the local removal, so the row disappears at
                // once, before any reload.
                VideoListActivity.handler.sendEmptyMessage(1);
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    public void renameVideo(final ViewHolder holder) {
        final File file = new File(this.videoList.get(holder.getAdapterPosition()).path);
        final EditText editText = new EditText(this.context);
        // replace drops every ".mp4" in the name to fill in the field, so "clip.mp4" shows as
        // "clip".
        editText.setText(file.getName().replace(".mp4", ""));
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("Rename");
        builder.setView(editText);
        builder.setPositiveButton("Rename", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                String newName = editText.getText().toString();
                // The new file keeps the same folder and always gets ".mp4" added, so typing
                // "clip2" gives clip2.mp4 next to the old file.
                File newFile = new File(file.getParentFile(), newName + ".mp4");
                // The rename happens only for a non-empty name that no existing file uses. If any
                // check fails, or renameTo returns false, no reload is sent; the dialog closes in
                // every case.
                if (!newName.isEmpty() && !newFile.exists() && file.renameTo(newFile)) {
                    // This list is not edited here; the updated name appears only once the videos
                    // tab reloads.
                    VideoListActivity.handler.sendEmptyMessage(1);
                }
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Holds the item_video_album views that onBindViewHolder fills for each reused row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailView;
        public TextView nameView;
        public TextView durationView;
        public TextView dateView;
        public ImageView menuView;

        public ViewHolder(View view) {
            super(view);
            this.thumbnailView = view.findViewById(R.id.video_item_thumbnail);
            this.nameView = view.findViewById(R.id.video_item_name);
            this.durationView = view.findViewById(R.id.video_item_duration);
            this.dateView = view.findViewById(R.id.video_item_date);
            this.menuView = view.findViewById(R.id.video_item_menu);
        }
    }
}
