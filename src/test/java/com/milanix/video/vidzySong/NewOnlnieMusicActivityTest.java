/*
 * Checks the online music picker against the local MusicServer, whose base URL goes to the
 * activity through the vidzy.music.url system property. The tests cover the offline state and the
 * reload view shown for an error reply or an unreachable server. They also cover holding the
 * pages' AsyncTask loads back while pages change, and the full path of listing, downloading into
 * Downloads, playing and picking a song. pageList finds a category's list by the fragment's
 * "param1" argument. It returns null while that page has no view, which lets the tests wait for
 * pages to be created or torn down.
 */
package com.milanix.video.vidzySong;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.video.host.DeviceHost;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGlob;
import com.milanix.video.vidzyMyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.MusicServer;

import static com.milanix.video.vidzySong.MusicScreens.row;
import static com.milanix.video.vidzySong.MusicScreens.shown;
import static com.milanix.video.vidzySong.MusicScreens.tap;
import static com.milanix.video.vidzySong.MusicScreens.text;
import static com.milanix.video.vidzySong.MusicScreens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewOnlnieMusicActivityTest {
    @Test
    public void offlineShowsReloadAndReloadToasts() {
        // With the device reported offline, the activity shows the reload layout instead of
        // loading. A reload tap only shows the connection toast.
        DeviceHost.setOnline(false);
        NewOnlnieMusicActivity activity = Robolectric.buildActivity(NewOnlnieMusicActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reload_layout).getVisibility());
        activity.findViewById(R.id.reload).performClick();
        assertEquals("Please Connect Your Internet Connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrorReplyOrNoServerShowsReload() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so the second URL always fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The first URL reaches the server on a path that gives an error reply. The second reaches
        // no server at all. Both must end with reload shown and the loading indicator gone.
        for (String url : new String[]{MusicServer.start() + "none/", "http://127.0.0.1:" + closedPort + "/"}) {
            System.setProperty("vidzy.music.url", url);
            NewOnlnieMusicActivity activity = Robolectric.buildActivity(NewOnlnieMusicActivity.class).setup().get();
            waitFor(() -> activity.reloadLayout.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.loadingIndicator.getVisibility());
        }
        MusicServer.start(); // the stand-in's address again, for the tests after this one
    }

    @Test
    public void aPageShownAgainBeforeItsListLoadedListsOnceAndAnEmptyPageSearches() throws Exception {
        // Hold the pages' list tasks back, as a busy device may, while the pages change.
        List<Runnable> loads = new ArrayList<>();
        // Each AsyncTask runnable is queued in loads instead of being executed, so the list loads
        // only run when the test runs them.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        MusicServer.start();
        NewOnlnieMusicActivity activity = Robolectric.buildActivity(NewOnlnieMusicActivity.class).setup().get();
        waitFor(() -> activity.tabLayout.getTabCount() > 0);
        activity.viewPager.setCurrentItem(2, false);
        // Moving two pages away removes Popular's fragment view while its first load is still
        // queued.
        waitFor(() -> pageList(activity, "Popular") == null);
        activity.viewPager.setCurrentItem(0, false);
        waitFor(() -> pageList(activity, "Popular") != null);
        // Both queued loads, from the first view and from the re-created one, run now. The check
        // that follows expects the two served songs to appear once, not four times.
        loads.forEach(Runnable::run);
        loads.clear();
        waitFor(() -> pageList(activity, "Popular").getAdapter() != null);
        assertEquals(2, pageList(activity, "Popular").getAdapter().getItemCount());

        // Festival has no musics, so its page has no list adapter.
        activity.viewPager.setCurrentItem(2, false);
        waitFor(() -> pageList(activity, "Festival") != null);
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // An empty category shows this toast and leaves its list without an adapter.
        assertEquals("No Music found in device\nPlease add milanix in sdCard", ShadowToast.getTextOfLatestToast());
        ((SearchView) activity.toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("beat", false);
    }

    @Test
    public void onlineListsDownloadsPlaysAndPicks() throws Exception {
        MusicServer.start();
        NewOnlnieMusicActivity activity = Robolectric.buildActivity(NewOnlnieMusicActivity.class).setup().get();
        waitFor(() -> activity.tabLayout.getTabCount() > 0);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            tabs.add(activity.tabLayout.getTabAt(i).getText().toString());
        }
        // The tabs come from the server in this fixed order, with Popular first, so its page is
        // the one shown at the start.
        assertEquals(Arrays.asList("Popular", "Birthday", "Festival", "Dialogue", "Ringtone", "Devotional"), tabs);

        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> (list[0] = pageList(activity, "Popular")) != null && list[0].getAdapter() != null);
        assertEquals(2, list[0].getAdapter().getItemCount());
        assertEquals("Happy Beat.mp3", text(row(list[0], 0), R.id.mp3file));
        assertEquals("Morning Tune.mp3", text(row(list[0], 1), R.id.mp3file));
        // A song not yet downloaded shows the download icon on its row.
        assertTrue(shown(row(list[0], 0), R.id.download));

        // Downloads are saved under Downloads/Music Video Maker/music, keeping the served file
        // name.
        File song = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Music Video Maker/music/Happy Beat.mp3");
        tap(row(list[0], 0), R.id.muscionline_layout);
        waitFor(() -> song.exists() && shown(row(list[0], 0), R.id.done_music));
        // The saved file must match the served copy, read from the stubs directory relative to the
        // working directory.
        byte[] served = Files.readAllBytes(Paths.get("stubs/stubserver/music/Popular/Happy Beat.mp3"));
        assertArrayEquals(served, Files.readAllBytes(song.toPath()));
        assertFalse(shown(row(list[0], 0), R.id.download));
        assertEquals("Download Successfully", ShadowToast.getTextOfLatestToast());

        // A tap on a downloaded row plays it, so its duration is registered before the tap.
        DeviceHost.knowMedia(song.getPath(), 1_500);
        tap(row(list[0], 0), R.id.muscionline_layout);
        // The player here is a static field of OnlineCategoryFragment, not a field of the
        // activity.
        assertTrue(OnlineCategoryFragment.mediaPlayer.isPlaying());
        assertTrue(shown(row(list[0], 0), R.id.img_paly));

        File temp = new File(vidzyGlob.tempAudioFile, "temp.mp3");
        // done_music copies the song to temp.mp3 and takes the selected song's 1,500 ms duration
        // from that copy.
        DeviceHost.knowMedia(temp.getPath(), 1_500);
        tap(row(list[0], 0), R.id.done_music);
        assertArrayEquals(served, Files.readAllBytes(temp.toPath()));
        assertEquals(temp.getPath(), vidzyMyApplication.instance.selectedSong.filePath);
        assertEquals(1_500, vidzyMyApplication.instance.selectedSong.duration);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    private static RecyclerView pageList(NewOnlnieMusicActivity activity, String category) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The fragment's root view is its RecyclerView. A fragment without a view is skipped,
            // so null means the page is not created or its view is gone.
            if (category.equals(fragment.getArguments().getString("param1")) && fragment.getView() != null) {
                return (RecyclerView) fragment.getView();
            }
        }
        return null;
    }
}
