/*
 * Drives the device-music picker on a Robolectric device whose audio files come from DeviceHost,
 * checking the list, preview playback, search, picking and the empty case. Each test adds files
 * first, then opens the screen through open(), which runs the list load to completion before any
 * row is read. The row helpers from MusicScreens read and tap views inside RecyclerView rows.
 * Picking a song copies it to vidzyGlob.tempAudioFile and stores it on
 * vidzyMyApplication.instance.selectedSong, which later tests in other classes also read.
 */
package com.milanix.video.vidzySong;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.video.host.DeviceHost;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGlob;
import com.milanix.video.vidzyMyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static com.milanix.video.vidzySong.MusicScreens.row;
import static com.milanix.video.vidzySong.MusicScreens.shown;
import static com.milanix.video.vidzySong.MusicScreens.tap;
import static com.milanix.video.vidzySong.MusicScreens.text;
import static com.milanix.video.vidzySong.MusicScreens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StorageMusicActivityTest {
    @Before
    public void loadInline() {
        // The list is read by an AsyncTask; run its background part in place, as one device thread would.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Builds the activity through create, start and resume, then drains the main looper so the
     * loader's result, posted back to the main thread, has filled the list before the caller looks
     * at it.
     */
    private static StorageMusicActivity open() {
        StorageMusicActivity activity = Robolectric.buildActivity(StorageMusicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsPlaysSearchesAndPicksDeviceMp3s() throws Exception {
        // Durations are in milliseconds: 65_000 ms is 65 s, shown as "1:05", and 125_000 ms is
        // shown as "2:05".
        DeviceHost.addAudio("Music", "Alpha.mp3", 65_000);
        File beta = DeviceHost.addAudio("Music", "Beta Song.mp3", 125_000);
        // Gives Beta real content so the later byte comparison proves the picked file was copied,
        // not just created.
        Files.write(beta.toPath(), "beta song bytes".getBytes());
        // A .wav file is on the device but the list only counts the two .mp3 files.
        DeviceHost.addAudio("Music", "Gamma.wav", 5_000);
        StorageMusicActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rvMusicList);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Alpha", text(row(list, 0), R.id.music_name));
        assertEquals("1:05", text(row(list, 0), R.id.music_duration));
        assertEquals("Beta Song", text(row(list, 1), R.id.music_name));
        assertEquals("2:05", text(row(list, 1), R.id.music_duration));

        // Tapping a second row must release the first preview player, which the shadow reports as
        // END, and start a fresh one near position 0.
        tap(row(list, 0), R.id.musci_layout);
        MediaPlayer first = activity.mediaPlayer;
        tap(row(list, 1), R.id.musci_layout);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer player = activity.mediaPlayer;
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() < 100);
        // The playing row shows the play image, while the other row falls back to its plain icon.
        assertTrue(shown(row(list, 1), R.id.img_paly));
        assertTrue(shown(row(list, 0), R.id.icon));
        tap(row(list, 1), R.id.playpauese);
        assertFalse(player.isPlaying());
        assertTrue(shown(row(list, 1), R.id.iv_music_pause));
        tap(row(list, 1), R.id.playpauese);
        assertTrue(player.isPlaying());

        SearchView search = (SearchView) activity.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The upper-case query still matches "Beta Song", so the filter ignores case; the filter
        // runs later, hence the waitFor.
        search.setQuery("SONG", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Beta Song", text(row(list, 0), R.id.music_name));

        File temp = new File(vidzyGlob.tempAudioFile, "temp.mp3");
        // Registers a 125 s duration for the copy's path before it exists, so the duration read
        // after the copy comes out as 125_000.
        DeviceHost.knowMedia(temp.getPath(), 125_000);
        tap(row(list, 0), R.id.done);
        assertArrayEquals(Files.readAllBytes(beta.toPath()), Files.readAllBytes(temp.toPath()));
        assertEquals(temp.getPath(), vidzyMyApplication.instance.selectedSong.filePath);
        assertEquals(125_000, vidzyMyApplication.instance.selectedSong.duration);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getData());
        assertTrue(activity.isFinishing());

        // The only new audio file is the copied temp.mp3, which is why a fresh list now has three
        // rows.
        RecyclerView reopened = open().findViewById(R.id.rvMusicList);
        assertEquals(3, reopened.getAdapter().getItemCount());
    }

    @Test
    public void withNoMusicItToastsSearchesAndBackCancels() {
        StorageMusicActivity activity = open();
        // With no audio on the device the screen shows a toast. A search on the empty list must
        // not fail, and back must cancel rather than return a song.
        assertEquals("No Music found in device\nPlease add milanix in sdCard", ShadowToast.getTextOfLatestToast());
        ((SearchView) activity.toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("a", false);
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anHourLongSongShowsItsMinutesAndAMissingOneIsNotPicked() {
        // 3_907_000 ms is 3907 s, or 1 h 5 min 7 s, so the hour appears as a third field:
        // "1:05:07".
        File song = DeviceHost.addAudio("Music", "Long.mp3", 3_907_000);
        StorageMusicActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rvMusicList);
        assertEquals("1:05:07", text(row(list, 0), R.id.music_duration));

        // The file vanishes after it has been listed, so the copy fails. A toast reports it and
        // the screen stays open.
        assertTrue(song.delete());
        tap(row(list, 0), R.id.done);
        assertEquals("Could not copy this song", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void spaceKeyMovesThePreviewBackToTheStart() {
        DeviceHost.addAudio("Music", "Alpha.mp3", 65_000);
        StorageMusicActivity activity = open();
        tap(row(activity.findViewById(R.id.rvMusicList), 0), R.id.musci_layout);
        // After 3 s of main-looper time the preview is at 3000 ms or later. The space key must
        // then seek it back to 0 and keep it playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.mediaPlayer.getCurrentPosition() >= 3000);
        activity.onKeyDown(KeyEvent.KEYCODE_SPACE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mediaPlayer.getCurrentPosition() < 100);
        assertTrue(activity.mediaPlayer.isPlaying());
    }
}
