/*
 * Robolectric tests for vidzyShareActivity opened on a 7 s video: playback and its time ticker,
 * pause and seek controls, the share buttons and the ways out. setUp sets the rated flag so no
 * rate dialog covers the screen. The video view is a shadow, so the tests drive it by hand.
 * prepared feeds it a player's duration and fires its prepared listener, seekTo moves its play
 * position, and tick lets the ticker run.
 */
package com.milanix.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import com.milanix.video.host.DeviceHost;
import com.milanix.video.vidzy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The share screen as the editors open it: extra "path" = a saved video (7 s). */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private File video;

    @Before
    public void setUp() {
        video = DeviceHost.addVideo("Download/Music Video Maker/video", "saved.mp4", 7000, 640, 360);
        // rated already: the screen shows no rate dialog (RateDialogTest covers it)
        RuntimeEnvironment.getApplication().getSharedPreferences("theme", Context.MODE_PRIVATE).edit().putBoolean("rateus", true).commit();
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private vidzyShareActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), vidzyShareActivity.class).putExtra("path", video.getPath());
        return Robolectric.buildActivity(vidzyShareActivity.class, intent).setup().get();
    }

    /** The media framework's side: the video view's player is prepared for the file. */
    private static MediaPlayer prepared(vidzyShareActivity a) throws Exception {
        // The player is prepared from the view's own path, so its duration is the file's 7000 ms;
        // passing that to the view and to the activity's listener sets the end label and the bar
        // max.
        ShadowVideoView view = shadowOf(a.videoView);
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(view.getVideoPath());
        mp.prepare();
        view.setDuration(mp.getDuration());
        view.getOnPreparedListener().onPrepared(mp);
        return mp;
    }

    private static void tick() {
        // 250 ms of main-looper time, which these tests rely on for at least one ticker update.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
    }

    @Test
    public void openingWithPathPlaysAndTimerAdvances() throws Exception {
        vidzyShareActivity a = open();
        assertEquals(video.getPath(), shadowOf(a.videoView).getVideoPath());
        assertTrue(a.videoView.isPlaying());
        prepared(a);
        assertEquals("00:07", a.timerEndText.getText().toString());
        assertEquals(7000, a.seekBar.getMax());
        a.videoView.seekTo(3000); // the shadow's play position moves only by seekTo: playback reached 3 s
        tick();
        assertEquals("00:03", a.timerText.getText().toString());
        assertEquals(3000, a.seekBar.getProgress());
    }

    @Test
    public void openingWithoutPathShowsTheScreenWithNothingPlaying() {
        vidzyShareActivity a = Robolectric.buildActivity(vidzyShareActivity.class).setup().get();
        assertFalse(a.isFinishing());
        assertFalse(a.videoView.isPlaying());
    }

    @Test
    public void tapPausesAndResumesAndSeekBarSeeks() throws Exception {
        vidzyShareActivity a = open();
        prepared(a);
        // Playback starts on open, so the pause icon is hidden after 600 ms; it reappears once a
        // tap on the video area pauses playback.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the icon has faded out
        assertEquals(View.INVISIBLE, a.pauseButton.getVisibility());
        a.findViewById(R.id.pcpe_click_video).performClick();
        assertFalse(a.videoView.isPlaying());
        tick();
        assertEquals(View.VISIBLE, a.pauseButton.getVisibility());
        // drag while paused: seeks there, and the ticker stays stopped
        SeekBar bar = a.seekBar;
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        // The listener is called by hand around setProgress to act as a drag, since setProgress
        // alone reports the change as not from the user.
        l.onStartTrackingTouch(bar);
        bar.setProgress(5000);
        l.onStopTrackingTouch(bar);
        assertEquals(5000, a.videoView.getCurrentPosition());
        tick();
        // The label still reads 00:00 after the seek to 5000, which shows the ticker is not
        // running while paused.
        assertEquals("00:00", a.timerText.getText().toString());
        a.pauseButton.performClick();
        assertTrue(a.videoView.isPlaying());
        tick();
        // After resuming, one tick moves the label to the 5 s position the drag reached.
        assertEquals("00:05", a.timerText.getText().toString());
        a.videoView.performClick();
        assertFalse(a.videoView.isPlaying());
    }

    @Test
    public void completionStopsTickerAtFullDuration() throws Exception {
        vidzyShareActivity a = open();
        // Completion is fired with the prepared player, and the label jumps to the full 00:07.
        shadowOf(a.videoView).getOnCompletionListener().onCompletion(prepared(a));
        assertEquals("00:07", a.timerText.getText().toString());
        a.videoView.seekTo(1000);
        tick();
        // A later seek and tick leave 00:07 in place, so completion stopped the ticker.
        assertEquals("00:07", a.timerText.getText().toString());
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Registers the package as installed, so the matching share button targets it instead of
        // asking for an install.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static Intent sent(vidzyShareActivity a, int id) {
        a.findViewById(id).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.milanix.video.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/saved.mp4"));
        assertEquals(a.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(a.getString(R.string.sharemsg)));
        return send;
    }

    @Test
    public void shareButtonsSendToThatAppOrAskToInstall() {
        vidzyShareActivity a = open();
        a.findViewById(R.id.pcpe_instagram).performClick();
        // Nothing is installed yet, so that button only shows a toast and starts nothing.
        assertEquals("Please Install Instagram", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        int[] ids = {R.id.pcpe_fb, R.id.pcpe_whatsapp, R.id.pcpe_instagram};
        String[] pkgs = {"com.facebook.katana", "com.whatsapp", "com.instagram.android"};
        for (int i = 0; i < ids.length; i++) {
            install(pkgs[i]);
            // Each app is installed just before its button is tapped, and the send intent must
            // name that package.
            assertEquals(pkgs[i], sent(a, ids[i]).getPackage());
        }
        // Share-all sets no package, leaving the choice to the chooser among every app that
        // accepts the intent.
        assertNull(sent(a, R.id.pcpe_shareall).getPackage());
    }

    @Test
    public void homeOpensMainAndBackCloses() {
        vidzyShareActivity a = open();
        a.findViewById(R.id.home).performClick();
        // Home starts the main screen and finishes this one; the back button and the back key only
        // finish it.
        assertEquals(vidzyMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        vidzyShareActivity b = open();
        b.findViewById(R.id.back_share).performClick();
        assertTrue(b.isFinishing());
        vidzyShareActivity c = open();
        c.onBackPressed(); // the back key
        assertTrue(c.isFinishing());
    }
}
