package com.milanix.video.vidzyGallery.activity.views;

/**
 * VideoListingViewImpl forwards every search text change to onSearchQuery.
 */
public interface ViewMvpSearch$SearchVideo {
  void onSearchQuery(String query);
}
