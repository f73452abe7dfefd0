/*
 * Tests the trimming screen under Robolectric. open builds the activity from an intent that
 * carries the video path and its length in milliseconds; each test then moves the two seek bars,
 * presses save and checks the result. The tests alternate real sleeps with idling the main looper,
 * so work posted back to it gets to run before they look for a started activity, a toast or files
 * in vidzyGlob.appDir.
 */
package com.milanix.video.vidzyvideocutter;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;

import com.milanix.video.host.DeviceHost;
import com.milanix.video.vidzyGlob;
import com.milanix.video.vidzyShareActivity;
import com.milanix.video.vidzy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrimVideoActivityTest {

    /**
     * setup takes the activity through create, start and resume. The length goes in as duration,
     * and the first test checks that it becomes endSeekBar's max (8000).
     */
    static TrimVideoActivity open(File video, long duration) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrimVideoActivity.class)
                .putExtra("result_file", video.getPath()).putExtra("duration", duration);
        return Robolectric.buildActivity(TrimVideoActivity.class, intent).setup().get();
    }

    @Test
    public void savingTheChosenPartWritesNewFileAndOpensShareScreen() throws Exception {
        // The 8000 and 320x240 match the length passed to open and the video format registered
        // below.
        File video = DeviceHost.addVideo("Movies", "a.mp4", 8000, 320, 240);
        // (byte) i wraps, so the values run 0..127, then -128..-1, and repeat; for example
        // samples[200] is -56. A dropped or reordered byte then breaks the array comparison.
        byte[] samples = new byte[3000];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (byte) i;
        }
        // what the device's extractor reads from the file: one video track
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), MediaFormat.createVideoFormat("video/avc", 320, 240), samples);
        TrimVideoActivity trimmer = open(video, 8000);
        assertEquals(8000, trimmer.endSeekBar.getMax());
        // Progress is in milliseconds and shown as minutes:seconds, so 2000 reads 00:02 and 6000
        // reads 00:06.
        trimmer.startSeekBar.setProgress(2000);
        trimmer.endSeekBar.setProgress(6000);
        assertEquals("Start 00:02", trimmer.startText.getText().toString());
        assertEquals("End 00:06", trimmer.endText.getText().toString());

        trimmer.saveButton.performClick();
        Intent share = null;
        // Polls at most 300 times, 10 ms apart (about 3 seconds), and stops at the first started
        // activity. If none starts, share stays null and the next line throws a
        // NullPointerException.
        for (int i = 0; i < 300 && share == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            share = shadowOf(trimmer).getNextStartedActivity();
        }
        assertEquals(vidzyShareActivity.class.getName(), share.getComponent().getClassName());
        File out = new File(share.getStringExtra("path"));
        assertEquals(vidzyGlob.appDir, out.getParentFile());
        assertTrue(out.getName().matches("Trim_\\d+\\.mp4"));
        // the host's extractor gives every sample time 0, so all samples fall in the chosen part
        assertArrayEquals(samples, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void anEndBeforeTheStartSavesNothing() throws Exception {
        File video = DeviceHost.addVideo("Movies", "a.mp4", 8000, 320, 240);
        TrimVideoActivity trimmer = open(video, 8000);
        // Equal values (5000 and 5000) already count as a bad range; the end does not have to be
        // before the start.
        trimmer.startSeekBar.setProgress(5000);
        trimmer.endSeekBar.setProgress(5000);
        trimmer.saveButton.performClick();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(trimmer.getString(R.string.trim_bad_range), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(trimmer).getNextStartedActivity());
        // list() gives null when appDir does not exist as a directory, so both a missing and an
        // empty folder mean nothing was written.
        assertTrue(vidzyGlob.appDir.list() == null || vidzyGlob.appDir.list().length == 0);
    }
}
