/*
 * Exercises the video listing screen against videos that DeviceHost places in the device's media
 * store. It checks the folder tab, the flat list tab, search, sorting and how the sort is saved,
 * and the long-press rename, delete and share actions, and that a tap opens the trimmer. Every
 * test first calls open, which waits until the background media-store load has filled both tabs.
 * After that the helpers read adapter items and rows straight from the fragments. Later checks use
 * await, because each action reloads the list asynchronously and only the main looper delivers the
 * result.
 */
package com.milanix.video.vidzyGallery.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.milanix.video.host.DeviceHost;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGallery.adapters.vidzyFolderListAdapter;
import com.milanix.video.vidzyvideocutter.TrimVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoListingActivityTest {

    /** Runs the main looper until done holds (the media store load runs on a loader thread). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The loop allows at most 300 rounds. Each round sleeps 10 ms of real time so the loader
        // thread can progress, then drains the main looper so its result reaches the adapters.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // When the budget runs out, the loop just ends, and this assert turns the timeout into a
        // test failure.
        assertTrue(done.getAsBoolean());
    }

    /**
     * setup() takes the activity through create, start and resume. The fragments and the search
     * view only exist once the load finishes, so open waits for them and for the exact video
     * count.
     */
    static vidzyVideoListingActivity open(int videos) throws InterruptedException {
        vidzyVideoListingActivity activity = Robolectric.buildActivity(vidzyVideoListingActivity.class).setup().get();
        // Matching the count, not just a non-empty adapter, keeps a test from reading a list that
        // is only partly loaded.
        await(() -> activity.listFragment != null && activity.folderFragment != null && activity.view.searchView != null
                && activity.listFragment.adapter.getCount() == videos);
        return activity;
    }

    /**
     * Returns the list tab's file names, in adapter order, joined by commas. For example, paths in
     * Movies for c, a and b give "c.mp4,a.mp4,b.mp4", which is the form the order assertions
     * compare against.
     */
    static String names(vidzyVideoListingActivity activity) {
        List<String> names = new ArrayList<>();
        for (String path : activity.listFragment.adapter.items) {
            names.add(new File(path).getName());
        }
        return String.join(",", names);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Overwrites only the SIZE column of the media-store row whose _data equals the file path. The
     * sizes the screen shows and sorts by come from this column, not from the bytes on disk.
     */
    static void setSize(File video, long size) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.SIZE, size);
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().update(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, "_data=?", new String[]{video.getPath()});
    }

    /** Long-presses the video's row in the list tab and picks option in its menu. */
    static void longPress(vidzyVideoListingActivity activity, String name, int option) {
        ListView list = activity.listFragment.listView;
        // The position is the name's index in the current adapter order, so the name must already
        // be listed.
        int position = java.util.Arrays.asList(names(activity).split(",")).indexOf(name);
        View row = list.getAdapter().getView(position, null, list);
        // The listener is called directly with a freshly built row. Its true return shows it
        // consumed the long press and opened a popup.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, position, position));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The item is picked through the shadow's click listener on the most recent popup. The
        // idle then runs whatever the action posts, such as showing its dialog.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(option));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds two videos in Movies and one in DCIM/Camera, so the folder tab gets two groups, with
     * Movies holding two children.
     */
    @Test
    public void foldersTabCountsAndDescribesVideosAndListTabShowsEvery() throws Exception {
        File a = DeviceHost.addVideo("Movies", "a.mp4", 3725000, 1280, 720);
        File b = DeviceHost.addVideo("Movies", "b.mp4", 59000, 640, 480);
        DeviceHost.addVideo("DCIM/Camera", "c.mp4", 1000, 320, 240);
        setSize(b, 3_000_000_000L);
        vidzyVideoListingActivity activity = open(3);

        vidzyFolderListAdapter folders = activity.folderFragment.adapter;
        assertEquals(2, folders.getGroupCount());
        // Groups are looked up by their parent-directory path, since group order is not asserted.
        int movies = folders.folderNames.indexOf(a.getParent());
        View group = folders.getGroupView(movies, false, null, activity.folderFragment.listView);
        assertEquals("Movies", text(group, R.id.parent_txt));
        assertEquals("2", text(group, R.id.videoCount));
        // The group's path line shows the folder's parent directory, not the folder itself.
        assertEquals(a.getParentFile().getParent(), text(group, R.id.folder_path));
        View child = folders.getChildView(movies, folders.folderChildren.get(a.getParent()).indexOf(a.getPath()), false, null,
                activity.folderFragment.listView);
        assertEquals("a.mp4", text(child, R.id.VideoTitleNew));
        assertEquals("4.0 KB", text(child, R.id.VideoSizeNew));
        assertEquals("1280x720", text(child, R.id.VideoResolutionNew));
        // The third argument of addVideo is a duration in ms, as the trimmer test confirms.
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s, and it is shown unpadded as 1:2:5.
        assertEquals("1:2:5", text(child, R.id.VideoDurationNew));

        ListView list = activity.listFragment.listView;
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(activity.listFragment.adapter.items.indexOf(a.getPath()), null, list);
        assertEquals("a.mp4", text(row, R.id.VideoTitleNew));
        // The list tab writes the resolution with a capital X, unlike the folder child's
        // "1280x720".
        assertEquals("1280X720", text(row, R.id.VideoResolutionNew));
        row = list.getAdapter().getView(activity.listFragment.adapter.items.indexOf(b.getPath()), null, list);
        // 3,000,000,000 / 1024³ ≈ 2.79, so sizes are scaled by 1024 and rounded to one decimal,
        // giving 2.8 GB.
        assertEquals("2.8 GB", text(row, R.id.VideoSizeNew));
    }

    @Test
    public void searchNarrowsBothTabsByFileNameAndClearingShowsAll() throws Exception {
        DeviceHost.addVideo("Movies", "Trip.mp4", 1000, 320, 240);
        DeviceHost.addVideo("Movies", "party.mp4", 1000, 320, 240);
        DeviceHost.addVideo("DCIM/Camera", "trip2.mp4", 1000, 320, 240);
        vidzyVideoListingActivity activity = open(3);

        // The match ignores case: "TRIP" keeps Trip.mp4 and trip2.mp4 and drops party.mp4. Each
        // surviving video is in its own folder, so both groups stay and each has one child.
        activity.view.searchView.setQuery("TRIP", false);
        assertEquals(2, activity.listFragment.listView.getAdapter().getCount());
        assertFalse(names(activity).contains("party"));
        assertEquals(2, activity.folderFragment.adapter.getGroupCount());
        assertEquals(1, activity.folderFragment.adapter.getChildrenCount(0));

        // the folder's name does not match, only the file's
        activity.view.searchView.setQuery("movies", false);
        assertEquals(0, activity.listFragment.adapter.getCount());
        assertEquals(0, activity.folderFragment.adapter.getGroupCount());

        // An empty query brings back every video and both folders.
        activity.view.searchView.setQuery("", false);
        assertEquals(3, activity.listFragment.adapter.getCount());
        assertEquals(2, activity.folderFragment.adapter.getGroupCount());
    }

    @Test
    public void eachSortItemReordersTheListsAndIsRememberedOnReopen() throws Exception {
        // Insertion order b, a, c is the date order. The media-store sizes a=3000, b=1000, c=2000
        // give a size order that differs from both name order and date order.
        File b = DeviceHost.addVideo("Movies", "b.mp4", 1000, 320, 240);
        File a = DeviceHost.addVideo("Movies", "a.mp4", 1000, 320, 240);
        File c = DeviceHost.addVideo("Movies", "c.mp4", 1000, 320, 240);
        setSize(a, 3000);
        setSize(b, 1000);
        setSize(c, 2000);
        vidzyVideoListingActivity activity = open(3);
        // With no saved sort, the list opens newest first, the same as date descending, which is
        // "c,a,b" in the table below.
        assertEquals("c.mp4,a.mp4,b.mp4", names(activity));

        int[] items = {R.id.sort_name_asc, R.id.sort_name_dsc, R.id.sort_date_asc, R.id.sort_date_dsc, R.id.sort_size_asc, R.id.sort_size_dsc};
        // Each entry matches the menu item at the same index. The saved sort_type is that index,
        // running from 0 for name ascending to 5 for size descending.
        String[] orders = {"a,b,c", "c,b,a", "b,a,c", "c,a,b", "b,c,a", "a,c,b"};
        for (int i = 0; i < items.length; i++) {
            // Turns "a,b,c" into "a.mp4,b.mp4,c.mp4" so it can be compared with names().
            String order = orders[i].replace(",", ".mp4,") + ".mp4";
            MenuItem item = activity.view.toolbar.getMenu().findItem(items[i]);
            activity.onOptionsItemSelected(item);
            assertTrue(item.isChecked());
            await(() -> names(activity).equals(order));
            // All three videos are in Movies, so the folder tab's children for Movies must be in
            // exactly the list tab's order.
            assertEquals(activity.listFragment.adapter.items, activity.folderFragment.adapter.folderChildren.get(a.getParent()));
            assertEquals(i, PreferenceManager.getDefaultSharedPreferences(activity).getInt("sort_type", -1));
        }

        // an item that is no sort leaves the sort as it is
        activity.onOptionsItemSelected(activity.view.toolbar.getMenu().findItem(R.id.action_settings));
        // A fresh activity reads sort_type 5 back. It lists by size descending, a=3000, c=2000,
        // b=1000, and checks the matching menu item.
        vidzyVideoListingActivity reopened = open(3);
        assertEquals("a.mp4,c.mp4,b.mp4", names(reopened));
        assertTrue(reopened.view.toolbar.getMenu().findItem(R.id.sort_size_dsc).isChecked());
    }

    @Test
    public void activeSearchStaysAppliedWhenTheListReloads() throws Exception {
        DeviceHost.addVideo("Movies", "a1.mp4", 1000, 320, 240);
        DeviceHost.addVideo("Movies", "b.mp4", 1000, 320, 240);
        DeviceHost.addVideo("Movies", "a2.mp4", 1000, 320, 240);
        vidzyVideoListingActivity activity = open(3);
        activity.view.searchView.setQuery("a", false);
        // Before any sort is picked, the filter keeps the newest-first order, so a2 comes before
        // a1.
        assertEquals("a2.mp4,a1.mp4", names(activity));
        activity.onOptionsItemSelected(activity.view.toolbar.getMenu().findItem(R.id.sort_name_asc));
        // The sort's reload goes through the filter again, so b.mp4 stays hidden in both tabs.
        await(() -> names(activity).equals("a1.mp4,a2.mp4"));
        assertEquals(2, activity.folderFragment.adapter.getChildrenCount(0));

        // typed before the first load has finished, the query applies once the list comes
        PausedExecutorService loads = new PausedExecutorService();
        // AsyncTask work goes to this paused executor, so the first media-store load of the next
        // activity does not run until runAll.
        ShadowPausedAsyncTask.overrideExecutor(loads);
        vidzyVideoListingActivity early = Robolectric.buildActivity(vidzyVideoListingActivity.class).setup().get();
        early.view.searchView.setQuery("a", false);
        loads.runAll();
        await(() -> early.listFragment != null && early.listFragment.adapter.getCount() == 2);
        // Preferences are shared within the test, so the sort_name_asc choice made above also
        // orders this second activity's list.
        assertEquals("a1.mp4,a2.mp4", names(early));
    }

    @Test
    public void renameKeepsFolderAndExtensionAndUpdatesRowAndList() throws Exception {
        File taken = DeviceHost.addVideo("Movies", "taken.mp4", 1000, 320, 240);
        File video = DeviceHost.addVideo("Movies", "clip.final.mp4", 1000, 320, 240);
        vidzyVideoListingActivity activity = open(2);

        longPress(activity, "clip.final.mp4", R.id.long_press_menu_rename);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.rename_edit_text);
        // The edit field drops only the last extension, so "clip.final.mp4" starts as
        // "clip.final".
        assertEquals("clip.final", name.getText().toString());
        name.setText("taken");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Renaming to a name that already exists in the folder leaves both files as they were.
        assertTrue(video.exists());
        assertTrue(taken.exists());

        longPress(activity, "clip.final.mp4", R.id.long_press_menu_rename);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        name = dialog.findViewById(R.id.rename_edit_text);
        name.setText("holiday");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The new name gets the old extension and stays in the same folder.
        File renamed = new File(video.getParentFile(), "holiday.mp4");
        assertTrue(renamed.exists());
        assertFalse(video.exists());
        // The media-store row is found by its new _data path, and its display name must follow the
        // rename.
        try (Cursor row = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_display_name"}, "_data=?", new String[]{renamed.getPath()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("holiday.mp4", row.getString(0));
        }
        // The list reloads asynchronously, so the renamed row is awaited rather than read at once.
        await(() -> names(activity).equals("holiday.mp4,taken.mp4"));
    }

    @Test
    public void deleteAsksThenRemovesFileRowAndEmptyFolder() throws Exception {
        DeviceHost.addVideo("Movies", "a.mp4", 1000, 320, 240);
        File c = DeviceHost.addVideo("DCIM/Camera", "c.mp4", 1000, 320, 240);
        vidzyVideoListingActivity activity = open(2);

        longPress(activity, "c.mp4", R.id.long_press_menu_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation message ends with the video's full path. The file must still exist
        // until the positive button is pressed.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().endsWith(c.getPath()));
        assertTrue(c.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(c.exists());
        try (Cursor rows = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, "_data=?", new String[]{c.getPath()}, null)) {
            // Deleting removes the media-store row as well as the file.
            assertEquals(0, rows.getCount());
        }
        // DCIM/Camera had no other video, so its group disappears and only Movies is left.
        await(() -> names(activity).equals("a.mp4") && activity.folderFragment.adapter.getGroupCount() == 1);
    }

    @Test
    public void shareOpensChooserWithTheVideosContentUri() throws Exception {
        File a = DeviceHost.addVideo("Movies", "a.mp4", 1000, 320, 240);
        vidzyVideoListingActivity activity = open(1);

        longPress(activity, "a.mp4", R.id.long_press_menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The stream URI is resolved through the content resolver. Getting the file's path back
        // from _data shows it is a media-store content URI, not a file URI.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (Cursor row = activity.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(a.getPath(), row.getString(0));
        }
    }

    @Test
    public void tapOpensTrimmerWithPathAndDuration() throws Exception {
        File a = DeviceHost.addVideo("Movies", "a.mp4", 8000, 320, 240);
        vidzyVideoListingActivity activity = open(1);

        ListView list = activity.listFragment.listView;
        // A normal item click on row 0 starts TrimVideoActivity. It passes the path as result_file
        // and the media-store duration, 8000 ms here, as duration.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent trim = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrimVideoActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(a.getPath(), trim.getStringExtra("result_file"));
        assertEquals(8000, trim.getLongExtra("duration", -1));

        // the folder tab opens it the same way
        activity.folderFragment.listView.expandGroup(0);
        // After the group is expanded, flat position 0 is the group header and position 1 is its
        // first video.
        activity.folderFragment.listView.performItemClick(null, 1, 0);
        assertEquals(a.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("result_file"));
    }
}
