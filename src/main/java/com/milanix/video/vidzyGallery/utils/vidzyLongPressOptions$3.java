package com.milanix.video.vidzyGallery.utils;

/**
 * "CANCEL" of the rename dialog: dismisses it, as "NO" of the delete dialog does.
 */
public class vidzyLongPressOptions$3 extends vidzyLongPressOptions$1 {
}
