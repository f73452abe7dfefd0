/*
 * Tests the slideshow editor, where selected photos become a looping movie with background music
 * that can be paused, restyled, filtered and saved to an MP4 of JPEG frames. setUp seeds three
 * photos into the application's selection and registers the song, and a create listener collects
 * every MediaPlayer with its shadow. open() installs a recorder as the movie player's callback
 * before the activity starts, then prepared() waits in real time for the background prepare.
 * Playback then advances through main-looper time via play(), and save() waits for the export
 * dialog to close. Helpers read frames back out of the saved file to check size and colour.
 */
package com.milanix.video.vidzyvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milanix.video.host.DeviceHost;
import com.milanix.video.host.MediaScannerShadow;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGlob;
import com.milanix.video.vidzyImageData;
import com.milanix.video.vidzyMyApplication;
import com.milanix.video.vidzyShareActivity;
import com.milanix.video.vidzySong.DefaultMusicActivity;
import com.milanix.video.vidzySong.MusicData;
import com.milanix.video.vidzySong.NewOnlnieMusicActivity;
import com.milanix.video.vidzySong.StorageMusicActivity;
import com.milanix.video.vidzyvideo.vidzysample.DemoActivity;
import com.milanix.video.vidzyvideo.vidzysample.DemoPresenter;
import com.milanix.video.vidzyvideo.vidzysample.widget.FilterType;
import com.milanix.video.vidzyvideo.vidzytimer.IMovieTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The slideshow screen as RearrengeActivity opens it: application.selectedImages = three photos (green, red, blue). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MediaScannerShadow.class)
public class DemoActivityTest {
    private static final String[] NAMES = {"one.jpg", "two.jpg", "three.jpg"};
    private final List<String> paths = new ArrayList<>();
    /**
     * Movie callbacks in the order they arrive; a resume is also reported through onMovieStarted,
     * so it shows up as "started".
     */
    private final List<String> events = new ArrayList<>();
    private final List<MediaPlayer> players = new ArrayList<>();
    private final List<ShadowMediaPlayer> shadows = new ArrayList<>();
    /**
     * Stays -1 until the first onMovieUpdate, so tests can prove the movie never ticked.
     */
    private int lastElapsed = -1;
    private ActivityController<DemoActivity> controller;
    private DemoActivity a;
    private File song;

    private final IMovieTimer.MovieListener recorder = new IMovieTimer.MovieListener() {
        public void onMovieUpdate(int elapsed) { lastElapsed = elapsed; }
        public void onMoviePaused() { events.add("paused"); }
        public void onMovieResumed() { events.add("resumed"); }
        public void onMovieStarted() { events.add("started"); }
        public void onMovieEnded() { events.add("ended"); }
    };

    @Before
    public void setUp() {
        // These presenter fields are static and outlive a single test, so each test resets them to
        // the same starting values.
        DemoPresenter.shareOnFinish = false;
        DemoPresenter.playing = true;
        vidzyMyApplication app = vidzyMyApplication.instance;
        app.selectedImages.clear();
        for (String name : NAMES) {
            vidzyImageData d = new vidzyImageData();
            d.imagePath = DeviceHost.addImage("DCIM/Trip", name).getPath();
            app.selectedImages.add(d);
            paths.add(d.imagePath);
        }
        // The song path gets a 2000 ms duration before the file exists; the first test shows the
        // screen has written it by the time it plays.
        song = new File(Environment.getExternalStorageDirectory(), "Download/Music Video Maker/song/song1.mp3");
        DeviceHost.knowMedia(song.getPath(), 2000);
        // Every MediaPlayer created, music preview included, is recorded with its shadow, so
        // music() and assertMusic read the newest one.
        ShadowMediaPlayer.setCreateListener((p, s) -> { players.add(p); shadows.add(s); });
    }

    @After
    public void tearDown() {
        // Lets posts still pending from the test run before the next test starts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Opens the screen; the recorder hears the player (nothing can start before resume). */
    private void open(boolean visible) throws Exception {
        controller = Robolectric.buildActivity(DemoActivity.class).create();
        a = controller.get();
        // The recorder must be in place after create but before start, so it hears the first
        // "started".
        a.presenter.player.callback = recorder;
        controller.start().postCreate(null).resume();
        // Without visible() the texture view is never laid out and has no size, which the
        // failed-save test relies on.
        if (visible) {
            controller.visible();
        }
        prepared();
    }

    /** Waits for the background prepare and runs what it posts to the main thread, until playing or failed. */
    private void prepared() throws Exception {
        // Gives the background prepare up to 500 rounds of 10 ms real time, draining the main
        // looper each round to run its results.
        for (int i = 0; i < 500 && a.presenter.player.state != 3 && a.presenter.player.state != -1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void play(int ms) {
        // Advances the main looper's clock by the given milliseconds, running the movie's timer
        // ticks within that span.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private MediaPlayer music() {
        return players.get(players.size() - 1);
    }

    private void assertMusic(String path) {
        assertEquals(DataSource.toDataSource(path), shadows.get(shadows.size() - 1).getDataSource());
        assertTrue(music().isPlaying());
    }

    private View menuItem(View menu, int index) {
        return ((ViewGroup) menu.findViewById(R.id.movie_menu_list)).getChildAt(index);
    }

    /** Clicks Next and waits until the recorder's finish has closed the dialog. */
    private Dialog save() throws Exception {
        // Clicking Next shows a progress dialog; the wait allows up to 1000 rounds of 10 ms, and
        // the dialog must have closed by then.
        a.nextText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        for (int i = 0; i < 1000 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        return dialog;
    }

    /** The JPEG frames of a saved file, in order. */
    private static List<Bitmap> frames(File file) throws Exception {
        byte[] b = Files.readAllBytes(file.toPath());
        List<Integer> starts = new ArrayList<>();
        // A frame starts wherever the JPEG start-of-image marker FF D8 is followed by another FF;
        // the extra byte makes stray FF D8 pairs inside frame data less likely to match.
        for (int i = 0; i + 2 < b.length; i++) {
            if ((b[i] & 0xff) == 0xff && (b[i + 1] & 0xff) == 0xd8 && (b[i + 2] & 0xff) == 0xff) starts.add(i);
        }
        List<Bitmap> out = new ArrayList<>();
        for (int k = 0; k < starts.size(); k++) {
            // Each frame runs from its marker to the next marker, or to the end of the file for
            // the last one.
            int end = k + 1 < starts.size() ? starts.get(k + 1) : b.length;
            out.add(BitmapFactory.decodeByteArray(b, starts.get(k), end - starts.get(k)));
        }
        return out;
    }

    private static int centre(Bitmap bmp) {
        return bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
    }

    private static void assertColour(int expected, int actual) {
        // Each channel may differ by under 24 to allow for JPEG compression; the message shows the
        // actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    @Test
    public void openingPreparesTheSelectedPhotosWithSongAndPlays() throws Exception {
        // A non-media file beside the song must not stop the music from being found.
        song.getParentFile().mkdirs(); // beside the song, a file that is no media
        Files.write(new File(song.getParentFile(), "notes.txt").toPath(), new byte[]{1, 2, 3});
        open(true);
        vidzyPhotoMovie movie = a.presenter.player.photoMovie;
        assertEquals(3, movie.segments.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(paths.get(i), movie.segments.get(i).photo.path);
            // With no transition chosen, every segment uses HORIZONTAL_TRANS.
            assertEquals(vidzyPhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANS, movie.segments.get(i).type);
        }
        assertTrue(song.length() > 1000);
        assertEquals(song.getPath(), a.presenter.musicUri.getPath());
        assertEquals("[started]", events.toString());
        assertMusic(song.getPath());
        play(1000);
        // One second of looper time should put elapsed near 1000 ms; a 100 ms margin allows for
        // tick spacing.
        assertTrue("elapsed " + lastElapsed, lastElapsed >= 900 && lastElapsed <= 1100);
    }

    @Test
    public void movieLoopsAtItsEndWithTheMusic() throws Exception {
        open(true);
        // 7600 ms is just past the movie's 7500 ms, so it ends, starts again, and is under 300 ms
        // into the new loop; the music keeps playing.
        play(7600); // 3 photos x 2.5 s
        assertEquals("[started, ended, started]", events.toString());
        assertTrue("elapsed " + lastElapsed, lastElapsed < 300);
        assertTrue(music().isPlaying());
    }

    @Test
    public void tapPausesAndResumesAndLeavingTheScreenToo() throws Exception {
        open(true);
        a.glTextureView.performClick();
        assertEquals(View.VISIBLE, a.playPauseButton.getVisibility());
        // A tap pauses (state 4) and shows the play button; elapsed then stays frozen through a
        // second of looper time.
        assertEquals(4, a.presenter.player.state);
        assertFalse(music().isPlaying());
        int at = lastElapsed;
        play(1000);
        assertEquals(at, lastElapsed);
        a.glTextureView.performClick();
        assertEquals(View.GONE, a.playPauseButton.getVisibility());
        assertEquals(3, a.presenter.player.state);
        assertTrue(music().isPlaying());
        play(500);
        assertTrue(lastElapsed > at);

        // Stopping the activity pauses both the GL thread and the player; restarting resumes both.
        // Each resume is logged as "started".
        controller.pause().stop();
        assertTrue(a.glTextureView.glThread.paused);
        assertEquals(4, a.presenter.player.state);
        assertFalse(music().isPlaying());
        controller.restart().resume();
        assertFalse(a.glTextureView.glThread.paused);
        assertEquals(3, a.presenter.player.state);
        assertTrue(music().isPlaying());
        assertEquals("[started, paused, started, paused, started]", events.toString());
    }

    @Test
    public void choosingATransitionRebuildsTheMovieAndPlaysIt() throws Exception {
        open(true);
        vidzyPhotoMovie before = a.presenter.movie;
        // Index 2 of the transition menu is the Window entry.
        menuItem(a.transferView, 2).performClick(); // "Window"
        prepared();
        vidzyPhotoMovie movie = a.presenter.player.photoMovie;
        assertNotSame(before, movie);
        // The movie is rebuilt with the same photo source and plays from the start: 300 ms of play
        // lands between 250 and 500 ms.
        assertSame(before.photoSource, movie.photoSource);
        assertEquals(vidzyPhotoMovieFactory.PhotoMovieType.WINDOW, a.presenter.movieType);
        assertEquals(vidzyPhotoMovieFactory.PhotoMovieType.WINDOW, movie.segments.get(2).type);
        assertEquals(3, a.presenter.player.state);
        assertMusic(song.getPath());
        play(300);
        assertTrue("elapsed " + lastElapsed, lastElapsed >= 250 && lastElapsed < 500);
    }

    @Test
    public void filterGoesToTheRendererAndIntoTheSavedVideo() throws Exception {
        open(true);
        // The filter tab swaps the visible panel and tab row; index 1 of its list is BlackWhite,
        // which becomes the renderer's GRAY filter.
        a.bottomView.findViewById(R.id.movie_tab_filter).performClick();
        assertEquals(View.VISIBLE, a.filterView.getVisibility());
        assertEquals(View.GONE, a.transferView.getVisibility());
        assertEquals(View.VISIBLE, a.secondTab.getVisibility());
        assertEquals(View.GONE, a.firstTab.getVisibility());
        menuItem(a.filterView, 1).performClick(); // "BlackWhite"
        assertEquals(FilterType.GRAY, a.presenter.renderer.filter);
        save();
        File saved = a.presenter.outputFile;
        for (Bitmap frame : frames(saved)) {
            int c = centre(frame);
            // A grey frame has red, green and blue within 12 of each other, and red above 20 rules
            // out an all-black frame.
            assertTrue(Integer.toHexString(c), Color.red(c) > 20 && Math.abs(Color.red(c) - Color.green(c)) < 12
                    && Math.abs(Color.green(c) - Color.blue(c)) < 12);
        }
    }

    @Test
    public void musicButtonsOpenThePickersAndTheResultBecomesTheMusic() throws Exception {
        open(true);
        a.bottomView.findViewById(R.id.movie_tab_music).performClick();
        assertEquals(View.VISIBLE, a.thirdTab.getVisibility());
        ShadowActivity sa = shadowOf(a);
        // All three pickers use the same request code, so the last one's intent can stand for any
        // of them when the result is delivered.
        int[] ids = {R.id.music_default, R.id.music_online, R.id.music_storage};
        Class<?>[] pickers = {DefaultMusicActivity.class, NewOnlnieMusicActivity.class, StorageMusicActivity.class};
        ShadowActivity.IntentForResult last = null;
        for (int i = 0; i < 3; i++) {
            a.findViewById(ids[i]).performClick();
            last = sa.getNextStartedActivityForResult();
            assertEquals(pickers[i].getName(), last.intent.getComponent().getClassName());
            assertEquals(234, last.requestCode);
        }
        File tune = DeviceHost.addAudio("Music", "tune.mp3", 3000);
        MusicData chosen = new MusicData();
        chosen.filePath = tune.getPath();
        // The result intent carries nothing; the screen reads the chosen song from the
        // application's selectedSong.
        vidzyMyApplication.instance.selectedSong = chosen;
        sa.receiveResult(last.intent, Activity.RESULT_OK, new Intent());
        assertEquals(tune.getPath(), a.presenter.musicUri.getPath());
        assertMusic(tune.getPath());
    }

    @Test
    public void nextSavesOneFramePerPhotoAndOpensShare() throws Exception {
        open(true);
        Dialog dialog = save();
        // The dialog's text and bar both end at 100.
        assertEquals("100", ((TextView) dialog.findViewById(R.id.progrscount)).getText().toString());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.pb)).getProgress());
        // Exactly one file matching photo_movie_ plus a timestamp made of digit groups must exist,
        // in Download/Music Video Maker.
        File[] files = vidzyGlob.appDir.listFiles((d, n) -> n.matches("photo_movie_\\d{4}(_\\d\\d){5}\\.mp4"));
        assertEquals(1, files.length);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Download/Music Video Maker"), files[0].getParentFile());
        List<Bitmap> frames = frames(files[0]);
        assertEquals(3, frames.size());
        for (int i = 0; i < 3; i++) {
            // One frame per photo, each as wide as the preview rounded up to even; a 401-pixel
            // width gives 402.
            assertEquals(a.glTextureView.getWidth() + (a.glTextureView.getWidth() & 1), frames.get(i).getWidth());
            // Each frame's centre must match the colour built from that photo's file-name hash,
            // with the alpha forced to opaque.
            assertColour(0xff000000 | (NAMES[i].hashCode() & 0xffffff), centre(frames.get(i)));
        }
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(vidzyShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(files[0].getPath(), share.getStringExtra("path"));
        try (android.database.Cursor c = a.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                "_data=?", new String[]{files[0].getPath()}, null)) {
            // The saved video must also be in the media store, found by its path.
            assertEquals(1, c.getCount()); // scanned into the media store
        }
    }

    @Test
    public void saveThatCannotRenderClosesTheDialogWithAToastAndNoShare() throws Exception {
        open(false); // never laid out: the preview has no size to record at
        save();
        assertEquals("Saving the video failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // After the failed save the player is back in state 3, the playing state prepared() waits
        // for.
        assertEquals(3, a.presenter.player.state);
    }

    @Test
    public void backShowsTheLeaveDialogStayHidesItGoBackCloses() throws Exception {
        open(true);
        a.backButton.performClick();
        // Back, by button or system key, only shows the leave panel; Stay hides it and Go back
        // finishes.
        assertEquals(View.VISIBLE, a.backDialog.getVisibility());
        a.stayHereText.performClick();
        assertEquals(View.GONE, a.backDialog.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.backDialog.getVisibility());
        a.goBackText.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void photosThatCannotLoadReportAnErrorAndNeverPlay() throws Exception {
        for (String p : paths) {
            new File(p).delete();
        }
        open(true);
        // With every photo deleted, prepare ends at -1. Taps then do nothing, no callback fires,
        // and elapsed stays at its -1 start.
        assertEquals(-1, a.presenter.player.state);
        a.glTextureView.performClick();
        a.glTextureView.performClick();
        play(1000);
        assertTrue(events.isEmpty());
        assertEquals(-1, lastElapsed);
    }
}
