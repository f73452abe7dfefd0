/*
 * Robolectric tests for the splash screen: folder setup, remote config, the filtered more-apps
 * list, the timed or tapped move to home, and the storage permission flow. The other tests reuse
 * launch and await to get the static appList filled before they build later screens. await sleeps
 * in real time and idles the main looper between checks, since the list arrives from work outside
 * the looper.
 */
package com.milanix.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.milanix.video.vidzy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.MoreAppsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The two permissions the splash asks for; these tests deny or grant them together.
     */
    static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s, each followed by running queued main-thread
        // work; the final assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the splash against the more-apps stand-in until its list has arrived. */
    static vidzySplashActivity launch() throws Exception {
        // The server is started before the activity, so the splash's first request finds it.
        MoreAppsServer.start();
        vidzySplashActivity splash = Robolectric.setupActivity(vidzySplashActivity.class);
        await(() -> !vidzySplashActivity.appList.isEmpty());
        return splash;
    }

    static String started(ShadowActivity activity) {
        return activity.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchMakesFoldersStoresConfigKeepsUninstalledAppsAndOpensHomeAfterTimer() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.moreapps.musicplayer";
        // One listed app is already installed, so the list should drop it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        vidzySplashActivity splash = launch();
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Music Video Maker");
        for (String dir : new String[]{"video", ".temp_audio", "Photo"}) {
            assertTrue(dir, new File(appDir, dir).isDirectory());
        }
        // The config from the server turns the ad flag on and sets both ad ids to the server's
        // values.
        assertTrue(vidzyMyApplication.prefs.getBoolean("AdmobAdsShow", false));
        assertEquals("stub-google-banner-unit", vidzyGlob.bannerAdUnit);
        assertEquals("stub-fb-native-placement", vidzyGlob.fbNativePlacementId);
        List<String> packages = new ArrayList<>();
        for (AppMoreList.Data_app app : vidzySplashActivity.appList) {
            packages.add(app.packageName);
        }
        // Three of the four listed apps remain; HomeTest, with none installed, sees all four.
        assertEquals(packages.toString(), 3, packages.size());
        assertFalse(packages.contains(installed.packageName));
        // Six seconds covers the splash timer, after which home opens and the splash finishes.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(vidzyMainActivity.class.getName(), started(shadowOf(splash)));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startTapOpensHome() throws Exception {
        vidzySplashActivity splash = launch();
        splash.findViewById(R.id.start).performClick();
        assertEquals(vidzyMainActivity.class.getName(), started(shadowOf(splash)));
        assertTrue(splash.isFinishing());
        // After a tap, letting the timer's time pass starts nothing more, so home opens only once.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionAsksAgainOrSendsToSettingsAndGoesHomeOnReturn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        MoreAppsServer.start();
        ActivityController<vidzySplashActivity> controller = Robolectric.buildActivity(vidzySplashActivity.class).setup();
        vidzySplashActivity splash = controller.get();
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        // The first request is made during setup with request code 1, which the later result calls
        // reuse.
        assertEquals(1, first.requestCode);

        // With a rationale to show, a refusal brings up a dialog whose positive button requests
        // the permissions again, giving a new request object.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNotSame(first, shadowOf(splash).getLastRequestedPermission());

        // Without a rationale, the refusal dialog's positive button opens the app details settings
        // page, requested with code 101.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult intent = shadowOf(splash).getNextStartedActivityForResult();
        // Permission requests are also recorded as intents started for a result, so they are
        // skipped to reach the settings intent.
        while (intent.intent.getAction().equals("android.content.pm.action.REQUEST_PERMISSIONS")) {
            intent = shadowOf(splash).getNextStartedActivityForResult();
        }
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.intent.getAction());
        assertEquals(101, intent.requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Granting while away, then pausing and resuming, acts as the return from settings; the
        // splash then goes home within six seconds and loads the app list.
        controller.pause().resume();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(vidzyMainActivity.class.getName(), home.getComponent().getClassName());
        await(() -> !vidzySplashActivity.appList.isEmpty());
    }
}
