/*
 * Lets the user pick a start and an end on two millisecond seek bars over a preview, then copies
 * that range into a new MP4 without re-encoding. onCreate reads the path and duration extras and
 * sizes both bars; moving a bar seeks the preview and refreshes the labels. Saving checks the
 * range on the main thread and runs trimVideo on a worker thread. It then returns to the main
 * thread to re-enable the button and either report failure or scan the file and open the share
 * screen.
 */
package com.milanix.video.vidzyvideocutter;

import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGlob;
import com.milanix.video.vidzyShareActivity;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Trims a video: previews it, lets the user choose the start and the end, and copies that part
 * (no re-encode) to a new .mp4 in vidzyGlob.appDir, which then opens on the share screen.
 * Extras: "result_file" (the video's path) and "duration" (ms).
 */
public class TrimVideoActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public String videoPath;
    /**
     * Length in ms from the "duration" extra; 0 when missing, which gives both bars a max of 0, so
     * any save is refused as an empty range.
     */
    public long duration;
    public VideoView videoView;
    public Button playButton, saveButton;
    public SeekBar startSeekBar, endSeekBar;
    public TextView startText, endText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim_video);

        videoPath = getIntent().getStringExtra("result_file");
        duration = getIntent().getLongExtra("duration", 0L);

        videoView = findViewById(R.id.trim_video_view);
        playButton = findViewById(R.id.trim_play);
        saveButton = findViewById(R.id.trim_save);
        startSeekBar = findViewById(R.id.trim_start_seek);
        endSeekBar = findViewById(R.id.trim_end_seek);
        startText = findViewById(R.id.trim_start_text);
        endText = findViewById(R.id.trim_end_text);

        // both bars count milliseconds; the whole video is chosen at first
        startSeekBar.setMax((int) duration);
        endSeekBar.setMax((int) duration);
        // Set before the listeners are attached, so no onProgressChanged fires here; the showTimes
        // call at the end of onCreate fills the labels instead.
        endSeekBar.setProgress((int) duration);
        startSeekBar.setOnSeekBarChangeListener(this);
        endSeekBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        videoView.setVideoPath(videoPath);
        showTimes();
    }

    public void showTimes() {
        startText.setText(getString(R.string.trim_start, vidzyGlob.formatDuration(startSeekBar.getProgress())));
        endText.setText(getString(R.string.trim_end, vidzyGlob.formatDuration(endSeekBar.getProgress())));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // the preview shows the frame at the moved bar
        if (fromUser) {
            // Only user drags seek; a programmatic setProgress still refreshes the labels.
            videoView.seekTo(progress);
        }
        showTimes();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        // The button label toggles with the state, so it shows the action the next tap will take.
        if (v == playButton) {
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setText(R.string.trim_play);
            } else {
                videoView.start();
                playButton.setText(R.string.trim_pause);
            }
        } else if (v == saveButton) {
            saveTrimmedVideo();
        }
    }

    public void saveTrimmedVideo() {
        final long startMs = startSeekBar.getProgress();
        final long endMs = endSeekBar.getProgress();
        // The bars are not tied to each other, so start can be dragged past end; equal or reversed
        // values are rejected here, e.g. start 5000 and end 3000.
        if (startMs >= endMs) {
            Toast.makeText(this, R.string.trim_bad_range, Toast.LENGTH_SHORT).show();
            return;
        }
        videoView.pause();
        playButton.setText(R.string.trim_play);
        // Disabled until the worker finishes, on both success and failure, so a second tap cannot
        // start an overlapping copy.
        saveButton.setEnabled(false);
        vidzyGlob.appDir.mkdirs();
        // The current time in ms gives saves made in different milliseconds different names.
        final File outFile = new File(vidzyGlob.appDir, "Trim_" + System.currentTimeMillis() + ".mp4");
        // the copy runs off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Bar values are in ms and trimVideo takes microseconds, e.g. 2500 ms becomes
                    // 2,500,000 us.
                    trimVideo(videoPath, outFile.getAbsolutePath(), startMs * 1000, endMs * 1000);
                } catch (IOException | RuntimeException e) {
                    // Runtime errors from the media classes, such as a sample larger than the
                    // buffer, are handled the same way as I/O errors.
                    e.printStackTrace();
                    // Removes the partly written output so no broken file is left in the folder.
                    outFile.delete();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveButton.setEnabled(true);
                            Toast.makeText(TrimVideoActivity.this, R.string.trim_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveButton.setEnabled(true);
                        // Registers the new file with the media store before the share screen
                        // opens it.
                        MediaScannerConnection.scanFile(TrimVideoActivity.this, new String[]{outFile.getAbsolutePath()}, null, null);
                        startActivity(new Intent(TrimVideoActivity.this, vidzyShareActivity.class)
                                .putExtra("path", outFile.getAbsolutePath()));
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the samples of every audio and video track from startUs to endUs, one track after the
     * other, into a new MPEG-4 file. Each track starts at the sync sample before startUs, as no
     * frame is re-encoded.
     */
    public static void trimVideo(String srcPath, String dstPath, long startUs, long endUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(srcPath);
        MediaMuxer muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            int trackCount = extractor.getTrackCount();
            int[] muxerTracks = new int[trackCount];
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // -1 marks a track that is neither audio nor video; the copy loop skips it, and it
                // never reaches the muxer.
                muxerTracks[i] = -1;
                if (mime.startsWith("video/") || mime.startsWith("audio/")) {
                    muxerTracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        // The buffer must hold the largest sample of any kept track. It starts at
                        // 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE, e.g. a track
                        // declaring 3,000,000 bytes raises it to 3,000,000.
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }

            // keep the source's rotation
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(srcPath);
            // Read before muxer.start, since the orientation hint is accepted only before
            // starting; a null value leaves the hint unset.
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            retriever.release();
            if (rotation != null) {
                muxer.setOrientationHint(Integer.parseInt(rotation));
            }

            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            muxer.start();
            for (int i = 0; i < trackCount; i++) {
                if (muxerTracks[i] < 0) {
                    continue;
                }
                // Only one track is selected at a time, so readSampleData returns this track's
                // samples alone; unselectTrack at the end lets the next track be read on its own.
                extractor.selectTrack(i);
                // Seeking back to a sync sample keeps the first copied frame decodable, so the
                // output can begin earlier than startUs. With sync samples at 0 s, 2 s and 4 s and
                // a startUs of 3 s, copying starts at 2 s.
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                while (true) {
                    buffer.clear();
                    bufferInfo.offset = 0;
                    bufferInfo.size = extractor.readSampleData(buffer, 0);
                    // A negative size means the track has no more samples.
                    if (bufferInfo.size < 0) {
                        break;
                    }
                    bufferInfo.presentationTimeUs = extractor.getSampleTime();
                    // A sample stamped exactly endUs is still written; timestamps go to the muxer
                    // unchanged, not shifted to start at zero.
                    if (bufferInfo.presentationTimeUs > endUs) {
                        break;
                    }
                    // the sync flag has the same value for samples and muxer buffers
                    bufferInfo.flags = extractor.getSampleFlags();
                    // Position and limit frame exactly the sample's bytes for writeSampleData.
                    buffer.position(0);
                    buffer.limit(bufferInfo.size);
                    muxer.writeSampleData(muxerTracks[i], buffer, bufferInfo);
                    if (!extractor.advance()) {
                        break;
                    }
                }
                extractor.unselectTrack(i);
            }
            // Reached only when every track copied without error; stop finishes the file, and the
            // release calls in finally run on every path.
            muxer.stop();
        } finally {
            muxer.release();
            extractor.release();
        }
    }
}
