package com.milanix.video.vidzyGallery.utils;

import android.content.DialogInterface;

/**
 * "CANCEL" of the rename dialog.
 */
public class vidzyLongPressOptions$3 implements DialogInterface.OnClickListener {

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
