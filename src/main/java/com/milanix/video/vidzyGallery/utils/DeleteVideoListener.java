/*
 * Deletes a video from the MediaStore and from the filesystem, then has the listing activity
 * reload. onClick removes the row for videoID under the external video URI and deletes the file at
 * videopath. It then restarts loader 0 with listManager as its callbacks, so both tabs get fresh
 * data.
 */
package com.milanix.video.vidzyGallery.utils;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.provider.MediaStore;

import com.milanix.video.vidzyGallery.activity.vidzyVideoListManagerImpl;
import com.milanix.video.vidzyGallery.activity.vidzyVideoListingActivity;

import java.io.File;

/**
 * "YES" of the delete dialog: removes the video's MediaStore row and its file, then reloads the
 * lists.
 */
public class DeleteVideoListener implements DialogInterface.OnClickListener {
  public String videopath;
  public vidzyVideoListingActivity activity;
  public vidzyVideoListManagerImpl listManager;
  public int videoID;

  public DeleteVideoListener(String videopath, vidzyVideoListingActivity activity,
      vidzyVideoListManagerImpl listManager, int videoID) {
    this.videopath = videopath;
    this.activity = activity;
    this.listManager = listManager;
    this.videoID = videoID;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    activity.getContentResolver().delete(
        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoID), null, null);
    new File(videopath).delete();
    // restartLoader drops any earlier loader with id 0 and queries again, so the deleted video
    // leaves both lists.
    listManager.activity.getLoaderManager().restartLoader(0, null, listManager);
  }
}
