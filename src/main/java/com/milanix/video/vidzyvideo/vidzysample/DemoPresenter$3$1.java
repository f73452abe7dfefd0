package com.milanix.video.vidzyvideo.vidzysample;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Receives the media scanner's callback after it finishes with a path.
 */
public class DemoPresenter$3$1 implements MediaScannerConnection.OnScanCompletedListener {
    public DemoPresenter$3$1(DemoPresenter$3 recordListener) {

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        String message = "-> uri=" + uri;
    }
}
