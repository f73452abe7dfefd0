/*
 * Hosts the two-page video browser: it builds the view, reads the saved sort order and creates the
 * list manager, whose loads fill videoListInfo and push it to the folder and list fragments. The
 * search box and the sort menu both work on that shared info. A query rebuilds the filtered list
 * and folder map from the full data. A sort choice is saved to preferences and restarts the
 * loader, so the manager reloads in the new order. Long-press actions on a video look up its name
 * and id in the same info before opening the rename or delete dialogs or starting a share scan,
 * and openTrimmer can fall back to the stored duration.
 */
package com.milanix.video.vidzyGallery.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGallery.utils.vidzyVideoUtils;
import com.milanix.video.vidzyAds;
import com.milanix.video.vidzyGallery.ListFragement.vidzyListFragmentImpl;
import com.milanix.video.vidzyGallery.activity.views.VideoListingViewImpl;
import com.milanix.video.vidzyGallery.activity.views.VideoListingViewImpl.SearchVideo;
import com.milanix.video.vidzyGallery.folderlistfragment.vidzyFolderListFragmentImpl;
import com.milanix.video.vidzyGallery.utils.DismissDialogListener;
import com.milanix.video.vidzyGallery.utils.DeleteVideoListener;
import com.milanix.video.vidzyGallery.utils.CancelRenameListener;
import com.milanix.video.vidzyGallery.utils.RenameVideoListener;
import com.milanix.video.vidzyGallery.utils.ShareVideoScanListener;
import com.milanix.video.vidzyvideocutter.TrimVideoActivity;

public class vidzyVideoListingActivity extends AppCompatActivity
    implements vidzyVideoUserInteraction, vidzyVideoListManagerImpl.VideoListManagerListener {

  public VideoListingViewImpl view;
  // for searching
  public String searchQuery;
  //tabs
  public ViewPager viewPager;
  /**
   * True while the search box holds a non-blank query; onLoadFinished reads it together with
   * searchQuery to decide whether to filter freshly loaded data.
   */
  public boolean searching;
  public vidzyFolderListFragmentImpl folderFragment;
  public vidzyListFragmentImpl listFragment;
  /**
   * Null until the first load finishes, then the same object the list manager refills on each
   * reload.
   */
  public vidzyVideoListInfo videoListInfo;
  public vidzyVideoListManagerImpl listManager;
  // the sort type
  public int sortType;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    vidzyAds.showInterstitial(this);

    //set the view
    view = new VideoListingViewImpl(this, null);
    setContentView(view.rootView);
    viewPager = view.viewPager;

    // get the sorttype
    sortType = PreferenceManager.getDefaultSharedPreferences(this).getInt("sort_type", 3);

    // make the listmanager
    listManager = new vidzyVideoListManagerImpl(vidzyVideoListingActivity.this, sortType);
    // onLoadFinished hands no data to this activity while the listener is null.
    listManager.listener = this;
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.menu_main, menu);

    // set the search view
    MenuItem searchItem = menu.findItem(R.id.action_search);
    // The view object serves as both the query-text listener and the close listener.
    view.searchView = (SearchView) searchItem.getActionView();
    view.searchView.setIconifiedByDefault(true);
    view.searchView.setOnQueryTextListener(view);
    view.searchView.setOnCloseListener(view);

    SearchVideo searchVideo = new SearchVideo() {
      @Override public void onSearchQuery(String query) {

        searchQuery = query;

        // Before the first load has finished there is nothing to filter yet; the load reads
        // searching and searchQuery and applies the query itself.
        if (videoListInfo == null) {
          searching = !query.trim().equals("");
          return;
        }

        // A blank query such as "   " counts as no search: the filtered list and map are refilled
        // in place with full copies.
        if (query.trim().equals("")) {
          searching = false;
          videoListInfo.filteredVideoList.clear();
          videoListInfo.filteredVideoList.addAll(videoListInfo.videoList);
          videoListInfo.filteredFolderVideoMap.clear();
          videoListInfo.filteredFolderVideoMap.putAll(videoListInfo.folderVideoMap);
        } else {
          searching = true;
          // A real query replaces the filtered collections with new ones built from the full data,
          // which stays unchanged so that a later blank query can restore everything.
          videoListInfo.filteredVideoList = vidzyVideoUtils.filterVideoList(query, videoListInfo.videoList);
          videoListInfo.filteredFolderVideoMap = vidzyVideoUtils.filterFolderVideoMap(query, videoListInfo.folderVideoMap);
        }

        // This runs on both branches, as in onLoadFinished, before the fragments are updated.
        vidzyVideoUtils.removeEmptyFolders(videoListInfo.filteredFolderVideoMap);

        // Both fragments receive the same info object, and either one may be absent.
        if (listFragment != null) {
          // update the videolistInfo
          listFragment.updateVideoListInfo(videoListInfo);
        }

        if (folderFragment != null) {
          // update the videolistInfo
          folderFragment.updateVideoListInfo(videoListInfo);
        }
      }
    };

    view.searchVideo = searchVideo;

    //set the selected menu item
    switch (sortType) {

      case 0:

        menu.findItem(R.id.sort_name_asc).setChecked(true);
        break;
      case 1:

        menu.findItem(R.id.sort_name_dsc).setChecked(true);
        break;
      case 2:

        menu.findItem(R.id.sort_date_asc).setChecked(true);
        break;
      case 3:

        menu.findItem(R.id.sort_date_dsc).setChecked(true);
        break;
      case 4:

        menu.findItem(R.id.sort_size_asc).setChecked(true);
        break;
      case 5:

        menu.findItem(R.id.sort_size_dsc).setChecked(true);
        break;
      default:
        menu.findItem(R.id.sort_date_dsc).setChecked(true);
        break;
    }

    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {

    // Each sort item saves its number and reloads the list; setChecked shows the choice in the
    // menu.
    switch (item.getItemId()) {

      case R.id.sort_name_asc:

        setSortType(0);
        item.setChecked(true);

        break;
      case R.id.sort_name_dsc:

        setSortType(1);
        item.setChecked(true);

        break;
      case R.id.sort_date_asc:

        setSortType(2);
        item.setChecked(true);

        break;
      case R.id.sort_date_dsc:

        setSortType(3);
        item.setChecked(true);

        break;
      case R.id.sort_size_asc:

        setSortType(4);
        item.setChecked(true);

        break;
      case R.id.sort_size_dsc:

        setSortType(5);
        item.setChecked(true);

        break;
      default:

        // Any other item (settings, home) leaves the sort as it is.
        break;
    }

    // Settings is consumed here; every other item, sort choices included, goes on to the
    // superclass handler.
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_settings) {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override public void onBackPressed() {
    // Hands the back press to the dispatcher, which runs any registered callbacks before the
    // default behaviour.
    getOnBackPressedDispatcher().onBackPressed();
  }

  /**
   * SORTTYPE
   * 0 : NAME A-Z
   * 1 : NAME Z-A
   * 2 : DATE ASC
   * 3 : DATE DSC
   * 4 : SIZE ASC
   * 5 : SIZE DSC
   */
  public final void setSortType(int sortType) {

    // set the preference
    final SharedPreferences.Editor editor =
        PreferenceManager.getDefaultSharedPreferences(vidzyVideoListingActivity.this).edit();
    editor.putInt("sort_type", sortType);
    // apply writes the preference in the background, so this call does not block, and the next
    // onCreate reads the new order.
    editor.apply();

    // update sort type
    listManager.sortType = sortType;
    // restartLoader drops loader 0's current load and calls onCreateLoader again, which reads the
    // sortType just assigned, so that assignment has to come first.
    listManager.activity.getLoaderManager().restartLoader(0, null, listManager);
  }

  public void openTrimmer(String path) {
    long duration;

    Uri uri = Uri.parse(path);
    Cursor c = MediaStore.Video.query(this.getContentResolver(), uri, new String[] {
        MediaStore.Video.VideoColumns.DURATION
    });
    // A file path is no content URI, so the query returns null and the duration comes from the loaded info.
    if (c != null && c.moveToFirst()) {
      int durationColumn = c.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
      duration = c.getLong(durationColumn);
      c.close();
    } else {
      if (c != null) {
        c.close();
      }
      // The stored int of milliseconds is widened to long; the path must be one that was loaded
      // into videoDurations.
      duration = videoListInfo.videoDurations.get(path);
    }
    // The trimmer receives the path as "result_file" and the duration in milliseconds as
    // "duration".
    startActivity(new Intent(vidzyVideoListingActivity.this,TrimVideoActivity.class)
        .putExtra("result_file", path)
        .putExtra("duration", duration));
  }

  public void handleLongPressOption(String videopath, int longPressOption) {
    // check what to do
    String videoName;
    switch (longPressOption) {
      // rename or delete
      case R.id.long_press_menu_rename:
        // get the name without extension
        videoName = videoListInfo.videoNames.get(videopath);
        // Splits at the last dot only when it lies past index 0: "clip.final.mp4" gives
        // "clip.final" and ".mp4", while ".hidden" or a name without a dot keeps the whole name
        // and an empty extension.
        int lastIndexOfDot = videoName.lastIndexOf('.');
        String nameWithoutExt = videoName;
        String extension = "";
        if (lastIndexOfDot > 0) {
          nameWithoutExt = videoName.substring(0, lastIndexOfDot);
          extension = videoName.substring(lastIndexOfDot, videoName.length());
        }
        // get the video sql id ...
        int videoID = videoListInfo.videoIds.get(videopath);
        // show rename dialog
        AlertDialog.Builder renamePromptBuilder = new AlertDialog.Builder(this);
        // set the view of the layout reading from xml
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialogView = layoutInflater.inflate(R.layout.rename_video, null);
        final EditText editText = dialogView.findViewById(R.id.rename_edit_text);
        // The edit box starts with the name minus its extension, which is passed separately to
        // RenameVideoListener and cannot be edited.
        editText.setText(nameWithoutExt);

        renamePromptBuilder.setView(dialogView);
        renamePromptBuilder.setNegativeButton("CANCEL", new CancelRenameListener());
        // the yes rename option
        renamePromptBuilder.setPositiveButton("YES", new RenameVideoListener(videopath, nameWithoutExt,
            editText, this, extension, listManager, videoID));
        renamePromptBuilder.show();
        break;
      case R.id.long_press_menu_delete:

        // get the video sql id ...
        videoID = videoListInfo.videoIds.get(videopath);
        // show delete dialog
        AlertDialog.Builder deletePromptBuilder = new AlertDialog.Builder(this);
        deletePromptBuilder.setTitle("Confirm Delete...");
        deletePromptBuilder.setMessage(
            "Are you sure you want to Delete:\n\n"
                +
                videopath);
        deletePromptBuilder.setNegativeButton("NO", new DismissDialogListener());
        // the yes delete option
        deletePromptBuilder.setPositiveButton("YES",
            new DeleteVideoListener(videopath, this, listManager, videoID));
        // The listener gets the path, the MediaStore id and listManager; nothing is deleted unless
        // YES is pressed.
        deletePromptBuilder.show();
        break;
      case R.id.long_press_menu_share:
        // Share first runs a media scan of the path, and ShareVideoScanListener receives the scan
        // callback.
        MediaScannerConnection.scanFile(this,
            new String[]{videopath}, null,
            new ShareVideoScanListener(this));
        break;
    }
  }
}
