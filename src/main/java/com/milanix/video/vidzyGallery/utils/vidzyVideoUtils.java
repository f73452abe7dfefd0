/*
 * Turns byte counts into short size text, and narrows video path lists and folder-to-videos maps
 * to the entries whose file name contains a search query. filterFolderVideoMap runs
 * filterVideoList on each folder and returns a new map, leaving its input untouched.
 * removeEmptyFolders instead changes the map it is given, in place.
 */
package com.milanix.video.vidzyGallery.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Size text and search filters of the video lists.
 */
public class vidzyVideoUtils {

  // "1536" gives "1.5 KB"
  public static String humanReadableSize(String bytes) {
    // Parsing throws NumberFormatException when the text is not a whole number.
    long size = Long.parseLong(bytes);
    if (size < 1024) {
      return size + " B";
    }
    // exp is the largest power of 1024 not above size. For 1536, log(1536)/log(1024) is about
    // 1.06, so exp is 1 and the letter is 'K'. Sizes below 1024 return earlier, so exp - 1 is
    // never negative.
    int exp = (int) (Math.log(size) / Math.log(1024));
    return String.format(Locale.US, "%.1f %sB", size / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1));
  }

  // the paths whose file name contains the query, ignoring case, in their order
  public static ArrayList<String> filterVideoList(String query, List<String> videoList) {
    String lowerQuery = query.toLowerCase(Locale.ROOT);
    ArrayList<String> filtered = new ArrayList<String>();
    for (String path : videoList) {
      // The name is the text after the last '/'. A path with no '/' gives lastIndexOf -1, so the
      // whole path is matched. An empty query matches every path.
      if (path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT).contains(lowerQuery)) {
        filtered.add(path);
      }
    }
    return filtered;
  }

  // each folder with its matching videos; folders without a match are left out
  public static HashMap<String, List<String>> filterFolderVideoMap(String query, HashMap<String, List<String>> folderVideoMap) {
    HashMap<String, List<String>> filtered = new HashMap<String, List<String>>();
    for (Map.Entry<String, List<String>> entry : folderVideoMap.entrySet()) {
      ArrayList<String> videos = filterVideoList(query, entry.getValue());
      if (!videos.isEmpty()) {
        filtered.put(entry.getKey(), videos);
      }
    }
    return filtered;
  }

  // drops the folders that hold no video, so no empty group shows
  public static void removeEmptyFolders(Map<String, List<String>> folderVideoMap) {
    Iterator<Map.Entry<String, List<String>>> iterator = folderVideoMap.entrySet().iterator();
    while (iterator.hasNext()) {
      List<String> videos = iterator.next().getValue();
      if (videos.isEmpty()) {
        // Removing through the iterator lets entries go during the walk; removing from the map
        // directly would throw ConcurrentModificationException.
        iterator.remove();
      }
    }
  }
}
