/*
 * Opens the image share screen on an image that DeviceHost places in the app's Photo folder, given
 * through the "path" extra. It checks that the image is decoded into the view. It then checks that
 * the share button sends a chooser whose ACTION_SEND carries the app name as subject, the share
 * message as text, and a FileProvider URI for the file.
 */
package com.milanix.video;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.milanix.video.host.DeviceHost;
import com.milanix.video.vidzy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class vidzyImageShareActivityTest {
    @Test
    public void showsTheImageAndSharesIt() {
        File p1 = DeviceHost.addImage("Download/Music Video Maker/Photo", "p1.jpg");
        Intent start = new Intent().putExtra("path", p1.getAbsolutePath());
        vidzyImageShareActivity activity = Robolectric.buildActivity(vidzyImageShareActivity.class, start).setup().get();
        // The view must hold a decoded bitmap whose width matches the image file's width.
        assertEquals(64, ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap().getWidth());
        activity.findViewById(R.id.image_share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text only has to start with the sharemsg string, so anything appended after it
        // is not checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.sharemsg)));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out through the app's FileProvider authority, and the URI path ends in
        // the file name.
        assertEquals("com.milanix.video.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/p1.jpg"));
    }
}
