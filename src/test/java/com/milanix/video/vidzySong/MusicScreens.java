/*
 * Provides the shared screen helpers for the music tests. waitFor alternates main-looper time with
 * real sleeps for background work. row forces a layout pass so the RecyclerView has view holders
 * to read. text, shown and tap act on one child view of a row, and tap drains the looper so clicks
 * take effect before the next check.
 */
package com.milanix.video.vidzySong;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the music tests do on a screen: let the main thread run, read and tap list rows. */
final class MusicScreens {
    private MusicScreens() {
    }

    /** Runs the main looper (frames, posted callbacks) until the condition holds; other threads get time between. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 150 rounds run. Each one advances the main looper clock by 50 ms, so delayed
        // posts fire, and sleeps 20 ms so other threads can run.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** The row view at that adapter position, after a layout pass of the list. */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 720×1280 measure and layout makes the list bind its rows. Only positions that
        // fit in that height get a view holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void tap(View row, int id) {
        row.findViewById(id).performClick();
        // Runs whatever the click posted, such as a started player or changed icons, before the
        // caller checks the row.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
