/*
 * The photos tab fragment. When its view is created, it scans vidzyGlob.photoDir for image files
 * by extension, wraps each as a vidzyVideoData with path and name, and shows them two per row
 * through vidzyCreationAdapter. loadPhotos replaces the list and the adapter each time, so calling
 * it again reloads from disk. The empty view shows when nothing matches.
 */
package com.milanix.video.vidzycreation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGlob;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

/**
 * The photos tab: the .jpg, .jpeg and .png files of vidzyGlob.photoDir.
 */
public class PhotoListActivity extends Fragment {
    public vidzyCreationAdapter adapter;
    public vidzyEmptyRecyclerView recyclerView;
    public ArrayList<vidzyVideoData> photoList;

    public void loadPhotos() {
        this.photoList = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable; the check below then
        // leaves the list empty.
        File[] listFiles = vidzyGlob.photoDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The extension test is case-sensitive, so a file named IMG.JPG is not listed.
                return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
            }
        });
        if (listFiles != null) {
            for (File file : listFiles) {
                vidzyVideoData photo = new vidzyVideoData();
                photo.path = file.getAbsolutePath();
                photo.name = file.getName();
                this.photoList.add(photo);
            }
        }
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        this.adapter = new vidzyCreationAdapter(getActivity(), this.photoList);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.activity_video_list, viewGroup, false);
        this.recyclerView = rootView.findViewById(R.id.rvVideoAlbum);
        this.recyclerView.setEmptyView(rootView.findViewById(R.id.list_empty));
        // loadPhotos must run after recyclerView is found, since it sets the layout manager and
        // adapter on it.
        loadPhotos();
        return rootView;
    }
}
