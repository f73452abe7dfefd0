/*
 * Binds a list of image items to rows that show the decoded bitmap and the item's path, with open,
 * delete and share buttons on each row. Open starts vidzyImageShareActivity with the path and sets
 * the static shareOpened flag. Delete asks for confirmation, then removes the item from the list
 * the constructor was given and deletes its file through vidzyGlob.deleteRecursive. Share sends
 * the file through a chooser as a FileProvider content URI, together with the app's store link.
 */
package com.milanix.video.vidzycreation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGlob;
import com.milanix.video.vidzyImageShareActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class vidzyCreationAdapter extends RecyclerView.Adapter {
    /**
     * Set to true when the open button starts the share screen; nothing in this class sets it
     * back.
     */
    public static boolean shareOpened;
    /**
     * Written by the file-name filter during binding.
     */
    public String fileName;
    public File[] files;
    public ArrayList<vidzyVideoData> items;

    /**
     * Used to start activities, build the dialog, show toasts and resolve FileProvider URIs, so it
     * must be able to host those.
     */
    public final Context context;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The list is stored as given, so removals made by the delete button shrink the caller's list
     * too.
     */
    public vidzyCreationAdapter(Context context, ArrayList<vidzyVideoData> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // The full image is decoded on each bind; decodeFile returns null for a file it cannot
        // decode, and a null bitmap leaves the image empty.
        Bitmap bitmap = BitmapFactory.decodeFile(this.items.get(position).path);
        vh.imageView.setImageBitmap(bitmap);
        vh.titleView.setText(this.items.get(position).path);
        File file = vidzyGlob.photoDir;
        // The returned array is not kept. The filter assigns fileName before its extension test,
        // so fileName ends as the last name offered, image or not.
        file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                vidzyCreationAdapter.this.fileName = name;
                return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
            }
        });
        // The listeners below use the holder's current adapter position.
        vh.selectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(vidzyCreationAdapter.this.context, vidzyImageShareActivity.class);
                vidzyCreationAdapter.shareOpened = true;
                // String.valueOf on a File gives its path string, so the extra carries the item's
                // path.
                intent.putExtra("path", String.valueOf(new File(vidzyCreationAdapter.this.items.get(viewHolder.getAdapterPosition()).path)));
                vidzyCreationAdapter.this.context.startActivity(intent);
            }
        });
        vh.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = vidzyGlob.photoDir;
                if (file.isDirectory()) {
                    vidzyCreationAdapter.this.files = file.listFiles();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(vidzyCreationAdapter.this.context);
                builder.setTitle("Delete");
                builder.setMessage("Do you want to Delete?");
                DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The item leaves the list first and its file is deleted after. With rows
                        // 0..2 and row 1 confirmed, old row 2 moves to index 1.
                        vidzyGlob.deleteRecursive(new File(vidzyCreationAdapter.this.items.remove(viewHolder.getAdapterPosition()).path));
                        // This follows the removal because getItemCount reads items.size(); the
                        // position still matches since no change has been reported yet.
                        vidzyCreationAdapter.this.notifyItemRemoved(viewHolder.getAdapterPosition());
                        dialogInterface.dismiss();
                        Toast.makeText(vidzyCreationAdapter.this.context, "Image delete successfully", Toast.LENGTH_SHORT).show();
                    }
                };
                builder.setPositiveButton("Delete", positiveListener);
                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                };
                builder.setNegativeButton("cancel", negativeListener);
                builder.create().show();
            }
        });
        vh.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = vidzyGlob.photoDir;
                if (file.isDirectory()) {
                    vidzyCreationAdapter.this.files = file.listFiles();
                }
                File imageFile = new File(vidzyCreationAdapter.this.items.get(viewHolder.getAdapterPosition()).path);
                // If the file no longer exists, the share button does nothing.
                if (imageFile.exists()) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, vidzyCreationAdapter.this.context.getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, vidzyCreationAdapter.this.context.getString(R.string.sharemsg) + "\n\nhttps://play.google.com/store/apps/details?id=" + vidzyCreationAdapter.this.context.getPackageName());
                    // The authority must match a FileProvider declared for the app, and
                    // getUriForFile throws IllegalArgumentException for a file outside that
                    // provider's configured paths.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(vidzyCreationAdapter.this.context, "com.milanix.video.fileprovider", imageFile.getAbsoluteFile()));
                    vidzyCreationAdapter.this.context.startActivity(Intent.createChooser(intent, "share"));
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because the RecyclerView attaches each row itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_creationl, viewGroup, false));
    }

    /**
     * Looks up each row's child views once when the holder is created, so binding does not search
     * the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteView;
        public ImageView imageView;
        public ImageView selectedView;
        public ImageView shareView;
        public final TextView titleView;
        public Toolbar toolbar;

        public ViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.item);
            this.selectedView = view.findViewById(R.id.selected);
            this.deleteView = view.findViewById(R.id.delete);
            this.shareView = view.findViewById(R.id.share);
            this.titleView = view.findViewById(R.id.photo_text);
            this.toolbar = view.findViewById(R.id.list_item_video_toolbar);
        }
    }
}
