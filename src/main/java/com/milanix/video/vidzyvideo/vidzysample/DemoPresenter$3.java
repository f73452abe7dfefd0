package com.milanix.video.vidzyvideo.vidzysample;

import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import android.media.MediaScannerConnection;
import android.widget.Toast;

import com.milanix.video.vidzyvideo.vidzyrecord.GLMovieRecorder;

import java.io.File;

/**
 * Record listener for an export. It updates the progress dialog's bar and two text views.
 */
public class DemoPresenter$3 implements GLMovieRecorder.OnRecordListener {

    public final DemoPresenter presenter;
    public final File file;
    public final long startTime;
    public final AlertDialog progressDialog;
    public final GLMovieRecorder recorder;

    public final ProgressBar progressBar;
    public final TextView progressText;
    public final TextView titleText;

    public DemoPresenter$3(DemoPresenter presenter, File file, long startTime, AlertDialog dialog, GLMovieRecorder recorder, ProgressBar progressBar, TextView progressText, TextView titleText) {
        this.presenter = presenter;
        this.file = file;
        this.startTime = startTime;
        this.progressDialog = dialog;
        this.recorder = recorder;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.titleText = titleText;
    }

    public void onProgress(final int total, final int current) {
        this.progressBar.setMax(100);
        // The percent is total divided by current, times 100, cast to int. For example, total 30
        // and current 60 give 50. The bar's max is fixed at 100.
        this.progressBar.setProgress((int) ((((float) total) / ((float) current)) * 100.0f));
        // The text updates are posted to the main looper so they run on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                progressText.setText(new StringBuilder("").append((int)((((float) total) / ((float) current)) * 100.0f)).toString());
                titleText.setText(new StringBuilder("").append((int)((((float) total) / ((float) current)) * 100.0f)).toString());
            }
        });
    }

    /**
     * Save finished (main thread): the dialog closes; a saved file is scanned into the media store
     * and finishExport opens the share screen with it and resumes the preview.
     */
    @Override
    public void onRecordFinish(boolean success) {
        progressDialog.dismiss();
        DemoActivity activity = (DemoActivity) presenter.demoView;
        if (success) {
            presenter.outputFile = file;
            DemoPresenter.shareOnFinish = true;
            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, new DemoPresenter$3$1(this));
        } else {
            Toast.makeText(activity, "Saving the video failed", Toast.LENGTH_SHORT).show();
        }
        presenter.finishExport();
    }
}
