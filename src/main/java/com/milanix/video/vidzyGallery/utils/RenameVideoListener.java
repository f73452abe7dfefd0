/*
 * Renames a video file to the name typed in the dialog, keeping its folder and extension. It then
 * records the new path, display name and title in the video's MediaStore row and reloads the lists
 * through listManager's loader.
 */
package com.milanix.video.vidzyGallery.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.EditText;

import com.milanix.video.vidzyGallery.activity.vidzyVideoListManagerImpl;
import com.milanix.video.vidzyGallery.activity.vidzyVideoListingActivity;

import java.io.File;

/**
 * "YES" of the rename dialog: gives the file the typed name with its old extension, in the same
 * folder, updates its MediaStore row and reloads the lists. An empty, unchanged or taken name
 * changes nothing.
 */
public class RenameVideoListener implements DialogInterface.OnClickListener {
  public String videopath;
  public String nameWithoutExt;
  public EditText editText;
  public vidzyVideoListingActivity activity;
  public String extension;
  public vidzyVideoListManagerImpl listManager;
  public int videoID;

  public RenameVideoListener(String videopath, String nameWithoutExt, EditText editText,
      vidzyVideoListingActivity activity, String extension, vidzyVideoListManagerImpl listManager,
      int videoID) {
    this.videopath = videopath;
    this.nameWithoutExt = nameWithoutExt;
    this.editText = editText;
    this.activity = activity;
    this.extension = extension;
    this.listManager = listManager;
    this.videoID = videoID;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    String newName = editText.getText().toString();
    File oldFile = new File(videopath);
    // newName plus extension forms the whole file name. For /sdcard/Movies/a.mp4 with extension
    // ".mp4" and the typed name b, the target is /sdcard/Movies/b.mp4.
    File newFile = new File(oldFile.getParentFile(), newName + extension);
    // The checks short-circuit in order, so renameTo runs only for a non-empty, changed name whose
    // target does not yet exist. A failed rename leaves the MediaStore row untouched. The
    // comparison with the old name is case-sensitive.
    if (newName.isEmpty() || newName.equals(nameWithoutExt) || newFile.exists()
        || !oldFile.renameTo(newFile)) {
      return;
    }
    ContentValues values = new ContentValues();
    values.put(MediaStore.Video.Media.DATA, newFile.getAbsolutePath());
    values.put(MediaStore.Video.Media.DISPLAY_NAME, newFile.getName());
    values.put(MediaStore.Video.Media.TITLE, newName);
    activity.getContentResolver().update(
        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoID), values, null, null);
    // Reloading only after the update means the new lists read the renamed row.
    listManager.activity.getLoaderManager().restartLoader(0, null, listManager);
  }
}
