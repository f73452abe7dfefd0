/*
 * Shows the activity's filtered video paths in an observable list and routes taps on them to the
 * activity. onCreateView registers the fragment on vidzyVideoListingActivity and builds the
 * adapter. If the load has already finished, it fills the adapter at once; later loads and
 * searches arrive through updateVideoListInfo. showLongPressMenu is static so the folder tab can
 * show the same menu.
 */
package com.milanix.video.vidzyGallery.ListFragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGallery.activity.vidzyVideoListInfo;
import com.milanix.video.vidzyGallery.activity.vidzyVideoListingActivity;
import com.milanix.video.vidzyGallery.adapters.vidzyVideoListAdapter;

/**
 * The list tab: every (filtered) video in load order. A tap opens the trimmer, a long press the
 * rename/delete/share menu; dragging the list slides the toolbar.
 */
public class vidzyListFragmentImpl extends Fragment {
  public ObservableListView listView;
  public vidzyVideoListAdapter adapter;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_videolist_list, container, false);
    // The cast means this fragment works only inside vidzyVideoListingActivity; any other host
    // throws ClassCastException.
    final vidzyVideoListingActivity activity = (vidzyVideoListingActivity) getActivity();
    // the activity hands every load and search to this fragment
    activity.listFragment = this;

    listView = rootView.findViewById(R.id.video_list);
    // Scroll and drag events of the list go to the activity's view field as its callbacks.
    listView.setScrollViewCallbacks(activity.view);
    adapter = new vidzyVideoListAdapter(activity, R.layout.tab_child);
    listView.setAdapter(adapter);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // adapter.items holds path strings in the same order as the rows, so a position maps
        // straight to a path.
        activity.openTrimmer(adapter.items.get(position));
      }
    });
    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showLongPressMenu(activity, view, adapter.items.get(position));
        // Returning true consumes the long press, so the row's normal click does not also fire.
        return true;
      }
    });

    // the load may have finished before the pager made this fragment
    if (activity.videoListInfo != null) {
      updateVideoListInfo(activity.videoListInfo);
    }
    return rootView;
  }

  // the rename/delete/share menu of a video, for both tabs
  public static void showLongPressMenu(final vidzyVideoListingActivity activity, View view, final String videopath) {
    // The menu is anchored to the pressed row. The chosen item id goes back to the activity
    // together with the path.
    PopupMenu popupMenu = new PopupMenu(activity, view);
    popupMenu.inflate(R.menu.long_press_menu);
    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        activity.handleLongPressOption(videopath, item.getItemId());
        return true;
      }
    });
    popupMenu.show();
  }

  /**
   * The adapter exists only after onCreateView, so this must not be called before the view is
   * made. The adapter takes videoListInfo's objects by reference; nothing is copied.
   */
  public void updateVideoListInfo(vidzyVideoListInfo videoListInfo) {
    adapter.videoInfo = videoListInfo;
    // a search replaces the filtered list object, so point at it every time
    adapter.items = videoListInfo.filteredVideoList;
    adapter.notifyDataSetChanged();
  }
}
