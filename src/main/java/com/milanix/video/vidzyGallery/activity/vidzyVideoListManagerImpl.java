/*
 * Queries the device's external video store through loader 0, sorted by the order sortType
 * selects, and turns each finished cursor into per-path lookup maps and a folder-to-paths grouping
 * held in one vidzyVideoListInfo. The constructor registers this object as the loader's callbacks,
 * so onCreateLoader builds the query and onLoadFinished receives its rows; a new sortType applies
 * only after loader 0 is restarted. Each load rebuilds the info, filters it against the listing
 * activity's search state and hands it to whichever of that activity's fragments exist.
 */
package com.milanix.video.vidzyGallery.activity;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.milanix.video.vidzyGallery.utils.vidzyVideoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class vidzyVideoListManagerImpl implements LoaderManager.LoaderCallbacks, vidzyVideoListUpdateManager {

  // the sort type
  public int sortType;
  // listener
  public VideoListManagerListener listener;
  // contants
  public final static String[] projection = {
      MediaStore.Video.Media._ID,
      MediaStore.Video.Media.DATA,
      MediaStore.Video.Media.DISPLAY_NAME,
      MediaStore.Video.Media.SIZE,
      MediaStore.Video.Media.DURATION,
      MediaStore.Video.Media.WIDTH,
      MediaStore.Video.Media.HEIGHT,
      MediaStore.Video.Media.DATE_ADDED
  };
  // the videolist info (all necessary the info)
  public vidzyVideoListInfo videoListInfo;
  // the context from activity
  public Context context;
  public AppCompatActivity activity;

  // contructor
  public vidzyVideoListManagerImpl(Context context, int sortType) {
    this.context = context;
    this.sortType = sortType;
    // The context must be an AppCompatActivity, since its loader manager is used here and by
    // setSortType.
    this.activity = (AppCompatActivity) context;

    // get the loadeManager and init the loading
    activity.getLoaderManager().initLoader(0, null, this);
    videoListInfo = new vidzyVideoListInfo();
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // The order string goes to the content provider, so rows arrive already sorted and videoList
    // keeps that order.
    switch (sortType) {
      case 0:
        return new CursorLoader(
            context,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            MediaStore.Video.Media.DISPLAY_NAME + " ASC");
      case 1:
        return new CursorLoader(
            context,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            MediaStore.Video.Media.DISPLAY_NAME + " DESC");
      case 2:
        return new CursorLoader(
            context,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            MediaStore.Video.Media.DATE_ADDED + " ASC");
      case 3:
        return new CursorLoader(
            context,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            MediaStore.Video.Media.DATE_ADDED + " DESC");
      case 4:
        return new CursorLoader(
            context,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            MediaStore.Video.Media.SIZE + " ASC");
      case 5:
        return new CursorLoader(
            context,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            MediaStore.Video.Media.SIZE + " DESC");
      default:
        return new CursorLoader(
            context,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            MediaStore.Video.Media.DATE_ADDED + " DESC");
    }
  }

  @Override public void onLoadFinished(Loader loader, Object data) {
    Cursor cursor = (Cursor) data;

    // A null cursor leaves the previous info and the fragments unchanged.
    if (cursor != null) {
      // get the video list
      // first reset the data first
      videoListInfo.videoList.clear();
      videoListInfo.filteredVideoList.clear();
      videoListInfo.videoIds.clear();
      videoListInfo.videoSizes.clear();
      videoListInfo.videoWidths.clear();
      videoListInfo.videoHeights.clear();
      videoListInfo.videoDurations.clear();
      videoListInfo.videoNames.clear();
      videoListInfo.folderVideoMap.clear();
      videoListInfo.filteredFolderVideoMap.clear();
      // get the info
      cursor.moveToFirst();
      int data_column = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

      for (int i = 0; i < cursor.getCount(); i++) {

        // The path is the key of every map; if two rows share a path, videoList holds it twice
        // while each map keeps the later row's values.
        videoListInfo.videoList.add(cursor.getString(data_column));

        int id_column = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        videoListInfo.videoIds.put(cursor.getString(data_column), cursor.getInt(id_column));

        int name_column = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        videoListInfo.videoNames.put(cursor.getString(data_column), cursor.getString(name_column));

        int height_column = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT);
        videoListInfo.videoHeights.put(cursor.getString(data_column), cursor.getInt(height_column));

        int width_column = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH);
        videoListInfo.videoWidths.put(cursor.getString(data_column), cursor.getInt(width_column));

        int duration_column = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        // Durations are in milliseconds, as MediaStore stores them, and are kept as int;
        // openTrimmer reads this map.
        videoListInfo.videoDurations.put(cursor.getString(data_column), cursor.getInt(duration_column));

        int size_column = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        videoListInfo.videoSizes.put(cursor.getString(data_column), cursor.getLong(size_column));

        cursor.moveToNext();
      }

      // group the videos by their folder
      final ArrayList<String> videoPaths = videoListInfo.videoList;
      final HashMap<String, List<String>> folderVideoMap = videoListInfo.folderVideoMap;

      // The folder is the path before its last slash, so "/sdcard/Movies/a.mp4" goes under
      // "/sdcard/Movies"; a path with no slash, or with only a leading one, is grouped under the
      // empty string.
      for (int i = 0; i < videoPaths.size(); i++) {
        String folder;
        int lastIndex = videoPaths.get(i).lastIndexOf('/');
        if (lastIndex > 0) {
          folder = videoPaths.get(i).substring(0, lastIndex);
        } else {
          folder = "";
        }
        // The first path of a folder creates its list and later paths append to it, so no list
        // here is empty and each one keeps videoList order.
        if (folderVideoMap.get(folder) == null) {
          ArrayList<String> videoList = new ArrayList<String>();
          videoList.add(videoPaths.get(i));
          folderVideoMap.put(folder, videoList);
        } else {
          folderVideoMap.get(folder).add(videoPaths.get(i));
        }
      }

      // check the listener
      if (listener != null) {
        vidzyVideoListingActivity listingActivity = (vidzyVideoListingActivity) listener;

        // The activity and both fragments end up sharing this one info object, which each later
        // load clears and refills.
        listingActivity.videoListInfo = videoListInfo;

        // check current searching status
        if (listingActivity.searching) {
          listingActivity.videoListInfo.filteredVideoList =
              vidzyVideoUtils.filterVideoList(listingActivity.searchQuery, videoListInfo.videoList);
          listingActivity.videoListInfo.filteredFolderVideoMap =
              vidzyVideoUtils.filterFolderVideoMap(listingActivity.searchQuery, videoListInfo.folderVideoMap);
        } else {
          if (listingActivity.videoListInfo.filteredVideoList != null) {
            listingActivity.videoListInfo.filteredVideoList.clear();
          }
          listingActivity.videoListInfo.filteredVideoList.addAll(listingActivity.videoListInfo.videoList);
          if (listingActivity.videoListInfo.filteredFolderVideoMap!= null) {
            listingActivity.videoListInfo.filteredFolderVideoMap.clear();
          }
          listingActivity.videoListInfo.filteredFolderVideoMap.putAll(listingActivity.videoListInfo.folderVideoMap);
        }
        // This runs on both branches, before either fragment is updated.
        vidzyVideoUtils.removeEmptyFolders(listingActivity.videoListInfo.filteredFolderVideoMap);
        // pass the new info to the folderlist fragement
        if (listingActivity.folderFragment != null) {
          if (listingActivity.videoListInfo != null) {
            listingActivity.folderFragment.updateVideoListInfo(listingActivity.videoListInfo);
          }
        }
        // pass the new info to the listfragement
        if (listingActivity.listFragment != null) {
          if (listingActivity.videoListInfo != null) {
            listingActivity.listFragment.updateVideoListInfo(listingActivity.videoListInfo);
          }
        }
      }
    }
  }

  @Override public void onLoaderReset(Loader loader) {

  }

  //
  //   notified when the videos list has been read from the device by vidzyVideoListManagerImpl
  //
  public interface VideoListManagerListener {
  }
}
