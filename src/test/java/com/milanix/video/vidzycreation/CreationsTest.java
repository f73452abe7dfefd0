/*
 * Tests the creations screen, whose two tabs list saved videos and saved photos from the app's
 * download folders, seeded through DeviceHost. open() builds the activity, keeps it and its
 * controller in fields, and returns the fragment of the requested tab. The other helpers then
 * drive the popup menus, alert dialogs and share intents it raises. The tests cover sort order,
 * empty views, play, share, rename and delete, including deletes that shift row positions and a
 * screen closed right after a delete.
 */
package com.milanix.video.vidzycreation;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.video.host.DeviceHost;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyImageShareActivity;
import com.milanix.video.vidzyShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class CreationsTest {
    static final String VIDEOS = "Download/Music Video Maker", PHOTOS = VIDEOS + "/Photo";
    vidzyCreationActivity activity;
    ActivityController<vidzyCreationActivity> controller;

    <T extends Fragment> T open(Class<T> tab) {
        // Each call builds a new activity and replaces the fields, so sent() and later checks read
        // from the screen opened last.
        controller = Robolectric.buildActivity(vidzyCreationActivity.class).setup();
        activity = controller.get();
        idle();
        // Both tab fragments live in one fragment manager; the first fragment of the requested
        // class is returned, and a missing one fails the test with the class as message.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return tab.cast(f);
        }
        throw new AssertionError(tab);
    }

    static void idle() {
        // Runs main-looper work due within the next second, enough for reloads posted after a
        // delete or rename.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static <H> H holder(RecyclerView rv, int position) {
        // Unchecked cast to whatever holder type the caller assigns to; null if the row is not
        // bound.
        return (H) rv.findViewHolderForAdapterPosition(position);
    }

    static void menu(int id) {
        // Calls the latest popup's click listener directly with the item, so the popup never has
        // to be shown or clicked on screen; the same popup stays latest and can be reused for a
        // second choice.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(int which) {
        // After the click the main looper is drained so the dialog's handler, and anything it
        // posts, has run before the next assert.
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent sent(String type, File file) {
        // The screen must start a chooser that wraps an ACTION_SEND intent; the stream is a
        // FileProvider URI whose path ends in the shared file's name.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.milanix.video.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/" + file.getName()));
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.sharemsg)));
        return send;
    }

    static String[] names(VideoListActivity tab) {
        // Builds one "name duration date" string per row, in adapter order, so order and
        // formatting are checked together.
        String[] names = new String[tab.recyclerView.getAdapter().getItemCount()];
        for (int i = 0; i < names.length; i++) {
            vidzyVideoAlbumAdapter.ViewHolder h = holder(tab.recyclerView, i);
            names[i] = h.nameView.getText() + " " + h.durationView.getText() + " " + h.dateView.getText();
        }
        return names;
    }

    static String day(File f) {
        // Uses the default time zone and the same dd/MM/yyyy pattern the rows are expected to
        // show, so the expected date matches however the clock is set.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(f.lastModified()));
    }

    @Test
    public void videosTabListsTheMp4FilesNewestFirst() {
        // Durations in ms map to zero-padded fields: 5_000 is "00:05", 65_000 is "01:05", and
        // 3_725_000 (3725 s) gains an hour field as "01:02:05".
        File a = DeviceHost.addVideo(VIDEOS, "a.mp4", 5_000, 640, 360);
        File b = DeviceHost.addVideo(VIDEOS, "b.mp4", 65_000, 640, 360);
        File c = DeviceHost.addVideo(VIDEOS, "c.mp4", 3_725_000, 640, 360);
        // An .mp3 in the same folder must not appear in the videos tab.
        DeviceHost.addAudio(VIDEOS, "song.mp3", 5_000);
        // Larger timestamps are newer, so the expected order is b, then c, then a.
        a.setLastModified(1_000_000_000_000L);
        b.setLastModified(1_600_000_000_000L);
        c.setLastModified(1_300_000_000_000L);
        VideoListActivity tab = open(VideoListActivity.class);
        assertEquals("Videos", activity.<com.google.android.material.tabs.TabLayout>findViewById(R.id.tablayout).getTabAt(0).getText());
        assertArrayEquals(new String[]{"b.mp4 01:05 " + day(b), "c.mp4 01:02:05 " + day(c), "a.mp4 00:05 " + day(a)}, names(tab));
        assertEquals(View.GONE, tab.getView().findViewById(R.id.list_empty).getVisibility());

        // two are put newest first too, whichever the folder lists first
        assertTrue(c.delete());
        // The folder's own listing order decides which file gets the older time, so the check
        // holds whichever order the file system returns.
        File[] two = a.getParentFile().listFiles((dir, name) -> name.endsWith(".mp4"));
        two[0].setLastModified(1_000_000_000_000L);
        two[1].setLastModified(1_600_000_000_000L);
        assertTrue(names(open(VideoListActivity.class))[0].startsWith(two[1].getName()));
    }

    @Test
    public void videosTabWithoutVideosShowsTheEmptyView() {
        VideoListActivity tab = open(VideoListActivity.class);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.list_empty).getVisibility());
    }

    @Test
    public void videoRowPlaysAndShares() {
        File a = DeviceHost.addVideo(VIDEOS, "a.mp4", 5_000, 640, 360);
        vidzyVideoAlbumAdapter.ViewHolder h = holder(open(VideoListActivity.class).recyclerView, 0);
        h.itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(vidzyShareActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(a.getAbsolutePath(), play.getStringExtra("path"));
        h.menuView.performClick();
        menu(R.id.video_item_share);
        sent("video/*", a);
    }

    @Test
    public void videoDeleteAsksThenRemovesFileAndRow() {
        File a = DeviceHost.addVideo(VIDEOS, "a.mp4", 5_000, 640, 360);
        File b = DeviceHost.addVideo(VIDEOS, "b.mp4", 6_000, 640, 360);
        VideoListActivity tab = open(VideoListActivity.class);
        vidzyVideoAlbumAdapter.ViewHolder h = holder(tab.recyclerView, 0);
        // Row order depends on the two files' timestamps, so the test works out which file is in
        // row 0.
        File first = h.nameView.getText().equals("a.mp4") ? a : b, other = first == a ? b : a;
        h.menuView.performClick();
        menu(R.id.video_item_delete);
        // Cancelling the dialog must leave the file in place; the same popup is reused for the
        // second, confirmed delete.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(first.exists());
        menu(R.id.video_item_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        // The row count drops at once, while the row's new content shows only after the posted
        // reload has run.
        assertEquals(1, tab.recyclerView.getAdapter().getItemCount());
        idle();
        assertEquals(other.getName(), ((vidzyVideoAlbumAdapter.ViewHolder) holder(tab.recyclerView, 0)).nameView.getText());
        assertTrue(other.exists());

        // deleting the last one shows the empty view, with one divider and nothing left on the old adapter
        RecyclerView.Adapter<?> old = tab.recyclerView.getAdapter();
        ((vidzyVideoAlbumAdapter.ViewHolder) holder(tab.recyclerView, 0)).menuView.performClick();
        menu(R.id.video_item_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.list_empty).getVisibility());
        // Removing the last video reloads into the empty view. It must not add a second divider
        // decoration, and the adapter used before is left with no observers.
        assertEquals(1, tab.recyclerView.getItemDecorationCount());
        assertFalse(old.hasObservers());
    }

    @Test
    public void leavingRightAfterADeleteDoesNotReloadTheClosedScreen() {
        DeviceHost.addVideo(VIDEOS, "a.mp4", 5_000, 640, 360);
        DeviceHost.addVideo(VIDEOS, "b.mp4", 6_000, 640, 360);
        ((vidzyVideoAlbumAdapter.ViewHolder) holder(open(VideoListActivity.class).recyclerView, 0)).menuView.performClick();
        menu(R.id.video_item_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        // Destroys the screen before the delete's posted reload runs. The test passes as long as
        // idling afterwards throws nothing.
        controller.pause().stop().destroy();
        idle();
    }

    @Test
    public void videoRenameGivesTheFileTheNewNameAndTheListShowsIt() {
        File a = DeviceHost.addVideo(VIDEOS, "a.mp4", 5_000, 640, 360);
        File taken = DeviceHost.addVideo(VIDEOS, "taken.mp4", 6_000, 640, 360);
        VideoListActivity tab = open(VideoListActivity.class);
        vidzyVideoAlbumAdapter.ViewHolder h = holder(tab.recyclerView, 0);
        // Row order between a and taken is not fixed, so the holder for a is found by its name.
        if (!h.nameView.getText().equals("a.mp4")) h = holder(tab.recyclerView, 1);
        h.menuView.performClick();
        menu(R.id.video_item_rename);
        EditText name = find(dialog().getWindow().getDecorView());
        // The rename dialog starts with the name minus its ".mp4" extension.
        assertEquals("a", name.getText().toString());
        // Renaming onto an existing name must leave both files untouched.
        name.setText("taken");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.exists());
        assertTrue(taken.exists());
        menu(R.id.video_item_rename);
        name = find(dialog().getWindow().getDecorView());
        name.setText("holiday");
        File renamed = new File(a.getParentFile(), "holiday.mp4");
        // Registers a duration for the new path before the rename, so the reloaded row shows
        // "00:05".
        DeviceHost.knowMedia(renamed.getPath(), 5_000);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertTrue(renamed.exists());
        idle();
        List<String> names = Arrays.asList(names(tab));
        assertEquals(2, names.size());
        assertTrue(names.contains("holiday.mp4 00:05 " + day(renamed)));
    }

    static EditText find(View v) {
        // Depth-first search of the dialog's view tree, returning the first EditText found or
        // null.
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = find(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    @Test
    public void photosTabListsTheSavedImages() {
        File p1 = DeviceHost.addImage(PHOTOS, "p1.jpg"), p2 = DeviceHost.addImage(PHOTOS, "p2.png");
        // A video in the photo folder is not listed; each photo row shows its absolute path as the
        // title and has a loaded image.
        DeviceHost.addVideo(PHOTOS, "clip.mp4", 5_000, 640, 360);
        PhotoListActivity tab = open(PhotoListActivity.class);
        assertEquals("Photos", activity.<com.google.android.material.tabs.TabLayout>findViewById(R.id.tablayout).getTabAt(1).getText());
        HashSet<String> shown = new HashSet<>();
        for (int i = 0; i < tab.recyclerView.getAdapter().getItemCount(); i++) {
            vidzyCreationAdapter.ViewHolder h = holder(tab.recyclerView, i);
            assertNotNull(h.imageView.getDrawable());
            shown.add(h.titleView.getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList(p1.getAbsolutePath(), p2.getAbsolutePath())), shown);
    }

    @Test
    public void photoDeleteAfterAnEarlierDeleteRemovesTheRightFile() {
        DeviceHost.addImage(PHOTOS, "p1.jpg");
        DeviceHost.addImage(PHOTOS, "p2.jpg");
        DeviceHost.addImage(PHOTOS, "p3.jpg");
        RecyclerView rv = open(PhotoListActivity.class).recyclerView;
        // All three holders are taken before any delete. After the first delete shifts positions,
        // the holder taken for the last row must still delete its own file and not a neighbour's.
        vidzyCreationAdapter.ViewHolder first = holder(rv, 0), middle = holder(rv, 1), last = holder(rv, 2);
        first.deleteView.performClick();
        assertEquals("Do you want to Delete?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Image delete successfully", ShadowToast.getTextOfLatestToast());
        last.deleteView.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(first.titleView.getText().toString()).exists());
        assertFalse(new File(last.titleView.getText().toString()).exists());
        assertTrue(new File(middle.titleView.getText().toString()).exists());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void photoShareSendsTheImage() {
        File p1 = DeviceHost.addImage(PHOTOS, "p1.jpg");
        ((vidzyCreationAdapter.ViewHolder) holder(open(PhotoListActivity.class).recyclerView, 0)).shareView.performClick();
        sent("image/*", p1);
    }

    @Test
    public void photoSelectedIconOpensTheImageShareScreen() {
        File p1 = DeviceHost.addImage(PHOTOS, "p1.jpg");
        ((vidzyCreationAdapter.ViewHolder) holder(open(PhotoListActivity.class).recyclerView, 0)).selectedView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(vidzyImageShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(p1.getAbsolutePath(), intent.getStringExtra("path"));
    }

    @Test
    public void backAndTheBackArrowCloseTheScreen() {
        // The screen is opened twice so the toolbar arrow and the system back are each checked on
        // an unfinished activity.
        open(VideoListActivity.class);
        activity.findViewById(R.id.toolbar_back).performClick();
        assertTrue(activity.isFinishing());
        open(VideoListActivity.class);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
