/*
 * Lets the user reorder the selected images in a three-column grid by drag and drop, working
 * directly on the shared application.selectedImages list. ImageAdapter reads that list on every
 * count and bind. MoveCallback moves entries in the list and tells the adapter, so the grid and
 * the list always agree. The next button starts DemoActivity without passing anything, because the
 * order is already stored in the shared list.
 */
package com.milanix.video.vidzyGallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyImageData;
import com.milanix.video.vidzyMyApplication;
import com.milanix.video.vidzyvideo.vidzysample.DemoActivity;

import java.util.ArrayList;

/**
 * Shows the selected images in order. A long press picks an image up and dragging it moves it to
 * another place in application.selectedImages; next opens the movie screen with that order.
 */
public class RearrengeActivity extends AppCompatActivity {
    public vidzyMyApplication application;
    public RecyclerView imagesList;
    public ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_rearrenge);
        // The application singleton owns the selection, so moves made here are what later screens
        // see.
        this.application = vidzyMyApplication.instance;
        this.imagesList = findViewById(R.id.rvRearrangeImages);
        this.imagesList.setLayoutManager(new GridLayoutManager(this, 3));
        this.adapter = new ImageAdapter();
        this.imagesList.setAdapter(this.adapter);
        // ItemTouchHelper starts a drag on long press and calls MoveCallback each time the dragged
        // cell passes another.
        new ItemTouchHelper(new MoveCallback()).attachToRecyclerView(this.imagesList);

        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.toolbar_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RearrengeActivity.this, DemoActivity.class));
            }
        });
    }

    public class MoveCallback extends ItemTouchHelper.SimpleCallback {
        public MoveCallback() {
            // All four drag directions are allowed because a grid cell can move sideways as well
            // as across rows. The swipe flags are 0, so swiping is off and onSwiped is never
            // called.
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            int fromPosition = from.getAdapterPosition();
            int toPosition = to.getAdapterPosition();
            ArrayList<vidzyImageData> selectedImages = application.selectedImages;
            // Removing and then inserting shifts the items in between. For [A, B, C] moved from 0
            // to 2, remove returns A and leaves [B, C]; add at 2 gives [B, C, A].
            selectedImages.add(toPosition, selectedImages.remove(fromPosition));
            // notifyItemMoved lets the grid animate the same move instead of rebinding every cell.
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
        @Override
        public int getItemCount() {
            return application.selectedImages.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(RearrengeActivity.this).inflate(R.layout.rearrenge_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int i) {
            // Glide loads each thumbnail from the image's path and cancels any earlier load into
            // the same recycled view.
            Glide.with(RearrengeActivity.this).load(application.selectedImages.get(i).imagePath).into(holder.imageView);
        }

        public class Holder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public Holder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.ivThumb);
            }
        }
    }
}
