/*
 * Dismisses the dialog whose button was pressed; the rename dialog's cancel listener inherits
 * this.
 */
package com.milanix.video.vidzyGallery.utils;

import android.content.DialogInterface;

/**
 * "NO" of the delete dialog.
 */
public class DismissDialogListener implements DialogInterface.OnClickListener {

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
