/*
 * Collects one load's results as lists of paths plus maps from each path to its id, size,
 * dimensions, duration and name. It also groups the paths by folder, and both tabs read the
 * filtered collections directly.
 */
package com.milanix.video.vidzyGallery.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Everything the video list load found, keyed by the video's file path. The filtered list and map
 * are what the two tabs show.
 */
public class vidzyVideoListInfo {
  public ArrayList<String> videoList = new ArrayList<String>();
  /**
   * The list tab's adapter holds this very list object, not a copy.
   */
  public ArrayList<String> filteredVideoList = new ArrayList<String>();
  public HashMap<String, Integer> videoIds = new HashMap<String, Integer>();
  public HashMap<String, Long> videoSizes = new HashMap<String, Long>();
  public HashMap<String, Integer> videoWidths = new HashMap<String, Integer>();
  public HashMap<String, Integer> videoHeights = new HashMap<String, Integer>();
  public HashMap<String, Integer> videoDurations = new HashMap<String, Integer>();
  public HashMap<String, String> videoNames = new HashMap<String, String>();
  // the adapters show the titles: the same map as the names
  public HashMap<String, String> videoTitles = videoNames;
  public HashMap<String, List<String>> folderVideoMap = new HashMap<String, List<String>>();
  /**
   * Its keys become the folder tab's groups, in the map's own iteration order.
   */
  public HashMap<String, List<String>> filteredFolderVideoMap = new HashMap<String, List<String>>();
}
