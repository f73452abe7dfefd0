/*
 * Shares a video once the media scanner has reported its content URI. onScanCompleted switches to
 * the UI thread and starts a chooser with a send intent carrying that URI.
 */
package com.milanix.video.vidzyGallery.utils;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.milanix.video.vidzyGallery.activity.vidzyVideoListingActivity;

/**
 * Gets the scanned video's content URI and shares it through a chooser.
 */
public class ShareVideoScanListener implements MediaScannerConnection.OnScanCompletedListener {
  public vidzyVideoListingActivity activity;

  public ShareVideoScanListener(vidzyVideoListingActivity activity) {
    this.activity = activity;
  }

  @Override public void onScanCompleted(String path, final Uri uri) {
    // the scan reports on a binder thread
    activity.runOnUiThread(new Runnable() {
      @Override public void run() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The grant lets the chosen app read the content URI, which it could not otherwise open.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(shareIntent, "Share Video"));
      }
    });
  }
}
