/*
 * Drives a full cold start in one test, taking screenshots along the way. It starts MoreAppsServer
 * and MusicServer and denies storage permissions so the launcher activity is set up without them.
 * It then grants the permissions and answers through onRequestPermissionsResult, and idles the
 * main looper past the splash delay. Finally it builds the activity the splash started. Between
 * steps, waitForNetwork lets background replies arrive, and screenshot draws each window's decor
 * view into a PNG.
 */
package com.milanix.video.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.milanix.video.vidzySplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.MoreAppsServer;
import stubserver.MusicServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would (README: the start command): the stand-in servers, the manifest's Application, the
 * launcher activity, the storage permission answered with Allow, the splash run to home; a PNG of each screen under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        MoreAppsServer.start();
        MusicServer.start();
        String[] storage = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // Denied before launch so the activity is set up as on a first start, without storage
        // access.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        vidzySplashActivity splash = Robolectric.buildActivity(vidzySplashActivity.class, launch).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Request code 1 with two results of 0, which is PackageManager.PERMISSION_GRANTED for
        // both permissions.
        splash.onRequestPermissionsResult(1, storage, new int[]{0, 0});
        waitForNetwork();
        screenshot(splash, "1-splash");
        // Advances looper time six seconds so delayed posts run, after which the splash has
        // started its next activity.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        // The started activity's class is loaded by name from the intent, so this works whichever
        // activity the splash chooses.
        Activity main = Robolectric.buildActivity(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home).setup().get();
        waitForNetwork();
        screenshot(main, "2-home");
        System.out.println("Screens written to target/screens/; home is " + main.getClass().getName());
    }

    /**
     * Sleeps in real time, twenty rounds of 100 ms (about 2 s), so network threads can answer,
     * idling the main looper after each sleep so their callbacks run.
     */
    private static void waitForNetwork() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Sized to the decor view, which has a size only after setup has laid it out; createBitmap
        // rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
