package com.milanix.video.vidzyGallery.activity.views;

/**
 * Declares no methods; VideoListingViewImpl casts its instance to call onSearchQuery.
 */
public interface ViewMvpSearch$SearchVideo {
}
