/*
 * Checks the screen that offers the bundled song. On start it copies the raw song1 resource into
 * the Music Video Maker song folder and lists it with its name and duration. A tap on the row
 * plays it and the play/pause control toggles it. Done stops playback, copies the song to the temp
 * audio file, records it as the selected song with its duration, and finishes with RESULT_OK.
 * DeviceHost.knowMedia must register a path's duration before the screen reads it, which is why it
 * is called before the activity starts and again before Done.
 */
package com.milanix.video.vidzySong;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.video.host.DeviceHost;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGlob;
import com.milanix.video.vidzyMyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static com.milanix.video.vidzySong.MusicScreens.row;
import static com.milanix.video.vidzySong.MusicScreens.shown;
import static com.milanix.video.vidzySong.MusicScreens.tap;
import static com.milanix.video.vidzySong.MusicScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DefaultMusicActivityTest {
    @Test
    public void listsPlaysAndPicksTheBundledSong() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "Download/Music Video Maker/song/song1.mp3");
        // The duration is registered before setup, because the list row shows it as soon as the
        // activity is created.
        DeviceHost.knowMedia(song.getPath(), 3_000);
        DefaultMusicActivity activity = Robolectric.buildActivity(DefaultMusicActivity.class).setup().get();
        byte[] raw;
        try (InputStream in = activity.getResources().openRawResource(R.raw.song1)) {
            raw = in.readAllBytes();
        }
        RecyclerView list = activity.findViewById(R.id.rvMusicList);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("song1", text(row(list, 0), R.id.music_name));
        // 3,000 ms is shown as minutes and seconds, "00:03". The name drops the .mp3 extension.
        assertEquals("00:03", text(row(list, 0), R.id.music_duration));
        // The copy in external storage must match the raw resource byte for byte.
        assertArrayEquals(raw, Files.readAllBytes(song.toPath()));

        tap(row(list, 0), R.id.musci_layout);
        MediaPlayer player = activity.mediaPlayer;
        assertTrue(player.isPlaying());
        // Playback starts from the beginning, so the position right after the tap is near zero.
        assertTrue(player.getCurrentPosition() < 100);
        assertTrue(shown(row(list, 0), R.id.img_paly));
        tap(row(list, 0), R.id.playpauese);
        assertFalse(player.isPlaying());
        assertTrue(shown(row(list, 0), R.id.iv_music_pause));
        tap(row(list, 0), R.id.playpauese);
        assertTrue(player.isPlaying());

        File temp = new File(vidzyGlob.tempAudioFile, "temp.mp3");
        // Done copies the song to temp.mp3 and reads the selected song's duration from that copy.
        // The copy's duration is therefore registered first.
        DeviceHost.knowMedia(temp.getPath(), 3_000);
        tap(row(list, 0), R.id.done);
        assertFalse(player.isPlaying());
        assertArrayEquals(raw, Files.readAllBytes(temp.toPath()));
        assertEquals(temp.getPath(), vidzyMyApplication.instance.selectedSong.filePath);
        assertEquals(3_000, vidzyMyApplication.instance.selectedSong.duration);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
