/*
 * Robolectric tests for the home screen and its exit paths. The online tests call
 * SplashTest.launch first, so the static more-apps list is filled before vidzyMainActivity is
 * built; the offline test switches the host offline and skips launch. Each test drives taps and
 * back presses, then checks the next started intent, the dialog state or static flags in
 * vidzyGlob.
 */
package com.milanix.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.milanix.video.host.DeviceHost;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGallery.activity.vidzyVideoListingActivity;
import com.milanix.video.vidzyGallery.vidzyvidzyImageSelectionActivity;
import com.milanix.video.vidzycreation.vidzyCreationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.milanix.video.SplashTest.launch;
import static com.milanix.video.SplashTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Takes the next started intent, asserts it is a VIEW intent and returns its URI, which for
     * these buttons is a store page.
     */
    static String store(ShadowActivity activity) {
        Intent intent = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void buttonsOpenTheirScreensAndMoreAppsAndRateOpenStorePages() throws Exception {
        launch();
        vidzyMainActivity home = Robolectric.setupActivity(vidzyMainActivity.class);
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.create).performClick();
        // Both create and edit_photo open the same image selection screen; only the static
        // selectionMode, 1 or 2, tells them apart.
        assertEquals(1, vidzyGlob.selectionMode);
        assertEquals(vidzyvidzyImageSelectionActivity.class.getName(), started(shadow));
        home.findViewById(R.id.edit_photo).performClick();
        assertEquals(2, vidzyGlob.selectionMode);
        assertEquals(vidzyvidzyImageSelectionActivity.class.getName(), started(shadow));
        home.findViewById(R.id.edit_video).performClick();
        assertEquals(vidzyVideoListingActivity.class.getName(), started(shadow));
        home.findViewById(R.id.studio).performClick();
        assertEquals(vidzyCreationActivity.class.getName(), started(shadow));

        assertEquals(View.VISIBLE, home.findViewById(R.id.more_layout).getVisibility());
        RecyclerView moreApps = home.findViewById(R.id.rc_more_app);
        // Four entries because launch runs with none of the listed apps installed; SplashTest
        // installs one of them and sees three.
        assertEquals(4, moreApps.getAdapter().getItemCount());
        // A RecyclerView creates its child views only during layout, so without measure and layout
        // getChildAt(0) would be null.
        moreApps.measure(0, 0);
        moreApps.layout(0, 0, 1000, 400);
        assertEquals("Photo Collage Maker", ((android.widget.TextView) moreApps.getChildAt(0).findViewById(R.id.app_name)).getText());
        moreApps.getChildAt(0).performClick();
        // Tapping an entry opens the store page for that entry's package.
        assertEquals("market://details?id=com.example.moreapps.photocollage", store(shadow));
        home.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), store(shadow));
    }

    @Test
    public void appOpenAdThatFailsToShowIsDroppedForAFreshOne() {
        AppOpenManager manager = new AppOpenManager(vidzyMyApplication.appContext);
        int[] shows = {0};
        // A fake ad whose show reports failure at once and counts its calls in the shows array,
        // which the anonymous class can change because the array reference itself never changes.
        AppOpenManager.appOpenAd = new AppOpenAd() {
            @Override
            public void show(Activity activity, FullScreenContentCallback callback) {
                shows[0]++;
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "The ad has expired."));
            }
        };
        // Cleared so onStart is not held back by the block flag.
        vidzyGlob.appOpenBlocked = false;
        manager.onStart();
        manager.onStart(); // the next return to the foreground
        // One show across two foreground returns: the failed ad is set to null, and the second
        // onStart has nothing to show.
        assertEquals(1, shows[0]);
        assertNull(AppOpenManager.appOpenAd);
    }

    @Test
    public void backOfflineShowsExitDialog() {
        // No launch here, so the home screen is built offline, and back is expected to open a
        // dialog rather than a new screen.
        DeviceHost.setOnline(false);
        vidzyMainActivity home = Robolectric.setupActivity(vidzyMainActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.image_logo).getVisibility());
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rate_us).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), store(shadowOf(home)));
        home.onBackPressed();
        // The no button only dismisses: isExiting stays false, and home stays open for the next
        // back press.
        dialog.findViewById(R.id.exitno).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(vidzyGlob.isExiting);
        home.onBackPressed();
        dialog.findViewById(R.id.btnexit).performClick();
        assertTrue(vidzyGlob.isExiting);
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOnlineOpensExitScreenWithItsButtons() throws Exception {
        launch();
        vidzyMainActivity home = Robolectric.setupActivity(vidzyMainActivity.class);
        home.onBackPressed();
        // Online, back starts ExitActivity instead of showing a dialog.
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // The same exit intent builds three fresh screens, one for each way out: no, yes and the
        // back key.
        ExitActivity screen = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.rc_more_app)).getAdapter().getItemCount());
        screen.findViewById(R.id.rate_us).performClick();
        assertEquals("market://details?id=" + screen.getPackageName(), store(shadowOf(screen)));
        screen.findViewById(R.id.no).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(vidzyGlob.isExiting);

        ExitActivity again = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        again.findViewById(R.id.yes).performClick();
        assertTrue(vidzyGlob.isExiting);
        assertTrue(again.isFinishing());
        ExitActivity third = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        third.onBackPressed();
        assertTrue(third.isFinishing());
    }
}
