package com.milanix.video.vidzyGallery.utils;

/**
 * "CANCEL" of the rename dialog: dismisses it, as "NO" of the delete dialog does.
 */
public class CancelRenameListener extends DismissDialogListener {
}
