/*
 * Shows the filtered videos grouped by folder in an expandable list and routes taps on them to the
 * activity. As in the list tab, onCreateView registers the fragment on vidzyVideoListingActivity
 * and fills the adapter at once if a load has already finished. Later results come through
 * updateVideoListInfo, and long presses reuse vidzyListFragmentImpl's static menu.
 */
package com.milanix.video.vidzyGallery.folderlistfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGallery.ListFragement.vidzyListFragmentImpl;
import com.milanix.video.vidzyGallery.activity.vidzyVideoListInfo;
import com.milanix.video.vidzyGallery.activity.vidzyVideoListingActivity;
import com.milanix.video.vidzyGallery.adapters.vidzyFolderListAdapter;

import java.util.ArrayList;

/**
 * The folder tab: one group per folder holding its (filtered) videos. A tap on a video opens the
 * trimmer, a long press the rename/delete/share menu.
 */
public class vidzyFolderListFragmentImpl extends Fragment {
  public ExpandableListView listView;
  public vidzyFolderListAdapter adapter;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_videolist_folders, container, false);
    // The cast ties this fragment to vidzyVideoListingActivity; any other host throws
    // ClassCastException.
    final vidzyVideoListingActivity activity = (vidzyVideoListingActivity) getActivity();
    // the activity hands every load and search to this fragment
    activity.folderFragment = this;

    listView = rootView.findViewById(R.id.folder_list);
    adapter = new vidzyFolderListAdapter(activity);
    listView.setAdapter(adapter);

    listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Children are video paths, cast from the adapter's Object return value. Returning true
        // marks the click as handled.
        activity.openTrimmer((String) adapter.getChild(groupPosition, childPosition));
        return true;
      }
    });
    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long presses arrive as flat positions that count both group rows and visible child rows,
        // so the position is packed into a group and child index first.
        long packedPosition = listView.getExpandableListPosition(position);
        // only videos have the menu, not folders
        if (ExpandableListView.getPackedPositionType(packedPosition) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
          // Returning false lets a long press on a folder header go on to the list's default
          // handling.
          return false;
        }
        vidzyListFragmentImpl.showLongPressMenu(activity, view, (String) adapter.getChild(
            ExpandableListView.getPackedPositionGroup(packedPosition), ExpandableListView.getPackedPositionChild(packedPosition)));
        return true;
      }
    });

    // the load may have finished before the pager made this fragment
    if (activity.videoListInfo != null) {
      updateVideoListInfo(activity.videoListInfo);
    }
    return rootView;
  }

  public void updateVideoListInfo(vidzyVideoListInfo videoListInfo) {
    adapter.videoInfo = videoListInfo;
    // a search replaces the filtered map object, so point at it every time
    adapter.folderChildren = videoListInfo.filteredFolderVideoMap;
    // The group names are copied into a new list on every update so group indexes match the
    // current map. Their order is the HashMap's and can differ from one load to the next.
    adapter.folderNames = new ArrayList<String>(videoListInfo.filteredFolderVideoMap.keySet());
    adapter.notifyDataSetChanged();
  }
}
