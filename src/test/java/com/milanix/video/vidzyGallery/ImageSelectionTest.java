/*
 * Tests the image selection activity on three images that DeviceHost writes into two folders.
 * setUp indexes them and reloads the app's gallery index, and each test starts the activity with
 * vidzyGlob.selectionMode set. Helpers tap rows, wait for Glide and check thumbnails by their
 * centre pixel. Assertions read selectedImages and imagesByBucket on the shared application.
 * Because rows are stamped in insertion order, c2 is newer than c1, which fixes the grid and
 * folder order.
 */
package com.milanix.video.vidzyGallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.video.host.DeviceHost;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGlob;
import com.milanix.video.vidzyImageData;
import com.milanix.video.vidzyMyApplication;
import com.milanix.video.vidzyvideo.vidzysample.DemoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The selection screen as Home opens it (create: counter 1, edit photo: counter 2), on images in the media store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real image decoding: a file that is no image shows nothing
public class ImageSelectionTest {
    private vidzyMyApplication app;
    /**
     * Indexed in this order, so c1 is the oldest row and s1 the newest.
     */
    private File c1, c2, s1;

    @Before
    public void setUp() {
        c1 = DeviceHost.addImage("DCIM/Camera", "c1.jpg");
        c2 = DeviceHost.addImage("DCIM/Camera", "c2.jpg");
        s1 = DeviceHost.addImage("Pictures/Screenshots", "s1.jpg");
        app = vidzyMyApplication.instance;
        app.loadGalleryImages(); // the app's index, as built at its start, now holding these images
    }

    @After
    public void tearDown() {
        // Runs a second of pending looper work so posts left by a test execute before it ends.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private vidzyvidzyImageSelectionActivity start(int mode) {
        // Set before build so the mode is in place when setup runs the activity's lifecycle.
        vidzyGlob.selectionMode = mode;
        vidzyvidzyImageSelectionActivity a = Robolectric.buildActivity(vidzyvidzyImageSelectionActivity.class).setup().get();
        settle();
        return a;
    }

    /** Lets Glide's loads (worker threads) and layout reach the views. */
    private static void settle() {
        // Ten rounds of idling then parking 10 ms of real time, about 100 ms, let worker threads
        // post results between idles; the last call also runs anything delayed up to 100 ms of
        // looper time.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(10_000_000L);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The row's thumbnail once Glide has set it (or null after 5 s); the waits here are real time, as SystemClock.sleep only moves Robolectric's clock. */
    private static ImageView loaded(View row, int id) {
        ImageView view = row.findViewById(id);
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(10_000_000L);
        }
        return view;
    }

    /** Whether the thumbnail shows the test image of that name (DeviceHost paints each in a colour from its name). */
    private static boolean shows(ImageView view, String name) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Samples the centre pixel and compares blue, green and red (shifts 0, 8, 16) with the
        // hash's low 24 bits, allowing 12 levels per channel since JPEG shifts colours slightly;
        // e.g. a hash byte 0x40 accepts 0x34 to 0x4C, and alpha is never compared.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2), colour = name.hashCode();
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs(((pixel >> shift) & 255) - ((colour >> shift) & 255)) > 12) {
                return false;
            }
        }
        return true;
    }

    private static View row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // the position must be laid out on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View folder(Activity a, String name) {
        RecyclerView list = a.findViewById(R.id.rvAlbum);
        // Only rows currently attached are searched, which covers the two folders these tests
        // create.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.textView1)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no folder row " + name);
    }

    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        // Settles after each tap so adapter updates and image loads it triggers reach the views
        // before the assertions.
        settle();
    }

    /** Taps each cell once it shows its own image: after a folder switch a cell can still show the old folder's one. */
    private void pickInGrid(Activity a, int... positions) {
        for (int p : positions) {
            // The expected file comes from the app's own bucket list at that position, so the
            // check follows the app's order.
            String name = new File(app.getImagesByBucket(app.selectedBucketId).get(p).imagePath).getName();
            // Waits up to 500 settle rounds for the cell to show that image, then taps anyway.
            for (int i = 0; i < 500 && !shows(loaded(row(a, R.id.rvImageAlbum, p), R.id.imageView1), name); i++) {
                settle();
            }
            tap(row(a, R.id.rvImageAlbum, p), R.id.clickableView);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Selection order with repeats kept, so assertions see both the order and any duplicates.
     */
    private List<String> selectedPaths() {
        List<String> paths = new ArrayList<>();
        for (vidzyImageData d : app.selectedImages) {
            paths.add(d.imagePath);
        }
        return paths;
    }

    /** A touch gesture on the pane's drag handle: dy pixels in the given time, then held still before lifting. */
    private static void dragHandle(Activity a, int dy, long durationMs, long holdMs) {
        VerticalSlidingPanel panel = a.findViewById(R.id.overview_panel);
        View header = a.findViewById(R.id.settings_pane_header);
        float x = panel.getWidth() / 2f;
        // The touch starts mid-header in the second child, whose top is where the pane currently
        // sits.
        float y = panel.getChildAt(1).getTop() + header.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten evenly spread moves: each advances looper time by durationMs/10 and y by dy/10, e.g.
        // dy of -100 over 40 ms moves 10 px every 4 ms.
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            ShadowLooper.idleMainLooper(durationMs / steps, TimeUnit.MILLISECONDS);
            panel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * i / (float) steps, 0));
        }
        // A pause before lifting, so the release follows a stretch with no movement when holdMs is
        // non-zero.
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        panel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
        // A second of looper time lets whatever the pane posts after the release finish before the
        // caller reads its state.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void folderListShowsBucketsAndATapOpensOne() {
        vidzyvidzyImageSelectionActivity a = start(1);
        RecyclerView albums = a.findViewById(R.id.rvAlbum);
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals("Select Folder", text(a, R.id.selected_list));
        assertEquals(2, albums.getAdapter().getItemCount());
        assertTrue(shows(loaded(folder(a, "Screenshots"), R.id.imageView1), "s1.jpg"));
        assertTrue(shows(loaded(folder(a, "Camera"), R.id.imageView1), "c2.jpg")); // the newest of the folder

        tap(folder(a, "Camera"), R.id.clickableView);
        assertEquals(View.GONE, albums.getVisibility());
        assertEquals("Camera", text(a, R.id.selected_list));
        RecyclerView grid = a.findViewById(R.id.rvImageAlbum);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(shows(loaded(row(a, R.id.rvImageAlbum, 0), R.id.imageView1), "c2.jpg"));
        assertTrue(shows(loaded(row(a, R.id.rvImageAlbum, 1), R.id.imageView1), "c1.jpg"));

        // R.id.list toggles the folder list: the first click shows it with the open folder
        // checked, the second hides it again.
        a.findViewById(R.id.list).performClick();
        settle();
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertTrue(((CheckBox) folder(a, "Camera").findViewById(R.id.cbSelect)).isChecked());
        assertFalse(((CheckBox) folder(a, "Screenshots").findViewById(R.id.cbSelect)).isChecked());
        a.findViewById(R.id.list).performClick();
        assertEquals(View.GONE, albums.getVisibility());
    }

    @Test
    public void createModeTapsAddRepeatsCountRemoveAndClear() {
        vidzyvidzyImageSelectionActivity a = start(1);
        tap(folder(a, "Camera"), R.id.clickableView);
        // Position 0 twice and then 1; the grid is newest first, so the selection is c2, c2, c1.
        pickInGrid(a, 0, 0, 1);
        assertEquals(List.of(c2.getPath(), c2.getPath(), c1.getPath()), selectedPaths());
        // Each cell's label is its count in the selection in two digits, so c2 chosen twice reads
        // 02.
        assertEquals("02", text(row(a, R.id.rvImageAlbum, 0), R.id.textView1));
        assertEquals("01", text(row(a, R.id.rvImageAlbum, 1), R.id.textView1));
        assertEquals("3", text(a, R.id.tvImageCount));
        RecyclerView strip = a.findViewById(R.id.rvSelectedImagesList);
        // The strip holds one row per selection entry, repeats included.
        assertEquals(3, strip.getChildCount());

        View remove = row(a, R.id.rvSelectedImagesList, 0).findViewById(R.id.ivRemove);
        remove.performClick();
        remove.performClick(); // tapped again before the strip rebinds: the row is gone already
        settle();
        // Strip row 0 held one c2, so one copy is dropped, the second click changes nothing, and
        // c2's label falls to 01.
        assertEquals(List.of(c2.getPath(), c1.getPath()), selectedPaths());
        assertEquals("2", text(a, R.id.tvImageCount));
        assertEquals(2, strip.getChildCount());
        assertEquals("01", text(row(a, R.id.rvImageAlbum, 0), R.id.textView1));

        // Clear empties the selection and every label, and each cell shows its select_view again.
        a.findViewById(R.id.btnClear).performClick();
        settle();
        assertTrue(app.selectedImages.isEmpty());
        assertEquals("0", text(a, R.id.tvImageCount));
        assertEquals(0, strip.getChildCount());
        assertEquals("", text(row(a, R.id.rvImageAlbum, 0), R.id.textView1));
        assertEquals(View.VISIBLE, row(a, R.id.rvImageAlbum, 0).findViewById(R.id.select_view).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void paneExpandsAndCollapsesByFlingOrDragAndBackCollapsesFirst() {
        vidzyvidzyImageSelectionActivity a = start(1);
        VerticalSlidingPanel panel = a.findViewById(R.id.overview_panel);
        RecyclerView strip = a.findViewById(R.id.rvSelectedImagesList);
        View home = a.findViewById(R.id.default_home_screen_panel);
        // range is the collapsed offset of the pane's second child; a top of 0 means fully
        // expanded.
        int range = panel.getChildAt(1).getTop();
        assertTrue(range > 0);

        dragHandle(a, -range / 4, 40, 0); // a short fast fling up
        // Expanding hides the home panel and gives the strip a grid layout; collapsing restores
        // both.
        assertEquals(VerticalSlidingPanel.SlideState.EXPANDED, panel.getSlideState());
        assertEquals(0, panel.getChildAt(1).getTop());
        assertEquals(View.GONE, home.getVisibility());
        assertTrue(strip.getLayoutManager() instanceof GridLayoutManager);

        dragHandle(a, range * 3 / 4, 1000, 500); // a slow drag most of the way down, held, released
        assertEquals(VerticalSlidingPanel.SlideState.COLLAPSED, panel.getSlideState());
        assertEquals(range, panel.getChildAt(1).getTop());
        assertEquals(View.VISIBLE, home.getVisibility());
        assertFalse(strip.getLayoutManager() instanceof GridLayoutManager);

        dragHandle(a, -range * 3 / 4, 1000, 500); // a slow drag most of the way up
        assertEquals(VerticalSlidingPanel.SlideState.EXPANDED, panel.getSlideState());
        // Back while expanded only collapses the pane and leaves the activity open.
        a.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(VerticalSlidingPanel.SlideState.COLLAPSED, panel.getSlideState());
        assertEquals(View.VISIBLE, home.getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void nextNeedsThreeImagesThenRearrangeMovesOneAndOpensTheMovie() {
        vidzyvidzyImageSelectionActivity a = start(1);
        tap(folder(a, "Camera"), R.id.clickableView);
        pickInGrid(a, 0, 1);
        // With only two images, Next shows a toast and starts nothing.
        a.findViewById(R.id.toolbar_next).performClick();
        assertEquals("Please Select more then 3 Images for create video", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Reopens the folder list to add s1 from the other folder, making three.
        a.findViewById(R.id.list).performClick();
        settle();
        tap(folder(a, "Screenshots"), R.id.clickableView);
        pickInGrid(a, 0);
        a.findViewById(R.id.toolbar_next).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RearrengeActivity.class.getName(), next.getComponent().getClassName());

        // The rearrange screen is built from the very intent Next sent and shows the three
        // selected images.
        RearrengeActivity r = Robolectric.buildActivity(RearrengeActivity.class, next).setup().get();
        settle();
        RecyclerView list = r.findViewById(R.id.rvRearrangeImages);
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS); // held: a long press picks the image up
        // Moves to half a width right of the start, then to 1.1 widths, held there over three
        // moves, so the lifted first image passes its neighbour.
        for (float dx : new float[]{0.5f, 1.1f, 1.1f, 1.1f}) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * first.getWidth(), y, 0));
            settle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + 1.1f * first.getWidth(), y, 0));
        settle();
        // Dragging the first image (c2) one place right swaps it with c1; s1 stays last.
        assertEquals(List.of(c1.getPath(), c2.getPath(), s1.getPath()), selectedPaths());

        // Next here opens DemoActivity, and the back button finishes the rearrange screen.
        r.findViewById(R.id.toolbar_next).performClick();
        assertEquals(DemoActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        r.findViewById(R.id.toolbar_back).performClick();
        assertTrue(r.isFinishing());
    }

    @Test
    public void editPhotoModeKeepsOneImageAndItsEditorSavesIntoThePhotoFolder() {
        vidzyvidzyImageSelectionActivity a = start(2);
        tap(folder(a, "Camera"), R.id.clickableView);
        // The photo folder appears only when Next is first pressed, which creates it even though
        // Next then refuses to go on.
        assertFalse(vidzyGlob.photoDir.exists());
        a.findViewById(R.id.toolbar_next).performClick();
        assertEquals("Please Select 1 Images for edit Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(vidzyGlob.photoDir.isDirectory());

        // Tapping c2 and then c1 leaves only c1: in this mode a tap replaces the selection.
        pickInGrid(a, 0, 1);
        assertEquals(List.of(c1.getPath()), selectedPaths());
        a.findViewById(R.id.toolbar_next).performClick();
        // The editor is started for a result with request code 9, the source path and an output
        // path in the photo folder.
        ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(9, edit.requestCode);
        assertEquals(EditImageActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(c1.getPath(), edit.intent.getStringExtra("source_path"));
        File out = new File(edit.intent.getStringExtra("output_path"));
        assertEquals(vidzyGlob.photoDir, out.getParentFile());
        // The output name is photo_movie_, then four digits and five two-digit groups joined by
        // underscores, then .jpg.
        assertTrue(out.getName(), out.getName().matches("photo_movie_\\d{4}(_\\d\\d){5}\\.jpg"));

        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit.intent).setup().get();
        // The first Button in the editor's view tree is pressed, and the assertions expect it to
        // write the output file and return RESULT_OK with output_path.
        findButton(editor.getWindow().getDecorView()).performClick();
        assertTrue(out.length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(out.getPath(), shadowOf(editor).getResultIntent().getStringExtra("output_path"));
    }

    /**
     * Depth-first with children in order; returns null when the tree holds no Button.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void backReopensAHiddenFolderListThenClearsTheSelectionAndCloses() {
        vidzyvidzyImageSelectionActivity a = start(1);
        tap(folder(a, "Camera"), R.id.clickableView);
        pickInGrid(a, 0);
        // The first back only brings the hidden folder list back.
        a.onBackPressed();
        assertEquals(View.VISIBLE, ((View) a.findViewById(R.id.rvAlbum)).getVisibility());
        assertEquals("Select Folder", text(a, R.id.selected_list));
        assertFalse(a.isFinishing());

        // toolbar_back finishes, clears the selection and reads the index again; two buckets
        // remain because no files changed.
        a.findViewById(R.id.toolbar_back).performClick();
        assertTrue(a.isFinishing());
        assertTrue(app.selectedImages.isEmpty());
        assertEquals(2, app.imagesByBucket.size()); // the index is read again
    }

    @Test
    public void aTapOnAnImageThatDoesNotLoadOnlyWarns() throws Exception {
        // broken.jpg is indexed as an image and then overwritten with text so decoding fails;
        // being indexed last, it is Camera's newest and sits at grid position 0.
        Files.write(DeviceHost.addImage("DCIM/Camera", "broken.jpg").toPath(), "not an image".getBytes());
        // Reloaded so the app's index includes the new row.
        app.loadGalleryImages();
        vidzyvidzyImageSelectionActivity a = start(1);
        tap(folder(a, "Camera"), R.id.clickableView);
        tap(row(a, R.id.rvImageAlbum, 0), R.id.clickableView); // the newest: broken.jpg
        // The tap only shows the toast and adds nothing to the selection.
        assertEquals("Image currpted or not support.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.selectedImages.isEmpty());
        assertEquals("0", text(a, R.id.tvImageCount));
    }
}
