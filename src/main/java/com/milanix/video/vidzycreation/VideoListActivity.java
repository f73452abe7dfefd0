/*
 * Lists the .mp4 files in vidzyGlob.appDir newest first in a one-column list, with an empty view
 * when none qualify. Each item carries the file's name, path, duration and modified date.
 * onCreateView inflates the layout, attaches the empty view, loads once, and then puts a callback
 * handler into the static handler field. Any code holding that field can send a message whose what
 * is 1; the callback then posts a RefreshRunnable that rebuilds the list 500 ms later.
 * onDestroyView drops pending work, so no reload outlives the view.
 */
package com.milanix.video.vidzycreation;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;

import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGlob;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VideoListActivity extends Fragment implements vidzyVideoAlbumAdapter.UpdateSelectedVideoList {
    /**
     * Shared by every instance. Until onCreateView replaces it, this plain Handler has no
     * callback, so messages sent to it do nothing.
     */
    public static Handler handler = new Handler();
    public static boolean isLoading = false;
    public vidzyVideoAlbumAdapter adapter;

    public vidzyEmptyRecyclerView recyclerView;
    public ArrayList<vidzyVideoData> videoList;

    /**
     * Builds a new videoList from the .mp4 files in vidzyGlob.appDir and shows it in a new adapter,
     * also when the directory lists no file, so the empty view shows after the last one is gone.
     */
    public void loadVideos() {
        // This empties the list the previous adapter was given, before a fresh list replaces the
        // field.
        if (this.videoList != null) {
            this.videoList.clear();
        }
        this.videoList = new ArrayList<>();
        // File.listFiles returns null when appDir is not a directory or cannot be read; the check
        // below then skips straight to an empty list.
        File[] listFiles = vidzyGlob.appDir.listFiles();
        if (listFiles != null && listFiles.length > 0) {
            for (int i = 0; i < listFiles.length; i++) {
                // This is a substring test on the whole path, so any path containing ".mp4"
                // anywhere is tried, not only names ending in it.
                if (listFiles[i].getAbsolutePath().contains(".mp4")) {
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        // A failure to open the file is only logged; whether a duration comes back
                        // then decides if the file is kept.
                        try {
                            mediaMetadataRetriever.setDataSource(listFiles[i].getAbsolutePath());
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        // The duration comes back as a string of milliseconds, or null when it
                        // cannot be read, which drops the file.
                        String durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        mediaMetadataRetriever.release();
                        if (durationText != null) {
                            // A value that is not a whole number makes parseLong throw
                            // NumberFormatException, an IllegalArgumentException, which the outer
                            // catch logs before moving on to the next file.
                            long duration = Long.parseLong(durationText);
                            vidzyVideoData video = new vidzyVideoData();
                            video.duration = duration;
                            video.path = listFiles[i].getAbsolutePath();
                            video.name = listFiles[i].getName();
                            // The pattern gives day/month/four-digit year; java.sql.Date is used
                            // here only as a java.util.Date built from the millisecond timestamp.
                            video.date = new SimpleDateFormat("dd/MM/yyyy").format(new Date(new File(listFiles[i].getAbsolutePath()).lastModified()));
                            if (new File(video.path).exists()) {
                                this.videoList.add(video);
                                // Sorting happens once the list holds two items, and it repeats
                                // after every later add.
                                if (this.videoList.size() > 1) {
                                    // Newest first
                                    Collections.sort(this.videoList, new Comparator() {
                                        @Override
                                        public int compare(Object obj, Object obj2) {
                                            vidzyVideoData first = (vidzyVideoData) obj;
                                            // The arguments are reversed to sort descending: with
                                            // timestamps 100 for first and 200 for obj2 this
                                            // returns compare(200, 100) = 1, so the 200 item sorts
                                            // ahead.
                                            return Long.valueOf(new File(((vidzyVideoData) obj2).path).lastModified()).compareTo(Long.valueOf(new File(first.path).lastModified()));
                                        }
                                    });
                                }
                            }
                        }
                    } catch (IllegalArgumentException | IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
        // A grid with a span count of 1 puts one item per row.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 1));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // One divider: a reload keeps the one the first load added.
        if (this.recyclerView.getItemDecorationCount() == 0) {
            this.recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        }
        // Each load builds a new adapter; setting it on vidzyEmptyRecyclerView re-registers its
        // observer and re-checks whether the empty view should show.
        this.adapter = new vidzyVideoAlbumAdapter(getActivity(), this.videoList);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.activity_video_list, viewGroup, false);
        this.recyclerView = rootView.findViewById(R.id.rvVideoAlbum);
        this.recyclerView.setEmptyView(rootView.findViewById(R.id.list_empty));
        loadVideos();
        // Returning false also lets the Handler's own handleMessage run, which does nothing here.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 1) {
                    message.what = 0;
                    // The delayed post goes through the static field, which at this point holds
                    // this same handler, so the reload runs on its looper.
                    handler.postDelayed(new RefreshRunnable(), 500);
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * A pending reload would run on a fragment without an activity; the plain handler that replaces
     * this one keeps no reference to the fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        handler = new Handler();
    }

    @Override
    public void onSelectionChanged() {
    }

    /**
     * An inner class, so each runnable holds the fragment instance whose list it reloads.
     */
    public class RefreshRunnable implements Runnable {
        public RefreshRunnable() {
        }

        @Override
        public void run() {
            VideoListActivity.this.loadVideos();
        }
    }
}
