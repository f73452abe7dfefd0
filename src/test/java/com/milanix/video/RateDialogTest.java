/*
 * Robolectric tests for the rate dialog on a share screen opened for a 7 s video. Each test shows
 * the dialog directly through vidzyDilog.showRateDialog, sets a rating or taps a button, then
 * checks the toast, the saved rated flag and the store intent that follows.
 */
package com.milanix.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.RatingBar;

import com.milanix.video.host.DeviceHost;
import com.milanix.video.vidzy.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** vidzyDilog, the rate dialog the share screen may show. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    @After
    public void tearDown() {
        // Runs main-thread work posted up to one second ahead, so delayed tasks from the screen
        // run inside the test that queued them.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static vidzyShareActivity screen() {
        File video = DeviceHost.addVideo("Download/Music Video Maker/video", "saved.mp4", 7000, 640, 360);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), vidzyShareActivity.class).putExtra("path", video.getPath());
        return Robolectric.buildActivity(vidzyShareActivity.class, intent).setup().get();
    }

    private static Dialog rateDialog(vidzyShareActivity a) {
        vidzyDilog.showRateDialog(a);
        // Clears whatever the share screen started while opening, so the next started intent a
        // test reads is one the dialog launched.
        shadowOf(a).clearNextStartedActivities();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateStoresFlagAndOpensStorePage() {
        vidzyShareActivity a = screen();
        Dialog d = rateDialog(a);
        ((RatingBar) d.findViewById(R.id.rate_now)).setRating(4);
        // A rating of 4 gets the good-rating toast and an https store link.
        d.findViewById(R.id.rate_in).performClick();
        assertFalse(d.isShowing());
        assertEquals("Thank you For Good Rating", ShadowToast.getTextOfLatestToast());
        assertTrue(vidzyMyApplication.instance.isRateUsDone());
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(), store.getDataString());
    }

    @Test
    public void withoutBrowserTheMarketAppOpens() {
        vidzyShareActivity a = screen();
        // With activity checking on, only intents that resolve can start; the market URI is
        // registered to a store app here, so the dialog is expected to open that instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + a.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.Store";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(market, store);
        Dialog d = rateDialog(a);
        ((RatingBar) d.findViewById(R.id.rate_now)).setRating(2);
        // A rating of 2 gets the plain thank-you toast but still marks the app as rated.
        d.findViewById(R.id.rate_in).performClick();
        assertEquals("Thank you For Rating", ShadowToast.getTextOfLatestToast());
        assertTrue(vidzyMyApplication.instance.isRateUsDone());
        assertEquals(market.getData(), shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void neverAndCloseOnlyDismiss() {
        vidzyShareActivity a = screen();
        Dialog d = rateDialog(a);
        d.onBackPressed();
        assertTrue(d.isShowing()); // only its own buttons close it
        d.findViewById(R.id.rate_never).performClick();
        assertFalse(d.isShowing());
        Dialog e = rateDialog(a);
        e.findViewById(R.id.dialog_close).performClick();
        assertFalse(e.isShowing());
        // Neither never nor close marks the app as rated or opens a store page.
        assertFalse(vidzyMyApplication.instance.isRateUsDone());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void ratedScreenNeverShowsIt() {
        // Marks the app as already rated in the "theme" preferences before any screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("theme", Context.MODE_PRIVATE).edit().putBoolean("rateus", true).commit();
        for (int i = 0; i < 8; i++) { // unrated, each open is a coin flip
            screen();
            // getShownDialogs keeps every dialog shown so far, so all eight opens are checked, not
            // only the latest; a rate dialog would show up through its rate_now bar.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                assertNull(d.findViewById(R.id.rate_now));
            }
        }
    }
}
